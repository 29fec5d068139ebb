/*
 * Builds query-string URLs for the monitoring backend's station, factor, alarm-rule, camera,
 * weather and grid endpoints, sends them through VolleyTool, and turns the JSON replies into beans
 * handed to a per-call listener interface. Each request follows one pattern: status starts as
 * "-1", is replaced by the reply's status string, and only "1" makes the method parse the result,
 * usually result.resultList or result itself. Parse exceptions are caught inside the response
 * listener, and a finally block then calls the listener once if it is not null. Transport errors
 * are reported as "-1" with null data. The class is a lazily created singleton that keeps no
 * per-request state: region code, user id and selected groups are read fresh on each call from
 * ZHHBPM25Application and BaseHelper.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.ToastUtil;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.android.volley.toolbox.Volley;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.EZcamera.AccessInfo;
import com.iss.zhhb.pm25.bean.AlarmSetBean;
import com.iss.zhhb.pm25.bean.CityGridMessage;
import com.iss.zhhb.pm25.bean.CityGroup;
import com.iss.zhhb.pm25.bean.CityWeather;
import com.iss.zhhb.pm25.bean.Factor;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorChartBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.MapPointBean;
import com.iss.zhhb.pm25.bean.PointBean;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.bean.PointCameraInfo;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.PointDistance;
import com.iss.zhhb.pm25.bean.PointOverRule;
import com.iss.zhhb.pm25.bean.PointType;
import com.iss.zhhb.pm25.bean.TransmissionBean;
import com.iss.zhhb.pm25.camera.util.AbsTokenCheck;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点相关类
 *
 */
public class PointHelper extends AbsTokenCheck {

    /**
     * Private so that instances come only from getInstance, which keeps a single shared helper.
     */
    private PointHelper() {

    }

    /**
     * The one shared instance. It holds no request data, because every method keeps its working
     * values in locals and in the captured listener closures, so concurrent calls do not interfere
     * through it.
     */
    private static PointHelper instance;

    public static synchronized PointHelper getInstance() {
        // The method is synchronized so that two threads making the first call cannot both see
        // null and build two instances. Later calls return the same object.
        if (instance == null) {
            instance = new PointHelper();
        }
        return instance;
    }

    /**
     * Created once, when the class is initialised, from ZHHBPM25Application.getContext(). Loading
     * this class therefore depends on that context already being available.
     */
    static RequestQueue requestQueue = Volley.newRequestQueue(ZHHBPM25Application.getContext());

    private String getUrlHead() {
        // Appends "/rest/" to the host returned by getRequestIP. A host value H gives "H/rest/".
        return ZHHBPM25Application.getRequestIP() + "/rest/";
    }


    /**
     * Shared by requestGroupRankList and getPointRealList. status is the server's status string,
     * or "-1" when no reply arrived. getPointRealList passes a non-null list that stays empty
     * unless status is "1". requestGroupRankList passes null unless status is "1" and parsing
     * succeeds. Both error listeners pass null, so receivers must handle a null list as well as an
     * empty one.
     */
    public interface OnPointRealListCallBack {
        public void onPointRealList(String status, List<PointData> pointList);
    }


