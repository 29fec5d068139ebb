/*
 * Holds app-wide constants: network result codes for success, no data and failure, axis labels for
 * time and concentration charts, a page size, and a few mutable statics such as the current city
 * name and title-bar theme settings.
 */
package com.ep.pollutionsource;

import android.graphics.Color;

public class Const {
	public static final String NET_SUCCESS_CODE = "1";
	public static final String NET_NODATA_CODE = "0";
	public static final String NET_FAILED_CODE = "-1";

	public static final String MINTE = "时间(分钟)";
	public static final String HOUR = "时间(小时)";
	public static final String WEEK = "时间(周)";
	public static final String MONTH = "时间(天)";
	public static final String AOI = "空气质量指数(AQI)";

	public static final String NONGDU = "浓度(μg/m³)";
	public static final String NONGDU_1 = "浓度";
	public static String REQUEST_OL_THUMFILE;
	public static String REQUEST_OL_ATTACHFILE;
	public static final int PAGE_SIZE = 20;
	/**
	 * Mutable and shared; the map activity's suggestion search puts this in front of typed
	 * keywords that do not already contain it.
	 */
	public static String CITY_NAME= "";

	/**
	 * 是否要侵入标题栏
	 */
	public static boolean INVADE_TITLEBAR = false;

	/**
	 * 整个程序的标题栏的主色调
	 */
	public static int MAIN_THEME_COLOR = Color.rgb(124, 189, 0);
}
