/*
 * Turns a JSON reply whose "result" is an array of arrays into a list of lists of PMChartWeekBean,
 * with one inner list per inner array, in source order. parserWeekJson does the same and also
 * reads each item's "weekday". Both catch JSONException and return whatever was built so far, so
 * the result is never null.
 */
package com.iss.zhhb.pm25.util;

import android.util.Log;

import com.iss.zhhb.pm25.bean.PMChartWeekBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析统计表数据的JSON
 */
public class JsonUtils {

	/**
	 * Each item must hold "deviceid", "avgpm25" and "monitortime"; avgpm25 is read as a double and
	 * cast to int, which truncates, so 35.9 becomes 35.
	 */
	public static List<List<PMChartWeekBean>> parserJson(String jsonData) {
		List<List<PMChartWeekBean>> allList = new ArrayList<List<PMChartWeekBean>>();

		try {
			JSONObject jobj = new JSONObject(jsonData);
			JSONArray jarray = jobj.getJSONArray("result");
			for (int i = 0; i < jarray.length(); i++) {
				JSONArray weekArray = jarray.getJSONArray(i);
				List<PMChartWeekBean> weekList = new ArrayList<PMChartWeekBean>();
				for (int j = 0; j < weekArray.length(); j++) {
					JSONObject jobject = weekArray.getJSONObject(j);
					PMChartWeekBean bean = new PMChartWeekBean();
					bean.setDeviceid(jobject.getString("deviceid"));
					bean.setAvgpm25((int)jobject.getDouble("avgpm25"));
					bean.setMonitortime(jobject.getString("monitortime"));
					weekList.add(bean);
				}
				// An inner list is added only after all of its items parse, so on an error the
				// partly built week is dropped while earlier weeks are kept; an error in the third
				// inner array returns two lists.
				allList.add(weekList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("tag", "list-size---" + allList.size());
		
		return allList;
	}
	
	/**
	 * 获取按每周星期几分组的数据
	 * @param jsonData
	 * @return
	 */
	public static List<List<PMChartWeekBean>> parserWeekJson(String jsonData) {
		List<List<PMChartWeekBean>> allList = new ArrayList<List<PMChartWeekBean>>();

		try {
			JSONObject jobj = new JSONObject(jsonData);
			JSONArray jarray = jobj.getJSONArray("result");
			for (int i = 0; i < jarray.length(); i++) {
				JSONArray weekArray = jarray.getJSONArray(i);
				List<PMChartWeekBean> weekList = new ArrayList<PMChartWeekBean>();
				for (int j = 0; j < weekArray.length(); j++) {
					JSONObject jobject = weekArray.getJSONObject(j);
					PMChartWeekBean bean = new PMChartWeekBean();
					bean.setDeviceid(jobject.getString("deviceid"));
					bean.setAvgpm25((int)jobject.getDouble("avgpm25"));
					bean.setMonitortime(jobject.getString("monitortime"));
					// A missing or non-numeric "weekday" throws and ends parsing at this item,
					// with the same partial-result rule as parserJson.
					bean.setWeekDay(jobject.getInt("weekday"));
					weekList.add(bean);
				}
				allList.add(weekList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("tag", "list-size---" + allList.size());
		
		return allList;
	}
	
}