    /**
     * 获取时间范围内统计值
     *
     * @param context
     * @param timeUnit
     * @param startTime
     * @param endTime
     * @param pointIds
     */
    public void requestPointTimeList(final Context context, final String timeUnit, String startTime, String endTime, String
            pointIds, final OnPointTimeListCallBck callback) {
        // The time unit picks rows one level finer than the span: "hour" reads minute rows, "day"
        // reads hour rows and "week" reads day rows. Only these three values are mapped. For any
        // other value url stays an empty string and is still handed to VolleyTool. timeUnit must
        // not be null, because a switch on a null String throws NullPointerException. startTime,
        // endTime and pointIds are inserted without encoding.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String url = "";

        switch (timeUnit) {
            case "hour":
                url = "http://monitor.example:9000/particmonitor/rest/air/minute/getList?map[pointIds]=" + pointIds + "&map[startTime]="
                        + startTime + "&map[endTime]=" + endTime + "&orderBy=monitor_time&orderType=asc";
                break;
            case "day":
                url = "http://monitor.example:9000/particmonitor/rest/air/hour/getList?map[pointIds]=" + pointIds + "&map[startTime]="
                        + startTime + "&map[endTime]=" + endTime + "&orderBy=monitor_time&orderType=asc";
                break;
            case "week":

                url = "http://monitor.example:9000/particmonitor/rest/air/day/getList?map[pointIds]=" + pointIds + "&map[startTime]="
                        + startTime + "&map[endTime]=" + endTime + "&orderBy=monitor_time&orderType=asc";
                break;
        }
        // The replace runs on the whole built URL, so a space anywhere, including in pointIds,
        // becomes %20. No other characters are encoded. For example, a stamp shaped "yyyy-MM-dd
        // HH:mm:ss" is sent as "yyyy-MM-dd%20HH:mm:ss".
        url = url.replace(" ", "%20");// 处理空格
        // The map stays empty because every query value already travels in the URL. It exists only
        // because the post helper takes a parameter map.
        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                // The "-1" default is overwritten by optString below. optString returns "" when
                // the reply has no status key, so such a reply reaches the callback with "" rather
                // than "-1".
                String status = "-1";
                String msg = "";
                // Created before parsing so that the callback gets an empty list, not null, when
                // status is not "1" or parsing stops early.
                List<PointData> pointTimeValueList = new ArrayList<PointData>();
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        // The expected shape is result.resultList[0], an object whose key is the
                        // exact pointIds string passed in and whose value is the array of time
                        // rows. For example, pointIds "p1" reads resultList[0]["p1"]. An empty
                        // resultList or a missing key throws JSONException. The callback then
                        // receives the server's status, possibly "1", together with whatever rows
                        // were added before the throw.
                        JSONArray data = response.getJSONObject("result").getJSONArray("resultList");
                        JSONObject joPoint = data.getJSONObject(0);
                        JSONArray jaTime = joPoint.getJSONArray(pointIds);
                        for (int i = 0; i < jaTime.length(); i++) {
                            JSONObject joPointData = jaTime.getJSONObject(i);
                            // fastjson fills whatever PointData properties match the row. The four
                            // snake_case columns are then set explicitly from the org.json row,
                            // overriding any value the bean mapping produced for those fields.
                            PointData obj = JSON.parseObject(joPointData.toString(), PointData.class);
                            obj.setMonitorTime(joPointData.optString("monitor_time"));
                            obj.setRegionCode(joPointData.optString("region_code"));
                            obj.setPointName(joPointData.optString("point_name"));
                            obj.setPointId(joPointData.optString("point_id"));
                            pointTimeValueList.add(obj);
                        }
                    }
                } catch (JSONException e) {
                    // Only org.json's JSONException is caught here. Because the callback sits in
                    // finally, it still runs once before any other exception leaves onResponse.
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        // finally makes sure the listener is called exactly once per reply,
                        // whichever branch the parse took.
                        callback.onPointTimeListCallBck(status, pointTimeValueList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // On a transport error the list is null, unlike the response path where it is
                    // at least empty.
                    callback.onPointTimeListCallBck("-1", null);
                }
            }
        });
    }


    /**
     * Fed only by requestPointTimeList. Rows arrive in the order the server returns them, and the
     * request asks for monitor_time ascending.
     */
    public interface OnPointTimeListCallBck {
        public void onPointTimeListCallBck(String status, List<PointData> pointList);
    }


    /**
     * 获取小组内站点排行信息
     *
     * @param context
     * @param isDayAverage 是否是日均
     * @param startTime    日均开始时间
     * @param timeType     时间类型
     * @param orderField   排序字段
     * @param orderType    排序方式
     * @param value        没日均时用这个参数传站点ids
     * @param callback
     */
    public void requestGroupRankList(final Context context, boolean isDayAverage, String startTime, String
            timeType, final String orderField, final String orderType, String value, final OnPointRealListCallBack callback) {
        // url is filled in by one of the branches below. When isDayAverage is false and timeType
        // is none of "now", "hour", "day" or "month", url stays empty and is still sent.
        String url = "";
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();

        // orderField must not be null, because equals is called on it. The Chinese label for noise
        // is replaced by the column name "noise", and every other value is passed through
        // unchanged as the orderBy field.
        String order_field = orderField;
        if (orderField.equals("噪声")) {
            order_field = "noise";
        }
        if (isDayAverage) {
            // The day-average branch ignores value. The group ids instead come from BaseHelper's
            // stored selection as a JSON string, which is URL-encoded because its brackets, quotes
            // and commas would otherwise break the query. UTF-8 is always supported on Java, so
            // the catch is not expected to run. If it did, the raw string would be used.
            String pointIds = BaseHelper.getInstance().getSelectCurrentTypeJSONStr(context);
            try {
                pointIds = URLEncoder.encode(pointIds, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            //日均
            url = "http://monitor.example:9000/particmonitor/rest/air/group/getGroupRankingDayAvgList?map[groupIds]=" + pointIds + "&map[regionCode]="
                    + regionCode + "&map[startTime]=" + startTime + "&map[endTime]=" + startTime + "&orderBy=" + order_field +
                    "&orderType=" + orderType;

        } else {

            // In the non-average branches, value is inserted unencoded as map[pointIds], and
            // timeType selects the table. "now" sends no time at all. "hour" encodes spaces in
            // startTime because its stamp includes a time of day. "day" and "month" pass startTime
            // unchanged.
            if ("now".equals(timeType)) {
                //实时
                url = "http://monitor.example:9000/particmonitor/rest/air/real/getList?map[pointIds]=" + value + "&map[regionCode]="
                        + regionCode + "&orderBy=" + order_field + "&orderType=" + orderType;
            } else if ("hour".equals(timeType)) {
                //小时
                url = "http://monitor.example:9000/particmonitor/rest/air/hour/getGroupRankList?map[pointIds]=" + value + "&map[regionCode]="
                        + regionCode + "&map[time]=" + startTime.replace(" ", "%20") + "&orderBy=" + order_field + "&orderType=" + orderType;
            } else if ("day".equals(timeType)) {
                //日
                url = "http://monitor.example:9000/particmonitor/rest/air/day/getGroupRankList?map[pointIds]=" + value + "&map[regionCode]="
                        + regionCode + "&map[time]=" + startTime + "&orderBy=" + order_field + "&orderType=" + orderType;
            } else if ("month".equals(timeType)) {
                //月
                url = "http://monitor.example:9000/particmonitor/rest/air/month/getGroupRankList?map[pointIds]=" + value + "&map[regionCode]="
                        + regionCode + "&map[time]=" + startTime + "&orderBy=" + order_field + "&orderType=" + orderType;
            }
        }


        // All values are already in the URL, so the posted parameter map is empty.
        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                String msg = "";
                // The list stays null unless status is "1" and fastjson parses it. Because every
                // Exception is caught, a fastjson failure also ends in the callback, carrying the
                // server's status and a null list.
                List<PointData> pointList = null;
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        // resultList is taken as raw text and parsed by fastjson. optString
                        // returns "" when the key is absent.
                        pointList = JSON.parseArray(data.optString("resultList"), PointData.class);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (callback != null) {
                        callback.onPointRealList(status, pointList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointRealList("-1", null);
            }
        });
    }

    /**
     * 获取点位详情
     *
     * @param mContext
     * @param pointId
     * @param callback
     */
    public void getTaskLocation(final Context mContext, String pointId,
                                final OnTaskLocationCallBack callback) {
        // Fetches a single point object by id, from the same endpoint getPointAttach uses. pointId
        // is appended unencoded.
        String url = "http://monitor.example:9000/oprate/rest/oprate/point/getObject?map[pointId]=" + pointId;
        VolleyTool.getInstance(mContext).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "mingresponse -> " + response.toString());
                        String status = "-1";
                        // The bean is created up front, so the callback receives a non-null bean
                        // with unset fields when status is not "1". Only the error listener passes
                        // null.
                        PointBean pointBean = new PointBean();
                        try {

                            status = response.optString("status");
                            String msg = response.optString("msg");

                            if ("1".equals(status)) {

                                JSONObject res = response.getJSONObject("result");

                                pointBean.setId(res.optString("id"));
                                pointBean.setPointname(res.optString("pointName"));
                                pointBean.setPointregioncode(res.optString("pointRegionCode"));
                                pointBean.setPointregionname(res.optString("pointRegionName"));
                                pointBean.setPointaddrdesc(res.optString("pointAddrdesc"));
                                // Latitude and longitude arrive as strings and are parsed with
                                // Double.parseDouble. A missing key yields "", which throws
                                // NumberFormatException. The catch below then forces status to
                                // "-1", and the bean keeps the id, name, region and address
                                // already set.
                                pointBean.setPointlatitude(Double.parseDouble(res.optString("pointLatitude")));
                                pointBean.setPointlongitude(Double.parseDouble(res.optString("pointLongitude")));
                                Log.d("tag", "mingobject -> " + res.toString());
                                Log.d("tag", "mingid -> " + res.optString("id"));
                                Log.d("tag", "minggetid -> " + pointBean.getId());
                            } else {
                                // When the status is not "1", the server's msg is shown as a long
                                // toast and the status is passed on unchanged with an empty bean.
                                ToastUtil.showLongToast(mContext, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reset to "-1" so that a half-filled bean is not reported with the
                            // server's success status.
                            status = "-1";
                        } finally {
                            if (callback != null) {
                                callback.taskLocation(status, pointBean);
                                Log.d("tag", "mingfinally -> " + pointBean.getId());
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.taskLocation("-1", null);
                        Log.d("tag", "mingnull -> " + null);
                    }
                });
    }

    /**
     * Receives the parsed point. beanPoint is non-null on every reply and null only after a
     * transport error.
     */
    public interface OnTaskLocationCallBack {
        public void taskLocation(String status, PointBean beanPoint);
    }

    /**
     * 天气
     *
     * @param mContext
     * @param regionCode
     * @param callback
     */
    public void getCityWeather(final Context mContext, String regionCode,
                               final OnCityWeatherCallBack callback) {
        // regionCode is appended unencoded. Unlike the list endpoints that wrap rows in
        // result.resultList, this reply's result is itself the array of forecast rows.
        String url = "http://monitor.example:9000/particmonitor/rest/air/forecast/getRealList?map[regionCode]=" + regionCode;
        VolleyTool.getInstance(mContext).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        List<CityWeather> cityWeatherList = null;
                        try {

                            status = response.optString("status");
                            String msg = response.optString("msg");

                            if ("1".equals(status)) {
                                cityWeatherList = JSON.parseArray(response.optString("result"), CityWeather.class);
                            } else {
                                // A non-success status shows the server's msg to the user, and the
                                // callback then gets that status with a null list.
                                ToastUtil.showLongToast(mContext, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.cityWeather(status, cityWeatherList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.cityWeather("-1", null);
                    }
                });
    }

    /**
     * cityWeather delivers the forecast rows. The list is null unless status is "1" and parsing
     * succeeds.
     */
    public interface OnCityWeatherCallBack {
        public void cityWeather(String status, List<CityWeather> beanCityWeather);
    }


    /**
     * 站点视频信息
     *
     * @param mContext
     * @param pointId
     * @param callback
     */
    public void getPointCameraInfo(final Context mContext, String pointId,
                                   final OnPointCameraInfoCallBack callback) {
        // pointId is used twice: as the last path segment of the URL and as the second argument to
        // volleyGetRequest.
        String url = "http://monitor.example:9000/oprate/rest/oprate/camera/getCameraByPointId/" + pointId;
        VolleyTool.getInstance(mContext).volleyGetRequest(url, pointId,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        List<PointCameraInfo> pointCameraInfoList = null;
                        try {

                            status = response.optString("status");
                            String msg = response.optString("msg");

                            if ("1".equals(status)) {
                                // result is parsed directly as an array of camera entries for the
                                // point.
                                pointCameraInfoList = JSON.parseArray(response.optString("result"), PointCameraInfo.class);
                            } else {
                                ToastUtil.showLongToast(mContext, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.onPointCameraInfo(status, pointCameraInfoList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onPointCameraInfo("-1", null);
                    }
                });
    }

    /**
     * The camera list is null on any non-success status, on a parse failure and on a transport
     * error.
     */
    public interface OnPointCameraInfoCallBack {
        public void onPointCameraInfo(String status, List<PointCameraInfo> pointCameraInfoList);
    }


    /**
     * 站点类型
     *
     * @param context
     * @param regionCode
     * @param callback
     */
    public void getPointTypeList(Context context, final String regionCode,
                                 final OnPointTypeListCallBack callback) {

        // Lists the groups (point types) of a region. Unlike several sibling methods, a
        // non-success status shows no toast here.
        String url = "http://monitor.example:9000/oprate/rest/oprate/group/getList?map[regionCode]=" + regionCode;
        VolleyTool.getInstance(context).volleyGetRequest(url, regionCode,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        List<PointType> pointTypeList = null;
                        try {

                            status = response.optString("status");

                            if ("1".equals(status)) {
                                JSONObject data = response.getJSONObject("result");
                                // Rows sit under result.resultList, the same wrapper the paged
                                // list endpoints use.
                                pointTypeList = JSON.parseArray(data.optString("resultList"), PointType.class);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.onPointTypeList(status, pointTypeList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onPointTypeList("-1", null);
                    }
                });
    }

    /**
     * pointTypeList is null unless the reply status is "1" and the rows parse.
     */
    public interface OnPointTypeListCallBack {
        public void onPointTypeList(String status, List<PointType> pointTypeList);
    }

    /**
     * Shared by getAlarmSetList, deletAlarmSet and updateAlarmSet. Only getAlarmSetList ever fills
     * the list. Delete and update always pass null and convey only the status.
     */
    public interface onAlarmSetListCallback {
        public void onAlarmSetList(String status, List<AlarmSetBean> list);
    }

    public void getPointList(Context context, String groupIds, final OnPointListCallBack callback) {
        // The user id comes from BaseHelper and the region from the application. Only groupIds is
        // URL-encoded; userId and regionCode are appended as they are.
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        try {
            groupIds = URLEncoder.encode(groupIds, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://monitor.example:9000/oprate/rest/oprate/group/getPointListByGroupIds?map[groupIds]=" + groupIds + "&map[userId]="
                + userId + "&map[regionCode]=" + regionCode;

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                List<PointBean2> pointList = null;
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        // Points for the requested groups are parsed from result.resultList into
                        // PointBean2. On any failure the list stays null.
                        pointList = JSON.parseArray(data.optString("resultList"), PointBean2.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onPointList(status, pointList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointList("-1", null);
            }
        });
    }

    /**
     * 获取站点列表
     *
     * @param context
     * @param callback
     */
    public void getAllPointList(Context context, final OnPointListCallBack callback) {
        // Merges two kinds of points into one list: the issPointList entries first, then the
        // countryPointList entries.
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        String url = "http://monitor.example:9000/oprate/rest/oprate/point/getList?userId=" + userId +
                "&map[regionCode]=" + regionCode;

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                // Created before parsing, so the callback always gets a non-null list. On an
                // exception the status becomes "-1", but the list may still hold points appended
                // before the throw.
                List<PointBean2> resultList = new ArrayList<>();
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        // The expected shape is result.resultList[0], carrying two arrays under
                        // issPointList and countryPointList. A missing resultList or an empty
                        // array throws and lands in the catch.
                        JSONArray data = response.getJSONObject("result").getJSONArray("resultList");
                        JSONObject json = data.getJSONObject(0);
                        List<PointBean2> issList = JSON.parseArray(json.optString("issPointList"), PointBean2.class);
                        List<PointBean2> countryList = JSON.parseArray(json.optString("countryPointList"), PointBean2.class);
                        // Each point's id is copied into pointId so that consumers reading pointId
                        // work for both kinds. For example, two iss points and one country point
                        // give a three-element list with the iss points at indexes 0 and 1.
                        for (int i = 0; i < issList.size(); i++) {
                            PointBean2 point = issList.get(i);
                            point.setPointId(issList.get(i).getId());
                            resultList.add(point);
                        }
                        for (int i = 0; i < countryList.size(); i++) {
                            PointBean2 point = countryList.get(i);
                            point.setPointId(countryList.get(i).getId());
                            resultList.add(point);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "-1";
                } finally {
                    if (callback != null) {
                        callback.onPointList(status, resultList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointList("-1", null);
            }
        });

    }

    /**
     * Used by getPointList, getAllPointList and getGuoPointList. Only getAllPointList guarantees a
     * non-null list on a reply; the other two pass null unless status is "1".
     */
    public interface OnPointListCallBack {
        public void onPointList(String status, List<PointBean2> pointList);
    }

    /**
     * 获取站点的关联因子
     *
     * @param context
     * @param pointIds 站点ids
     * @param callback
     */
    public void getUserFactorList(Context context, String pointIds, final OnUserFactorListCallBack callback) {
        // pointIds is appended unencoded. The reply's result is parsed directly as an array of
        // FactorBean.
        String url = "http://monitor.example:9000/oprate/rest/oprate/factor/getPointFactorList?map[pointIds]=" + pointIds;

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                List<FactorBean> factorList = null;
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        factorList = JSON.parseArray(response.optString("result"), FactorBean.class);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onUserFactorList(status, factorList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onUserFactorList("-1", null);
            }
        });

    }

    /**
     * Also used by getParentByPoint, which always passes a non-null list on a reply. This method's
     * list is null unless status is "1".
     */
    public interface OnUserFactorListCallBack {
        public void onUserFactorList(String status, List<FactorBean> factorList);
    }


    /**
     * 获取站点实时数据
     *
     * @param context
     * @param pointIds 站点ids
     * @param callback
     */
    public void getPointRealList(Context context, String pointIds, final OnPointRealListCallBack callback) {
        // Reads the current real-time values for the given points within the application's current
        // region.
        String url = "http://monitor.example:9000/particmonitor/rest/air/real/getList?map[pointIds]=" + pointIds + "&map[regionCode]=" +
                ZHHBPM25Application.getCurrentRegionCode();

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                // Starts empty rather than null. Receivers therefore see an empty list on a
                // non-success status, and null only from the error listener.
                List<PointData> pointList = new ArrayList<>();
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        JSONArray resultList = data.getJSONArray("resultList");
                        for (int i = 0; i < resultList.length(); i++) {
                            JSONObject jsonObject = resultList.getJSONObject(i);
                            // Each row is converted back to text and parsed by fastjson into its
                            // own PointData, one object per resultList element.
                            pointList.add(JSON.parseObject(jsonObject.toString(), PointData.class));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onPointRealList(status, pointList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointRealList("-1", null);
            }
        });

    }

    /**
     * 获取站点附件及站点分类
     *
     * @param context
     * @param pointId
     * @param callback
     */
    public void getPointAttach(Context context, String pointId, final OnPointAttachOldCallBack callback) {


        // Fetches the same point object as getTaskLocation, but keeps only the attachments and the
        // classification. The two getPointAttach overloads differ only by callback type, so
        // passing a bare null callback would be ambiguous at compile time.
        String url = "http://monitor.example:9000/oprate/rest/oprate/point/getObject?map[pointId]=" + pointId;

        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                // 站点分类，未取到时为 "0"
                String pointClassificat = "0";
                List<AttachModel> updateFileList = new ArrayList<>();
                try {
                    status = response.optString("status");
                    response.optString("msg");
                    if ("1".equals(status)) {

                        // getJSONObject and getJSONArray are strict. A missing result or attchList
                        // throws before pointClassificat is read, so the classification stays "0"
                        // and the list stays empty.
                        JSONObject jsonObject = response.getJSONObject("result");

                        JSONArray files = jsonObject.getJSONArray("attchList");

                        for (int i = 0; i < files.length(); i++) {
                            JSONObject file = files.getJSONObject(i);
                            AttachModel bean = new AttachModel();
                            // getString on each file field means that one missing field aborts the
                            // loop. Files added before that point stay in the list.
                            bean.setSetUpImageUrl(file.getString("ATT_PATH"));
                            bean.setSetUpDownloadUrl(file.getString("THUMBNAIL_PATH"));
                            bean.setAttFilesize(file.getString("ATT_FILESIZE"));
                            updateFileList.add(bean);
                        }
                        // Read after the attachment loop, so a missing pointClassificat throws
                        // only after the whole list is built. The list is then delivered in full
                        // with the classification still "0".
                        pointClassificat = jsonObject.getString("pointClassificat");
                    } else {
                        pointClassificat = "0";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onPointAttachOldList(status, updateFileList, pointClassificat);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error passes a null list with classification "0".
                callback.onPointAttachOldList("-1", null, "0");
            }
        });

    }

    /**
     * 获取站点附件
     *
     * @param context
     * @param pointId
     * @param callback
     */
    public void getPointAttach(Context context, String pointId, final OnPointAttachCallBack callback) {


        // Same endpoint as the other overload, but without the classification.
        String url = "http://monitor.example:9000/oprate/rest/oprate/point/getObject?map[pointId]=" + pointId;

        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                List<AttachModel> attachList = new ArrayList<>();
                try {
                    status = response.optString("status");
                    response.optString("msg");
                    if ("1".equals(status)) {

                        JSONObject jsonObject = response.getJSONObject("result");
                        JSONArray attchList = jsonObject.getJSONArray("attchList");

                        for (int i = 0; i < attchList.length(); i++) {
                            JSONObject object = attchList.getJSONObject(i);
                            AttachModel bean = new AttachModel();
                            // optString turns missing file fields into "" instead of throwing. As
                            // long as attchList exists, every file in it is added.
                            bean.setSetUpImageUrl(object.optString("ATT_PATH"));
                            bean.setSetUpDownloadUrl(object.optString("THUMBNAIL_PATH"));
                            bean.setAttFilesize(object.optString("ATT_FILESIZE"));
                            attachList.add(bean);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onPointAttachList(status, attachList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointAttachList("-1", null);
            }
        });

    }

    /**
     * attachList is non-null after any reply, empty unless status is "1", and null after a
     * transport error.
     */
    public interface OnPointAttachCallBack {
        public void onPointAttachList(String status, List<AttachModel> attachList);
    }

    /**
     * The third argument carries pointClassificat from the reply, which is "0" when it is absent
     * or the request failed.
     */
    public interface OnPointAttachOldCallBack {
        public void onPointAttachOldList(String status, List<AttachModel> attachList, String type);
    }

    /**
     * 获取站点上月和本月的超标规定
     *
     * @param mContext
     * @param pointIds   站点
     * @param factorName 因子名称
     * @param callback
     */
    public void getPointOverRuleList(final Context mContext, final String pointIds, final String factorName,
                                     final OnPointOverRuleCallBack callback) {
        // 获取当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        // endTime is the current month and startTime the month before, both in "yyyy-MM" form, and
        // both are also sent comma-joined as timeList. In the first month of a year, Calendar.add
        // moves the year back as well, giving the twelfth month of the previous year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        String endTime = simpleDateFormat.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        String startTime = simpleDateFormat.format(calendar.getTime());

        // pointIds and factorName are inserted as given.
        String url = "http://monitor.example:9000/particmonitor/rest/air/overproof/getOverRule?map[pointIds]=" + pointIds + "&map[factorName]=" +
                factorName + "&map[timeList]=" + startTime + "," + endTime + "&map[startTime]=" + startTime + "&map[endTime]=" + endTime;

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(mContext).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                List<PointOverRule> overRuleList = null;
                try {

                    status = response.optString("status");
                    String msg = response.optString("msg");

                    if ("1".equals(status)) {

                        JSONObject data = response.getJSONObject("result");

                        // Over-proof rules for the two months come from result.resultList.
                        overRuleList = JSON.parseArray(data.optString("resultList"), PointOverRule.class);
                    } else {
                        // A non-success status shows the server's msg and passes a null list.
                        ToastUtil.showLongToast(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onPointOverRuleList(status, overRuleList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointOverRuleList("-1", null);
            }
        });
    }

    /**
     * overRuleList is null unless status is "1" and parsing succeeds.
     */
    public interface OnPointOverRuleCallBack {
        public void onPointOverRuleList(String status, List<PointOverRule> overRuleList);
    }


    /**
     * 分组列表
     *
     * @param context
     * @param regionCode
     * @param callback
     */
    public void getDefaultGroupList(Context context, String regionCode, final OnDefaultGroupListCallBack callback) {
        // regionCode is used as a path segment, and the reply's result is itself the array of
        // groups.
        String url = "http://monitor.example:9000/oprate/rest/oprate/group/getObjectByRegionCode/" + regionCode;
        VolleyTool.getInstance(context).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        List<CityGroup> groupList = null;
                        try {

                            status = response.optString("status");

                            if ("1".equals(status)) {
                                groupList = JSON.parseArray(response.optString("result"), CityGroup.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.onGroupListCallBack(status, groupList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onGroupListCallBack("-1", null);
                    }
                });
    }

    /**
     * groupList is null on a non-success status, on a parse failure and on a transport error.
     */
    public interface OnDefaultGroupListCallBack {
        public void onGroupListCallBack(String status, List<CityGroup> groupList);
    }

    /**
     * 按位置获取附近站点
     *
     * @param mContext
     * @param latitude
     * @param longitude
     * @param callback
     */
    public void getPointListByLocation(Context mContext, String latitude, String longitude,
                                       final onPointListByLocationCallback callback) {
        // The query fixes pointType to air and dataCount to 10. Latitude and longitude are passed
        // through as the caller's strings without encoding.
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        String url = "http://monitor.example:9000/oprate/rest/oprate/point/getListByLocation?map[regionCode]=" + regionCode + "&map" +
                "[latitude]=" + latitude + "&map[longitude]=" + longitude + "&map[pointType]=air&map[dataCount]=10";
        Log.v("mingurlurl", url);
        VolleyTool.getInstance(mContext).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        List<PointDistance> pointList = null;
                        try {

                            status = response.optString("status");
                            String msg = response.optString("msg");

                            if ("1".equals(status)) {

                                JSONObject data = response.getJSONObject("result");

                                // Rows are parsed as PointDistance from result.resultList.
                                pointList = JSON.parseArray(data.optString("resultList"), PointDistance.class);
                            } else {
                                // A non-success status shows the server's msg to the user.
                                ToastUtil.showLongToast(mContext, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.onPointListByLocation(status, pointList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onPointListByLocation("-1", null);
                    }
                });
    }

    /**
     * groupList here holds the nearby points in the order the server returns them.
     */
    public interface onPointListByLocationCallback {
        public void onPointListByLocation(String status, List<PointDistance> groupList);
    }


    /**
     * 预警设置列表
     *
     * @param context
     * @param pointId
     * @param currentPage
     * @param pageSize
     * @param callback
     */
    public void getAlarmSetList(Context context, String pointId, String currentPage, String pageSize,
                                final onAlarmSetListCallback callback) {
        // Paging is driven by the caller's currentPage and pageSize strings, sent as plain query
        // parameters next to the current user's id.
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        String url = "http://monitor.example:9000/oprate/rest/oprate/factor/getPointRuleFactorList?map[userId]=" + userId +
                "&map[pointId]=" + pointId + "&currentPage=" + currentPage + "&pageSize=" + pageSize;
        VolleyTool.getInstance(context).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        List<AlarmSetBean> pointList = null;
                        try {

                            status = response.optString("status");

                            if ("1".equals(status)) {

                                JSONObject data = response.getJSONObject("result");

                                // Only this alarm method fills the list. The delete and update
                                // methods reuse the same callback with null.
                                pointList = JSON.parseArray(data.optString("resultList"), AlarmSetBean.class);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.onAlarmSetList(status, pointList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onAlarmSetList("-1", null);
                    }
                });
    }

    /**
     * 删除预警设置
     *
     * @param mContext
     * @param ruleId
     * @param callback
     */
    public void deletAlarmSet(final Context mContext, String ruleId,
                              final onAlarmSetListCallback callback) {
        // The rule id is the last path segment. msg is read before the try and shown whatever the
        // status, so the user sees the server's own success or failure text.
        String url = "http://monitor.example:9000/oprate/rest/oprate/alarm/deleteRuleById/" + ruleId;
        VolleyTool.getInstance(mContext).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "response -> " + response.toString());
                        String msg = response.optString("msg");
                        String status = "-1";
                        List<AlarmSetBean> pointList = null;
                        try {

                            status = response.optString("status");

                            ToastUtil.showLongToast(mContext, msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                // The list is always null here, so the receiver can rely only on
                                // status.
                                callback.onAlarmSetList(status, pointList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onAlarmSetList("-1", null);
                    }
                });
    }


    /**
     * 修改预警设置
     *
     * @param mContext
     * @param params
     * @param callback
     */
    public void updateAlarmSet(final Context mContext, HashMap<String, String> params,
                               final onAlarmSetListCallback callback) {
        // The caller's params map is the whole request body, and the URL carries no query. Toast
        // and callback behave as in deletAlarmSet.
        String url = "http://monitor.example:9000/oprate/rest/oprate/alarm/updateUserPointsRule";
        VolleyTool.getInstance(mContext).volleyPostRequest(url, params,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        String msg = response.optString("msg");
                        String status = "-1";
                        List<AlarmSetBean> pointList = null;
                        try {
                            status = response.optString("status");
                            ToastUtil.showLongToast(mContext, msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                // The list is null on every reply; only status tells success from
                                // failure.
                                callback.onAlarmSetList(status, pointList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onAlarmSetList("-1", null);
                    }
                });
    }

    /**
     * 国控
     *
     * @param context
     * @param callback
     */
    public void getGuoPointList(Context context, final OnPointListCallBack callback) {
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        // Uses the same endpoint as getAllPointList, plus map[pointclassificat]=0.
        String pointclassificat = "0";
        String url = "http://monitor.example:9000/oprate/rest/oprate/point/getList?userId=" + userId +
                "&map[regionCode]=" + regionCode + "&map[pointclassificat]=" + pointclassificat;

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                List<PointBean2> pointList = null;
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        // Only countryPointList from result.resultList[0] is returned. Unlike
                        // getAllPointList, id is not copied into pointId here.
                        pointList = JSON.parseArray(data.getJSONArray("resultList").getJSONObject(0)
                                .optString("countryPointList"), PointBean2.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onPointList(status, pointList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPointList("-1", null);
            }
        });

    }

    /**
     * 请求超标规定
     */
    public void requestOverRuleLevelList(final Context context, final String timeList, String startTime, String
            endTime, String pointIds, String indexCode, final GetOverRuleLevelCallBack callback) {


        // The query string begins with "&", so the URL reads "...?&map[pointIds]=...". None of the
        // values are encoded. timeList is a comma-separated list of periods, as
        // getPointOverRuleList builds it.
        String params = "&map[pointIds]=" + pointIds + "&map[timeList]=" + timeList + "&map[factorName]=" + indexCode +
                "&map[startTime]=" + startTime + "&map[endTime]=" + endTime;
        String url = "http://monitor.example:9000/particmonitor/rest/air/overproof/getOverRuleLevel?" + params;
        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                // A default bean so the callback gets a non-null object on a non-success status.
                // An exception forces status to "-1" but still passes whatever bean exists at that
                // point.
                PointOverRule pointOverRule = new PointOverRule();
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        JSONObject jsonObject = data.getJSONArray("resultList").getJSONObject(0);
                        // Only the first resultList row is used. Further rows are ignored.
                        pointOverRule = JSON.parseObject(jsonObject.toString(), PointOverRule.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "-1";
                } finally {
                    if (callback != null) {
                        callback.onOverRuleLevelCallBack(status, pointOverRule);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onOverRuleLevelCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 请求超标次数
     */
    public void requestOverRuleCountList(final Context context, final String timeList, String startTime, String
            endTime, String pointIds, String indexCode, final GetOverCountCallBack callback) {
        // Same query layout as requestOverRuleLevelList. The reply adds a result.map object that
        // echoes the request parameters.
        String url;

        String params = "&map[pointIds]=" + pointIds + "&map[timeList]=" + timeList + "&map[factorName]=" + indexCode +
                "&map[startTime]=" + startTime + "&map[endTime]=" + endTime;
        url = "http://monitor.example:9000/particmonitor/rest/air/overproof/getOverCount?" + params;

        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                // ruleMap collects one exceedance count per period key and is attached to the bean
                // only on success.
                PointOverRule pointOverRule = new PointOverRule();
                Map<String, Integer> ruleMap = new HashMap<>();
                try {

                    status = response.optString("status");
                    response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        JSONArray resultList = data.getJSONArray("resultList");
                        JSONObject map = data.getJSONObject("map");
                        JSONObject jsonObject = resultList.getJSONObject(0);
                        pointOverRule = JSON.parseObject(jsonObject.toString(), PointOverRule.class);

                        // timeList and factorName are read back from the reply's map, not from the
                        // arguments. The local timeList shadows the parameter, so the counts are
                        // keyed by what the server echoed.
                        String timeList = map.optString("timeList").toString();
                        pointOverRule.setTimeList(timeList);
                        String factorName = map.optString("factorName").toString();
                        pointOverRule.setFactorName(factorName);
                        // Each comma-separated period becomes a map key whose value is that column
                        // from the first row. optInt gives 0 for a missing or non-numeric column.
                        // For example, echoed "T1,T2" with row {"T1":3} gives {T1=3, T2=0}.
                        String[] time = timeList.split(",");

                        for (int i = 0; i < time.length; i++) {
                            ruleMap.put(time[i], jsonObject.optInt(time[i]));
                        }
                        pointOverRule.setCountMap(ruleMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onOverCountCallBack(status, pointOverRule);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onOverCountCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 请求超标规定
     */
    public void requestOverRuleList(final Context context, String timeList, String startTime, String
            endTime, String pointIds, String indexCode, final GetOverRuleCallBack callback) {
        // Same request and reply shape as requestOverRuleCountList, but each period maps to a
        // limit value instead of a count.
        String url;

        String params = "&map[pointIds]=" + pointIds + "&map[timeList]=" + timeList + "&map[factorName]=" + indexCode +
                "&map[startTime]=" + startTime + "&map[endTime]=" + endTime;
        url = "http://monitor.example:9000/particmonitor/rest/air/overproof/getOverRule?" + params;


        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                PointOverRule pointOverRule = new PointOverRule();
                Map<String, Double> ruleMap = new HashMap<>();
                try {

                    status = response.optString("status");
                    response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        JSONArray resultList = data.getJSONArray("resultList");
                        JSONObject map = data.getJSONObject("map");
                        JSONObject jsonObject = resultList.getJSONObject(0);
                        pointOverRule = JSON.parseObject(jsonObject.toString(), PointOverRule.class);

                        String timeList = map.optString("timeList").toString();
                        pointOverRule.setTimeList(timeList);
                        String factorName = map.optString("factorName").toString();
                        pointOverRule.setFactorName(factorName);
                        String[] time = timeList.split(",");

                        // optDouble returns NaN for a missing column. For example, echoed "T1,T2"
                        // with row {"T1":75} gives {T1=75.0, T2=NaN}. The result is stored with
                        // setRuleMap, not setCountMap.
                        for (int i = 0; i < time.length; i++) {
                            ruleMap.put(time[i], jsonObject.optDouble(time[i]));
                        }
                        pointOverRule.setRuleMap(ruleMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onOverRuleCallBack(status, pointOverRule);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onOverRuleCallBack("-1", null);
                }
            }
        });


    }

    /**
     * 输送效果
     */
    public void requestSpreadEffectivelyList(final Context context, String startTime, String
            endTime, String pointIds, final GetSpreadEffectivelyCallBack callback) {
        String url;

        // Spaces become %20 and ":00" is appended as seconds. A start shaped "yyyy-MM-dd HH:mm" is
        // therefore sent as "yyyy-MM-dd%20HH:mm:00". The inputs must carry no seconds of their
        // own.
        String params = "&map[pointIds]=" + pointIds + "&map[startTime]=" + startTime.replace(" ", "%20") + ":00"
                + "&map[endTime]=" + endTime.replace(" ", "%20") + ":00";
        url = "http://monitor.example:9000/particmonitor/rest/air/minute/getSpreadEffectivelyList?" + params;
        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                String msg = "";
                // A default bean so that the callback gets a non-null object unless the transport
                // fails.
                TransmissionBean obj = new TransmissionBean();
                try {
                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject data = response.getJSONObject("result");
                        JSONObject jsonObject = data.getJSONArray("resultList").getJSONObject(0);
                        // Only the first resultList row is read, parsed whole into
                        // TransmissionBean by fastjson.
                        obj = JSON.parseObject(jsonObject.toString(), TransmissionBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onSpreadEffectivelyCallBack(status, obj);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onSpreadEffectivelyCallBack("-1", null);
                }
            }
        });


    }

    /**
     * 获取站点的父级因子
     *
     * @param context
     * @param pointId
     * @param callback
     */
    public void getParentByPoint(Context context, String pointId, final OnUserFactorListCallBack callback) {
        // pointId is a path segment. The result array is mapped to FactorBean field by field
        // rather than through fastjson.
        String url = "http://monitor.example:9000/oprate/rest/oprate/factor/getParentByPoint/" + pointId;

        Map<String, String> params = new HashMap<String, String>();
        VolleyTool.getInstance(context).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("getPointRealList", "response -> " + response.toString());
                String status = "-1";
                // Starts as an empty, non-null list, so even a non-success status delivers an
                // empty list.
                List<FactorBean> factorList = new ArrayList<>();
                String msg = "";
                try {

                    status = response.optString("status");
                    msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONArray result = response.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);
                            FactorBean factor = new FactorBean();
                            factor.setId(jsonObject.optString("id"));
                            factor.setFactor_name(jsonObject.optString("factorName"));
                            factor.setFactor_parent_id(jsonObject.optString("factorParentId"));
                            factor.setUnit(jsonObject.optString("unit"));
                            // chName and factorCode use getString, so one missing value aborts the
                            // loop. The catch does not reset status, so the callback can receive
                            // "1" with only the factors read before that row. The other four
                            // fields default to "".
                            factor.setFactor_chname(jsonObject.getString("chName"));
                            factor.setFactor_code(jsonObject.getString("factorCode"));
                            factorList.add(factor);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onUserFactorList(status, factorList);
                    }
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onUserFactorList("-1", null);
            }
        });

    }

    /**
     * Receives the first result row as a TransmissionBean, an empty bean on a non-success status,
     * and null on a transport error.
     */
    public interface GetSpreadEffectivelyCallBack {
        public void onSpreadEffectivelyCallBack(String status, TransmissionBean transmissionBean);
    }

    /**
     * The bean's ruleMap maps each echoed period to its limit. Absent columns hold NaN.
     */
    public interface GetOverRuleCallBack {
        public void onOverRuleCallBack(String status, PointOverRule pointOverRule);
    }

    /**
     * The bean's countMap maps each echoed period to its exceedance count. Absent columns hold 0.
     */
    public interface GetOverCountCallBack {
        public void onOverCountCallBack(String status, PointOverRule pointOverRule);
    }

    /**
     * Receives the first result row exactly as fastjson parsed it. No period map is added.
     */
    public interface GetOverRuleLevelCallBack {
        public void onOverRuleLevelCallBack(String status, PointOverRule pointOverRule);
    }


    public interface GetDataGroupByPointAndTimeRangeCallBack {
        public void getDataGroupByPointAndTimeRangeCallBack(String status, int sumPointNum, List<List<FactorChartBean>> factorChartList);
    }


    public interface requestRankListCallBck {
        public void onRankListCallBck(String status, List<FactorPointBean> factorPointBeanList);
    }


    public interface OnPointRealFactorDataCallBack {
        public void onPointFactorDataCallBack(String status, List<MapPointBean> overProofPointDataList, List<MapPointBean> notOverProofPointDataList);
    }


    public interface OnLastFactorDataCallBack {
        public void onLastFactorDataCallBack(String status, List<MapPointBean> overproofPointDataList, List<MapPointBean> notOverproofPointDataList);
    }


    public interface RequestFactorDetialCallBack {
        public void onFactorDetialCallBack(String status, String factorName, double extremeValue, double averageValue,
                                           List<FactorChartBean> lineFactorDataList, List<FactorChartBean> columnFactorDataList,
                                           List<FactorPointBean> factorPointDataList);
    }


    public interface RequestFactorListCallBack {
        public void onFactorListCallBack(String status, List<Factor> pointTypeList);
    }


    public interface RequestPointCallBack {
        public void onPointCallBack(String status, List<PointBean> issList, List<PointBean> amsList);
    }


    /**
     * 获取海康视频访问令牌
     *
     * @param mContext
     * @param pointId
     * @param callback
     */
    public void getHKAccessInfo(final Context mContext, String pointId,
                                final OnHKAccessTokenCallBack callback) {
        // pointId is used as the path segment. On success, result is parsed into AccessInfo by
        // fastjson.
        String url = "http://monitor.example:9000/oprate/rest/oprate/camera/getAccessTokenByUserId/" + pointId;

        VolleyTool.getInstance(mContext).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // 响应中含访问令牌，只记录状态
                        Log.d("tag", "response -> status " + response.optString("status"));
                        String status = "-1";

                        // Null unless the status is "1" and result parses. A failed parse leaves
                        // it null while status keeps the server's value.
                        AccessInfo info = null;
                        try {

                            status = response.optString("status");
                            String msg = response.optString("msg");

                            if ("1".equals(status)) {

                                info = JSON.parseObject(response.optString("result"), AccessInfo.class);


                            } else {

                                // A non-success status shows the server's msg to the user.
                                ToastUtil.showLongToast(mContext, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            if (callback != null) {

                                callback.onHKAccessTokenCallback(status, info);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onHKAccessTokenCallback("-1", null);
                    }
                });
    }


    /**
     * beanAccessInfo is null on failure, so receivers must check it before use.
     */
    public interface OnHKAccessTokenCallBack {
        public void onHKAccessTokenCallback(String status, AccessInfo beanAccessInfo);

    }

    /**
     * 获取网格颜色
     *
     * @param mContext
     * @param cenPoints
     * @param cityMessage
     * @param callback
     */

    public void getGridColor(final Context mContext, String cenPoints, String cityMessage, final OnGetGridColorCallBack callback) {
        // Both inputs are URL-encoded because they are passed as query values and may carry
        // separators. UTF-8 is always available on Java, so the catches only log.
        String url;

        try {
            cenPoints = URLEncoder.encode(cenPoints, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            cityMessage = URLEncoder.encode(cityMessage, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url = "http://monitor.example:9000/particmonitor/rest/air/idw/getGridIDWReal?CenPoints=" + cenPoints + "&cityMessage=" + cityMessage;

        VolleyTool.getInstance(mContext).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("tag", "mingresponse -> " + response.toString());
                        String status = "-1";
                        // Starts empty, so the callback gets a non-null list after any reply and
                        // null only from the error listener.
                        List<CityGridMessage> cityGridMessageList = new ArrayList<>();
                        try {

                            status = response.optString("status");
                            String msg = response.optString("msg");

                            if ("1".equals(status)) {
                                JSONArray arrayColor = response.getJSONArray("result");
                                for (int i = 0; i < arrayColor.length(); i++) {
                                    JSONObject jsonObject = arrayColor.getJSONObject(i);
                                    CityGridMessage cityGridMessage = new CityGridMessage();
                                    // Each grid cell's x, y and num arrive as strings and are
                                    // parsed with Double.valueOf. A missing value yields "", which
                                    // throws NumberFormatException. The catch then sets status to
                                    // "-1" while keeping the cells already added. key is kept as a
                                    // plain string.
                                    cityGridMessage.setX(Double.valueOf(jsonObject.optString
                                            ("x")));
                                    cityGridMessage.setY(Double.valueOf(jsonObject.optString("y")));
                                    cityGridMessage.setNum(Double.valueOf(jsonObject.optString("num")));
                                    cityGridMessage.setKey(jsonObject.optString("key"));
                                    cityGridMessageList.add(cityGridMessage);
                                }


                            } else {
                                ToastUtil.showLongToast(mContext, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reset so that a partly filled grid is not reported as a success.
                            status = "-1";
                        } finally {
                            if (callback != null) {
                                callback.GridColo(status, cityGridMessageList);
                            }
                        }
                    }
                }, new VolleyTool.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.GridColo("-1", null);
                    }
                });
    }

    /**
     * Delivers the grid cells in reply order. Each carries x, y, num and key.
     */
    public interface OnGetGridColorCallBack {
        public void GridColo(String status, List<CityGridMessage> beanGridColor);
    }

}
