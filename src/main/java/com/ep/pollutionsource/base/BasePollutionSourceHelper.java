/*
 * Maps codes and Chinese label text from the pollution-source screens to drawable resource ids or
 * ready-made marker bitmaps, formats a credit grade, reads the screen size and caches a base
 * storage directory. Most icon methods take a level, type or label plus a selected or red flag and
 * pick one drawable per branch; several return 0 when no branch matches. The two bitmap methods
 * decode a drawable and copy it into a mutable ARGB_8888 bitmap, so the result can be drawn on.
 * The only shared state is the cached base path. The rest of the class is a set of nested callback
 * interfaces, most of them pairing a status or message string with the list or model being
 * returned, and several taking another of these callbacks as a parameter.
 */
package com.ep.pollutionsource.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.AdviceType;
import com.ep.pollutionsource.models.AirDistrictListModel;
import com.ep.pollutionsource.models.ChartModel;
import com.ep.pollutionsource.models.EmgEmergencyDrill;
import com.ep.pollutionsource.models.EmgEmergencyMaterials;
import com.ep.pollutionsource.models.EmgEmergencyPlan;
import com.ep.pollutionsource.models.EmgEmergencyTeam;
import com.ep.pollutionsource.models.EmgEnvent;
import com.ep.pollutionsource.models.EmgRiskEvaluate;
import com.ep.pollutionsource.models.EmgRiskSources;
import com.ep.pollutionsource.models.EntAllInfoModel;
import com.ep.pollutionsource.models.EntDataSourceModel;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.EntOutPortModel;
import com.ep.pollutionsource.models.EntProjectComModel;
import com.ep.pollutionsource.models.EntPunishListModel;
import com.ep.pollutionsource.models.EntRatingModel;
import com.ep.pollutionsource.models.EnvProminentProblem;
import com.ep.pollutionsource.models.EnvProminentProblemEnt;
import com.ep.pollutionsource.models.GisHabitatConservationArea;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.MassComplainAttach;
import com.ep.pollutionsource.models.OlAirAqiHourData;
import com.ep.pollutionsource.models.OlGasDataModel;
import com.ep.pollutionsource.models.OlWaterPlant;
import com.ep.pollutionsource.models.OlWaterRiverSectionInfo;
import com.ep.pollutionsource.models.PollutionType;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.SiteListModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BasePollutionSourceHelper {

	/**
	 * 空气质量等级图标
	 */
	public static int getPmLevelIconResId(String level,
			boolean isSelected) {
		// Checks run in order with contains, so a level such as "轻度污染" takes the third branch, and
		// any label holding none of the six words falls back to the gray icon. level must be
		// non-null, since contains is called on it.
		int res;
		if (isSelected) {
			if (level.contains("优")) {
				res = R.drawable.icon_you_off;
			} else if (level.contains("良")) {
				res = R.drawable.icon_liang_off;
			} else if (level.contains("轻度")) {
				res = R.drawable.icon_qindu_off;
			} else if (level.contains("中度")) {
				res = R.drawable.icon_zhongdu_off;
			} else if (level.contains("重度")) {
				res = R.drawable.icon_zzhongdu_off;
			} else if (level.contains("严重")) {
				res = R.drawable.icon_yanzhong_off;
			} else {
				res = R.drawable.icon_gray_off;
			}
		} else {
			if (level.contains("优")) {
				res = R.drawable.icon_you_on;
			} else if (level.contains("良")) {
				res = R.drawable.icon_liang_on;
			} else if (level.contains("轻度")) {
				res = R.drawable.icon_qindu_on;
			} else if (level.contains("中度")) {
				res = R.drawable.icon_zhongdu_on;
			} else if (level.contains("重度")) {
				res = R.drawable.icon_zzhongdu_on;
			} else if (level.contains("严重")) {
				res = R.drawable.icon_yanzhong_on;
			} else {
				res = R.drawable.icon_gray_on;
			}
		}
		return res;
	}

	/**
	 * 举报状态图标
	 */
	public static int getReportStateIconResId(int level,
											  boolean isSelected) {
		// res starts at 0, so a level outside 0 to 2 returns 0, which names no drawable.
		int res=0;
		if (isSelected) {
			if (level == 0) {
				res = R.drawable.icon_report_0_off;
			} else if (level == 1) {
				res = R.drawable.icon_report_1_off;
			} else if (level == 2) {
				res = R.drawable.icon_report_2_off;
			}
		} else {
			if (level == 0) {
				res = R.drawable.icon_report_0_on;
			} else if (level == 1) {
				res = R.drawable.icon_report_1_on;
			} else if (level == 2) {
				res = R.drawable.icon_report_2_on;
			}
		}
		return res;
	}

	/**
	 * 企业图标，按颜色区分
	 */
	public static int getCompanyIconResId(String clr,boolean isSelected) {
		int res;
		if(isSelected){

			// A null colour returns the green icon early, before contains could be called on null.
			// Unmatched colours also end up green. Red is tested first, so a label naming two
			// colours takes whichever comes earlier in the chain.
			if(clr == null){
				res = R.drawable.icon_green_on;
				return res;
			}
			if(clr.contains("红")){
				res = R.drawable.icon_red_on;
			}else if(clr.contains("黄")){
				res = R.drawable.icon_yellow_on;
			}else if(clr.contains("蓝")){
				res = R.drawable.icon_blue_on;
			}else if(clr.contains("绿")){
				res = R.drawable.icon_green_on;
			}else if(clr.contains("黑")){
				res = R.drawable.icon_black_on;
			}else{
				res = R.drawable.icon_green_on;
			}
		}else{

			if(clr == null){
				res = R.drawable.icon_green_off;
				return res;
			}
			if(clr.contains("红")){
				res = R.drawable.icon_red_off;
			}else if(clr.contains("黄")){
				res = R.drawable.icon_yellow_off;
			}else if(clr.contains("蓝")){
				res = R.drawable.icon_blue_off;
			}else if(clr.contains("绿")){
				res = R.drawable.icon_green_off;
			}else if(clr.contains("黑")){
				res = R.drawable.icon_black_off;
			}else{
				res = R.drawable.icon_green_off;
			}
		}
		return res;
	}
	/**
	 * 获取投诉建议图标
	 */
	public static int getAdviceIconResId(int type,boolean isSelected) {
		// Only types 0, 1 and 2 have icons; any other type leaves res at 0.
		int res=0;
		if (isSelected) {
			if (type == 0) {
				res = R.drawable.icon_advice_0_off;
			} else if (type == 1) {
				res = R.drawable.icon_advice_1_off;
			} else if (type == 2) {
				res = R.drawable.icon_advice_2_off;
			}
		} else {
			if (type == 0) {
				res = R.drawable.icon_advice_0_on;
			} else if (type == 1) {
				res = R.drawable.icon_advice_1_on;
			} else if (type == 2) {
				res = R.drawable.icon_advice_2_on;
			}
		}
		return res;
	}
	//水质图标 按国控、省控、市控区分
	public static Bitmap getWaterIconResId(Context context, String controlLevel, boolean isSelected)
	{
		// controlLevel must be non-null; any label other than the three control levels falls back
		// to the country-level icon.
		int i;
		if(isSelected)
		{
			if (controlLevel.equalsIgnoreCase("国控"))
				i = R.drawable.icon_water_country_on;
			else if (controlLevel.equalsIgnoreCase("省控"))
				i = R.drawable.icon_water_province_on;
			else if (controlLevel.equalsIgnoreCase("市控"))
				i = R.drawable.icon_water_city_on;
			else
				i = R.drawable.icon_water_country_on;

		}else
		{
			if (controlLevel.equalsIgnoreCase("国控")) {
				i = R.drawable.icon_water_country_off;
			} else if (controlLevel.equalsIgnoreCase("省控")) {
				i = R.drawable.icon_water_province_off;
			} else if (controlLevel.equalsIgnoreCase("市控")) {
				i = R.drawable.icon_water_city_off;
			}else {
				i = R.drawable.icon_water_country_off;
			}
		}
		// decodeResource yields a bitmap that is copied as mutable ARGB_8888, so the caller gets a
		// separate Bitmap it may draw on, not an int id like the other icon methods.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), i).copy(Bitmap.Config.ARGB_8888, true);
		return bitmap;
	}
	/**
	 * 环境重点问题 图标
	 */
	public static int getProminentProblemIcon( int cityNorm,boolean isRed) {
		// Only cityNorm 0 (red) and 1 (green) have icons; any other value returns 0.
		int res=0;
		if(isRed){
			switch (cityNorm) {
				case 0:
					res = R.drawable.icon_red_on;
					break;
				case 1:
					res = R.drawable.icon_green_on;
					break;
			}
		}else{
				switch (cityNorm) {
					case 0:
						res = R.drawable.icon_red_off;
						break;
					case 1:
						res = R.drawable.icon_green_off;
						break;
				}
		}
		return res;
	}
	public static int getAirDistrictIconResId(String cityNorm,boolean isRed) {
		int res=0;
		if (isRed){
				res = R.drawable.icon_pink_on;
			}
		else
			{
				res = R.drawable.icon_pink_off;
			}
		return res;
	}
	public static int getRedLinesIconResId(String cityNorm,boolean isRed) {
		int res=0;
		if (isRed){
			res = R.drawable.icon_green_on;
		}
		else{
			res = R.drawable.icon_green_off;
		}
		return res;
	}

	/**
	 * 水污染源
	 */
	public static int  getWaterPlantIconResId(int WPType,int CityNorm,boolean isRed) {
		int res=0;
		// WPType selects the icon family: 1 uses CityNorm 1, 2 or anything else to pick among
		// three water-source icons, 2 always gives the sewage-plant icon, and 3 uses CityNorm 1
		// versus anything else. Any other WPType returns 0.
		switch (WPType) {
			case 1:
				if (isRed) {
					if (CityNorm == 1){
						res = R.drawable.icon_beiyong_water_on;
					}else if (CityNorm == 2) {
						res = R.drawable.icon_guihua_water_off;
					}else {
						res = R.drawable.icon_yinyongyong_water_on;
					}
				}else{

					if (CityNorm == 1) {
						res = R.drawable.icon_beiyong_water_off;
					} else if (CityNorm == 2) {
						res = R.drawable.icon_guihua_water_off;
					} else {
						res = R.drawable.icon_yinyongyong_water_off;
					}
				}
			break;
			case 2:
			if (isRed)
				res = R.drawable.icon_sewageplant_off;
			else {
				res = R.drawable.icon_sewageplant_off;
			}
			break;
			case 3:
				if (isRed) {
					if (CityNorm == 1) {
						res = R.drawable.icon_ruhai_pollution_off;
					} else {
						res = R.drawable.icon_rujiang_pollution_off;
					}
				} else {
					if (CityNorm == 1) {
						res = R.drawable.icon_ruhai_pollution_off;
					} else {
						res = R.drawable.icon_rujiang_pollution_off;
					}
				}
				break;
		}
		return res;
	}

	public static int  getCompanyIcon(int riskLevel,boolean isRed) {
		int res=0;
		if(isRed){
				// Risk levels 0 to 2 map to the three risk-source icons in both branches; any
				// other level returns 0.
				switch (riskLevel) {
				case 0:
					res = R.drawable.icon__emg_risksources_0;
					break;
				case 1:
					res = R.drawable.icon__emg_risksources_1;
					break;
				case 2:
					res = R.drawable.icon__emg_risksources_2;
					break;
			}
		}else{
			switch (riskLevel) {
				case 0:
					res = R.drawable.icon__emg_risksources_0;
					break;
				case 1:
					res = R.drawable.icon__emg_risksources_1;
					break;
				case 2:
					res = R.drawable.icon__emg_risksources_2;
					break;
			}
		}
		return res;
	}

	public static int  getRiskEvaluateIcon(String CityNorm,boolean isRed) {
		int res=0;
		if(isRed){
			// The test asks whether the fixed label contains CityNorm, so both the full label and
			// a fragment match. For example "较大" is not in "一般风险等级" but is in "较大风险等级", giving
			// icon 1. CityNorm must be non-null, and a fragment shared by all three labels, such
			// as "风险等级", stops at the first branch.
			if ("一般风险等级".contains(CityNorm)){
				res = R.drawable.icon__emg_risksources_0;
			}else if ("较大风险等级".contains(CityNorm)){
				res = R.drawable.icon__emg_risksources_1;
			}else if ("重大风险等级".contains(CityNorm)){
				res = R.drawable.icon__emg_risksources_2;
			}

		}else{
			if ("一般风险等级".contains(CityNorm)){
				res = R.drawable.icon__emg_risksources_0;
			}else if ("较大风险等级".contains(CityNorm)){
				res = R.drawable.icon__emg_risksources_1;
			}else if ("重大风险等级".contains(CityNorm)){
				res = R.drawable.icon__emg_risksources_2;
			}
		}
		return res;
	}

	public static int  getPlanIcon(String CityNorm,boolean isRed) {
		int res=0;
		if(isRed){
			// equals is called on the literal, so null or any value other than the two grades
			// returns 0 without throwing.
			if ("一级".equals(CityNorm)){
				res = R.drawable.icon_red_on;
			}else if ("二级".equals(CityNorm)){
				res = R.drawable.icon_green_on;
			}

		}else{
			if ("一级".equals(CityNorm)){
				res = R.drawable.icon_red_off;
			}else if ("二级".equals(CityNorm)){
				res = R.drawable.icon_green_off;
			}
		}
		return res;
	}

	public static int  getSituationIcon(boolean isRed) {
		int res = 0;
		if(isRed){
				res = R.drawable.icon_green_on;
		}else{
				res = R.drawable.icon_emg_drill_off;
		}
		return res;
	}

	public static int  getTeamIcon(boolean isRed) {
		int res = 0;
		if(isRed){
			res = R.drawable.icon_green_on;
		}else{
			res = R.drawable.icon_emg_team_off;
		}
		return res;
	}

	public static int  getEventIcon(boolean isRed) {
		int res = 0;
		if(isRed){
			res = R.drawable.icon_red_on;
		}else{
			res = R.drawable.icon_emg_event_off;
		}
		return res;
	}
	/**
	 * 环境重点问题 图标
	 */
	public static Bitmap getProminentProblemBitmap( Context context,int level,int count,boolean isRed) {
		// Only levels 0 and 1 load a bitmap. For any other level reResult stays null; with isRed
		// it is returned as null, and without it the Canvas built below has no bitmap to wrap, so
		// level must be 0 or 1 there.
		Bitmap reResult = null;
		int TEXT_SIZE = 8; //默认文字大小
		int bitmapHeight;
		Canvas canvas=null;
		if(isRed){
			switch (level) {
				case 0:
					reResult = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_red_on).copy(Bitmap.Config.ARGB_8888, true);

					break;
				case 1:
					reResult = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_green_on).copy(Bitmap.Config.ARGB_8888, true);
					break;

			}
		}else {
			switch (level) {
				case 0:
					reResult = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_red_off).copy(Bitmap.Config.ARGB_8888, true);
					break;
				case 1:
					reResult = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_green_off).copy(Bitmap.Config.ARGB_8888, true);
					break;

			}
			//在图片上绘制问题个数
			canvas=new Canvas(reResult);
			// Only the non-red branch draws the count; red icons come back without text. The
			// canvas writes straight into reResult, which works because the copy made above is
			// mutable.
			TextPaint paint;
			paint = new TextPaint();
			// TEXT_SIZE of 8 is passed through DensityUtil.dip2px with the context before it
			// becomes the paint size.
			paint.setTextSize(DensityUtil.dip2px(context,TEXT_SIZE)); //设置字体大小
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER); //设置文字居中
			//计算baseline
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float fontHeight = fontMetrics.bottom - fontMetrics.top;
			bitmapHeight = reResult.getHeight();

			// Centering the font box in the bitmap and subtracting bottom gives the baseline.
			// Example: height 100, top -24, bottom 6 gives fontHeight 30 and baseline 100 - 35 - 6
			// = 59. The text is then drawn 20 pixels higher, at 39, and centred horizontally at
			// width/2 by Align.CENTER.
			float textBaseY = bitmapHeight - (bitmapHeight - fontHeight)/2.0f - fontMetrics.bottom; //计算文字基线位置

			//在图片上绘制问题个数
			canvas.drawText("#"+count, reResult.getWidth()/2, textBaseY-20 , paint);

		}
		return reResult;
	}


	/**
	 * 企业信用等级
	 */
	public static String getCompanyXYLevel(String XYLevel){
		// A null level counts as 0, and a non-numeric string makes parseInt throw
		// NumberFormatException. 1 to 4 map to their grades, while 0, 5 and every other number
		// give 五级, so "3" yields 三级 and "9" yields 五级.
		int status = XYLevel!=null?Integer.parseInt(XYLevel):0;
		String levelDes = "";
		switch (status) {
			case 1:
				levelDes = "一级";
				break;
			case 2:
				levelDes = "二级";
				break;
			case 3:
				levelDes = "三级";
				break;
			case 4:
				levelDes = "四级";
				break;
			case 0:
			case 5:
				levelDes = "五级";
				break;
			default:
				levelDes = "五级";
				break;
		}
		return levelDes;
	}

	public static int[] getScreenSize(Context context) {

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// Returns width first, then height, both read from the window manager's default display.
		return new int[]{windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight()};
	}

	/**
	 * Shared by all callers; the empty string marks the path as not yet resolved.
	 */
	private static String basePath = "";
	public static String getBasePath(Context context) {
		// Only a call made while the path is unresolved uses the context. It prefers the external
		// app directory named files, falls back to the internal files directory when that is null,
		// creates the directory if missing and stores its absolute path with a trailing separator,
		// so callers can append a file name directly.
		if(basePath == null || "".equals(basePath)) {
			File filesDir = context.getExternalFilesDir("files");
			if(filesDir == null) {
				filesDir = context.getFilesDir();
			}
			if(!filesDir.exists()) {
				filesDir.mkdirs();
			}
			basePath = filesDir.getAbsolutePath();
			basePath += File.separator;
		}

		return basePath;
	}


	/**
	 * 项目全部的消息返回接口回调
	 */
	public interface OnSaveMassComplainCallBack{
		void onLoading(int progress); //上传进度
		void onSuccess(String msg);
		void onFailure(String error); //其他异常处理
	}

	/**
	 * 空气质量图表数据
	 */
	public interface OnAirAqiDataCallback{
		void onAirAqiDataCallback(String msg, List<ChartModel> data);
	}

	/**
	 * 地图返回的 环境敏感区 列表
	 */
	public interface OnGisHabitatConservationListCallBack{
		void getGisHabitatConservationListCallBack(String msg, List<GisHabitatConservationArea> data);
	}

	/**
	 * 空气小时数据
	 */
	public interface OnAirAqiHourdatCallback{
		void onAirAqiHourdatCallBack(String msg, List<OlAirAqiHourData> data);
	}

	/**
	 * 地图返回的 历史水质列表
	 */
	public interface OnWaterListCallBack{
		void getWaterListCallBack(String msg, List<OlWaterRiverSectionInfo> data);
	}

	/**
	 * 地图返回的 投诉建议列表
	 */
	public interface OnAdviceListCallBack{
		void getAdviceListCallBack(String msg, List<MassComplainAdvice> data);
	}

	/**
	 * 地图返回的 重点问题列表
	 */
	public interface OnProminentProblemListCallBack{
		void getProminentProblemListCallBack(String msg, List<EnvProminentProblem> data);
	}

	/**
	 * 地图返回的 应急资源-企业列表
	 */
	public interface OnCompanyListCallBack{
		void getCompanyListCallBack(String msg, List<EmgRiskSources> data);
	}

	/**
	 * 应急资源-风险评估 回调
	 */
	public interface OnRiskListCallBack{
		void getRiskListCallBack(String msg, List<EnvProminentProblemEnt> data);
	}
	/**
	 * Same shape as OnRiskListCallBack, but carries EmgRiskEvaluate items instead of
	 * EnvProminentProblemEnt.
	 */
	public interface OnRiskListCallBack2{
		void getRiskListCallBack2(String msg, List<EmgRiskEvaluate> data);
	}
	/**
	 * 应急资源-应急预案 回调
	 */
	public interface OnYuanListCallBack{
		void getYuanListCallBack(String msg, List<EnvProminentProblemEnt> data);
	}
	/**
	 * Same shape as OnYuanListCallBack, but carries EmgEmergencyPlan items.
	 */
	public interface OnYuanListCallBack2{
		void getYuanListCallBack2(String msg, List<EmgEmergencyPlan> data);
	}

	/**
	 * 应急资源-应急预案 回调
	 */
	public interface OnPlanListCallBack{
		/**
		 * Carries the same EnvProminentProblemEnt list type as OnYuanListCallBack and
		 * OnRiskListCallBack.
		 */
		void getPlanListCallBack(String msg, List<EnvProminentProblemEnt> data);
	}
	/**
	 * 应急资源-应急演练情况 回调
	 */
	public interface OnSituationListCallBack{
		void getSituationListCallBack(String msg, List<EmgEmergencyDrill> data);
	}

	/**
	 * 应急资源-应急队伍 回调
	 */
	public interface OnTeamListCallBack{
		void getTeamListCallBack(String msg, List<EmgEmergencyTeam> data);
	}

	/**
	 * 应急资源-应急物资 回调
	 */
	public interface OnSuppliesListCallBack{
		void getSuppliesListCallBack(String msg, List<EmgEmergencyMaterials> data);
	}

	/**
	 * 应急资源-应急事件 回调
	 */
	public interface OnEventListCallBack{
		void getEventListCallBack(String msg, List<EmgEnvent> data);
	}

	/**
	 * 地图返回的 空气站点列表
	 */
	public interface OnAirDistrictListCallBack{
		void getAirDistrictListCallBack(String msg, List<AirDistrictListModel> data);
	}
	/**
	 * 地图返回的 污染来源列表
	 */
	public interface OnEntSourceListCallBack{
		void getEntSourceListCallBack(String msg, List<EntDataSourceModel> data);
	}

	/**
	 * 投诉建议提交回调
	 */
	public interface OnSaveMassAdviceCallBack{
		void onSaveMassAdvice(String status, String id);
	}

	/**
	 * 投诉建议列表回调
	 */
	public interface OnMassAdviceList{
		void MassAdviceListCallBack(String status, List<MassComplainAdvice> data);
	}

	/**
	 * 更新污染源传递数据回调
	 */
	public interface OnGotoDataSourceCallBack{
		/**
		 * ItemClickListener has the same parameters as
		 * AdapterView.OnItemClickListener.onItemClick, so list clicks can be forwarded unchanged.
		 */
		void onEcoRedLineTypeSelected(int category );
		void GotoDataSourceActivity();
		void ItemClickListener(AdapterView<?> parent, View view, int position, long id);
		/**
		 * Takes an OnEntSourceListCallBack, whose method receives the message and the
		 * EntDataSourceModel list.
		 */
		void getDataSource(OnEntSourceListCallBack callBack);
		void UpdateDataSource(int position);
	}

	/**
	 * 获取举报详情
	 */
	public interface OnMassComplainDetail{
		void onComplainDetailCallBack(String status, ReportInfoModel data);
	}

	/**
	 * 更新举报状态
	 */
	public interface OnUpdateMassActiveCallBack{
		void onUpdateMassActive(String status);
	}

	/**
	 * 获取污染举报列表回调
	 */
	public interface OnMassComplainList{
		void MassComplainListCallBack(String status, List<ReportInfoModel> data);
	}

	/**
	 * 获取投诉建议详情
	 */
	public interface OnAdviceMassComplainDetail{
		void onComplainDetailCallBack(String status, MassComplainAdvice data);
	}
	/**
	 * 举报详情及评价回调
	 */
	public interface OnReportNeedCallBack{
		void GotoReportEvaluateActivity(ReportInfoModel reportInfoModel);
		/**
		 * Pairs with OnMassComplainDetail, whose method receives a status and a single
		 * ReportInfoModel.
		 */
		void getMassComplainById(String id,OnMassComplainDetail callBack);
		void saveReportEvalue(int cost,String feed,ReportInfoModel reportInfoModel);
	}

	/**
	 * 投诉建议详情及评价回调
	 */
	public interface OnAdviceNeedCallBack{
		void GotoAdviceEvaluateActivity(MassComplainAdvice adviceInfoModel);
		/**
		 * OnAdviceMassComplainDetail shares the onComplainDetailCallBack name with
		 * OnMassComplainDetail but takes a MassComplainAdvice, so a class implementing both gets
		 * two overloads rather than a clash.
		 */
		void getMassComplainById(String id,OnAdviceMassComplainDetail callBack);
		void saveAdviceEvalue(int cost,String feed,MassComplainAdvice adviceInfoModel);
	}

	/**
	 * 投诉建议类型返回
	 */
	public interface OnAdviceTypeListCallback{
		void AdviceTypeListCallback(String msg, List<AdviceType> data);
	}

	/**
	 * 举报类型返回
	 */
	public interface OnPollutionTypeListCallback{
		void PollutionTypeListCallback(String msg, List<PollutionType> data);
	}

	/**
	 * 获取监测点
	 */
	public interface OnSiteInfoListCallback{
		void SiteInfoListCallback(String msg, List<SiteListModel> data);
	}

	/**
	 * 只获取基础污染源
	 */
	public interface OnEntInfoListByCoordCallback{
		void EntInfoListByCoordCallback(String msg, List<EntListModel> data);
	}

	/**
	 * 地表水自测
	 */
	public interface OnPointListCallback{
		void PointListCallback(String msg, List<SiteListModel> data);
	}

	/**
	 * 基础污染源弹框
	 */
	public interface OnEntInfoAllDetailDataByEndIdCallBack {
		/**
		 * Each Post method takes the callback matching its result: OnEntInfoCallBack for
		 * EntOutPortModel lists, OnEntInfoDetailByEntIdCallBack for one EntAllInfoModel,
		 * OnAirAqiHourdatCallback for hourly data and OnPollutionListByOutportCallBack for
		 * ChartModel points.
		 */
		void PostEntInfo(HashMap<String, Object> params, OnEntInfoCallBack callBack);
		void PostEntInfoDetailByEntId(HashMap<String, Object> params, OnEntInfoDetailByEntIdCallBack callBack);
		void PostMonitorSiteHourdat(String siteId, OnAirAqiHourdatCallback callBack);//空气与水质常规监测因子
		void SetLineChartDataDes(TextView textView);
		void PostPollutionListByOutport(HashMap<String, Object> params, OnPollutionListByOutportCallBack callBack);
		void GotoWebActivity(String fileDownloadUrl, String modelSrc);
	}

	/**
	 * 基础污染源弹框
	 */
	public interface OnEntInfoCallBack{
		void EntInfoCallBack(String msg, List<EntOutPortModel> data);
	}

	//基础污染源
	public interface OnPollutionListByOutportCallBack {
		void PollutionListByOutportCallBack(String msg, List<ChartModel> data);
	}

	//基础污染源详情
	public interface OnEntInfoDetailByEntIdCallBack {
		void EntInfoDetailByEntIdCallBack(String msg, EntAllInfoModel data);
	}

	//监测因子
	public interface OnOlGasDataListCallBack {
		void OlGasDataListCallBack(String msg, List<OlGasDataModel> data);
	}

	//信用-获取评级分数
	public interface OnEntRatingResultsListCallBack {
		void EntRatingResultsListCallBack(String msg, List<EntRatingModel> data);
	}

	//信用-获取建设项目
	public interface OnEntProjectListCallBack {
		void EntProjectListCallBack(String msg, List<EntProjectComModel> data);
	}

	//信用-获取环保处罚
	public interface OnEntPunishListCallBack {
		void EntPunishListCallBack(String msg, List<EntPunishListModel> data);
	}

	//更新基础污染源企业信息回调
	public interface OnEntInfoUpdateCallBack {
		void entInfoUpdateCallBack(String msg, EntListModel data);
	}

	//重点单位获取关联水质
	public interface IWaterPlantGetDataCallBack {
		void onWaterPlantGetData(String msg, List<OlWaterPlant> data);
	}

	public interface IMassComplainAttachCallBack{
		void onMassComplainAttachCallBack(String msg, List<MassComplainAttach> data);
	}

	public interface OnSaveEvaluationCallBack{
		void saveAEvaluationCallBack(String status);
	}
}
