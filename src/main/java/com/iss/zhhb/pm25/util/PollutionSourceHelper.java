/*
 * Wraps the app's HTTP calls for monitoring sites, enterprises, public complaints, air and water
 * data and emergency resources, turning each JSON reply into model objects and handing them to a
 * callback. Each public static method builds a request and sends it through VolleyRequestManager
 * or VolleyTool. Its listener then reads a "status" field, where "1" means success; otherwise it
 * toasts the server's "msg" or a generic error string. Most listeners report a status string plus
 * the parsed data, with "-1" and null on transport errors, and many call back from a finally block
 * so a parse exception still produces a reply. The emergency-resource methods keep one DbHelper
 * table per model; without network they answer from that table instead of the server.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.DateUtil;
import com.android.common.utils.NetUtil;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.android.volley.manager.VolleyTool;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.AirDistrictListModel;
import com.ep.pollutionsource.models.Car;
import com.ep.pollutionsource.models.CarStationEntity;
import com.ep.pollutionsource.models.CarTestEntity;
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
import com.ep.pollutionsource.models.GisHabitatConservationArea;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.MassComplainAttach;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.models.MassComplainProcess;
import com.ep.pollutionsource.models.OlAirAqiHourData;
import com.ep.pollutionsource.models.OlGasDataModel;
import com.ep.pollutionsource.models.OlWaterPlant;
import com.ep.pollutionsource.models.OlWaterRiverSectionInfo;
import com.ep.pollutionsource.models.PollutionType;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.SiteListModel;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields of its own. Each request's state lives only
 * in its listener, which captures the final context and callback parameters. Callers therefore
 * need no instance and may issue several requests at once without sharing anything but the
 * database tables used by the emergency-resource methods.
 */
public class PollutionSourceHelper extends BasePollutionSourceHelper{
    //获取站点信息列表
    public static void postSiteInfoList(final Context context,Map<String,Object> map, final OnSiteInfoListCallback callback){
        // The cast throws ClassCastException if the value is not a String. A missing key gives
        // null, which string concatenation below turns into the literal text "null" in the query.
        final String pointType = (String) map.get("pointType");
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        String region=ZHHBPM25Application.getCurrentRegionCode();
        // The user id, the region code from the application and the point type are appended to the
        // query as they are, with no URL encoding, so they must already be safe to place in a
        // query string; they are sent again in the body.
        String url="http://demo.example:9000/oprate/rest/oprate/point/getList?userId="+userId+"&map[regionCode]="+region+"&map[pointType]="+pointType;
        map.put("userId",userId);
        map.put("regionCode",region);
        VolleyRequestManager.volleyPostRequest(context, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // status starts at "-1" so an exception thrown before the status is read still
                // reports failure. result starts as an empty list, so a non-success status or an
                // unknown point type hands the callback a list rather than null, unless the water
                // branch replaces it with the parser's output.
                String status = "-1";
                List<SiteListModel> result = new ArrayList<>();
                try {
                    status = response.optString("status");
                    String msg=response.optString("msg");
                    if ("1".equals(status)) {
                        if ("air".equals(pointType)){
                            // For air, only the first element of result.resultList is read; it
                            // carries two arrays, issPointList and countryPointList, which are
                            // merged into one list. A missing resultList makes optJSONArray return
                            // null, the length call then throws, and the broad catch below handles
                            // it.
                            JSONArray resultJsonArray = response.optJSONObject("result").optJSONArray("resultList");
                            if (resultJsonArray.length()>0){
                                List<SiteListModel> landMonitors=JSON.parseArray(resultJsonArray.getJSONObject(0).optString("issPointList"),SiteListModel.class);
                                List<SiteListModel> stateMonitors=JSON.parseArray(resultJsonArray.getJSONObject(0).optString("countryPointList"),SiteListModel.class);
                                // Each site is tagged with a classification flag and the requested
                                // pointType, so later code can tell the two sources apart:
                                // issPointList entries get "1", countryPointList entries get "0".
                                // Example: 3 and 2 entries give a 5-element list whose first 3
                                // carry "1".
                                for (SiteListModel model : landMonitors) {
                                    model.setPointClassificat("1");
                                    model.setPointType(pointType);
                                }
                                for (SiteListModel model : stateMonitors) {
                                    model.setPointClassificat("0");
                                    model.setPointType(pointType);
                                }
                                // The order of the two addAll calls fixes the order of the list:
                                // every issPointList site precedes every countryPointList site,
                                // which matters to any caller that indexes the list or shows it as
                                // it is.
                                result.addAll(landMonitors);
                                result.addAll(stateMonitors);
                            }
                        }else if ("water".equals(pointType)){
                            // For water, the whole "result" array is the list, with no nested
                            // resultList. This assignment replaces the empty list created above,
                            // and every site is marked "0" with the point type so it can be
                            // handled like the air sites downstream.
                            result=JSON.parseArray(response.optString("result"),SiteListModel.class);
                            for (SiteListModel model : result) {
                                model.setPointClassificat("0");
                                model.setPointType(pointType);
                            }
                        }
                    }else {
                        // A non-"1" status shows the server's msg text. The callback still fires
                        // from the finally block with that status and the still-empty list.
                        ToastUtil.showShortToast(context,msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                }finally {
                    // Because the callback sits in finally, every response that reaches this
                    // listener produces one callback, whether parsing succeeded, the server
                    // refused, or an exception was caught.
                    if (callback != null) {
                        callback.SiteInfoListCallback(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP errors report "-1" with a null list. The response path
                // reports an empty list in the same situation, so callers should handle both null
                // and empty.
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.SiteInfoListCallback("-1", null);
                }
            }
        });
    }
    /**
     * Issues a GET through VolleyTool's instance rather than the static VolleyRequestManager. The
     * reply is read as a bare resultList; no status or msg field is consulted, and the query ends
     * with currentPage carrying no value.
     */
    public static void postCoordEntInfoList(final Context context, Map<String, Object> map, final OnEntInfoListByCoordCallback callback) {
        String url= "http://ihb.example/webconsole/rest/entInfo/getEntInfoListBySource?currentPage=";
                VolleyTool.getInstance(context).volleyGetRequest(url,
                        new VolleyTool.ResponseListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("tag", "response -> " + response.toString());
                                List<EntListModel> result = null;
                                // status defaults to "1" and only a parse exception turns it into
                                // "-1". Callers should still check the list for null, because a
                                // reply without a parsable resultList can leave result null
                                // without throwing.
                                String status = "1";
                                try {
                                    result = JSON.parseArray(response.optString("resultList"), EntListModel.class);
                                } catch (Exception e) {
                                    status = "-1";
                                    e.printStackTrace();
                                } finally {
                                    if (callback != null) {
                                        callback.EntInfoListByCoordCallback(status, result);
                                    }
                                }
                            }
                        },
                        new VolleyTool.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.showShortToast(context, R.string.common_server_error);
                                if (callback != null) {
                                    callback.EntInfoListByCoordCallback("-1", null);
                                }
                            }
                        });
    }

    /**
     * Uses the same parsing and callback type as postCoordEntInfoList but asks for page 1 with
     * pageSize 500, in a single request. The callback interface is shared, so one implementation
     * can serve both calls.
     */
    public static void requestEnvCloudEntList(final Context context, final OnEntInfoListByCoordCallback callback){
        String url= "http://ihb.example/webconsole/rest/entInfo/getEntInfoListBySource?currentPage=1&pageSize=500";
        VolleyTool.getInstance(context).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The full response is written to the debug log under the tag "tag" before
                        // parsing, so large enterprise lists appear in logcat whole.
                        Log.d("tag", "response -> " + response.toString());
                        List<EntListModel> result = null;
                        String status = "1";
                        try {
                            result = JSON.parseArray(response.optString("resultList"), EntListModel.class);
                        } catch (Exception e) {
                            status = "-1";
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.EntInfoListByCoordCallback(status, result);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        if (callback != null) {
                            callback.EntInfoListByCoordCallback("-1", null);
                        }
                    }
                });
    }

    /**
     * 获取企业的处罚记录列表
     */
    public static void getEntPulishDataList(final Context context,final OnEntPunishListCallBack callback) {
        String url="http://ihb.example/webconsole/rest/entPunish/getEntPunishListBySource";

        VolleyTool.getInstance(context).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        List<EntPunishListModel> result = null;
                        String status = "1";
                        try {
                            result = JSON.parseArray(response.optString("resultList"), EntPunishListModel.class);
                        } catch (Exception e) {
                            status = "-1";
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.EntPunishListCallBack(status, result);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        if (callback != null) {
                            callback.EntPunishListCallBack("-1", null);
                        }
                    }
                });
    }
    /**
     * 获取企业的项目信息
     */
    public static void getEntProjectDataList(final Context context, final OnEntProjectListCallBack callback) {
        String url="http://ihb.example/webconsole/rest/entProject/getEntProjectListBySource";

        VolleyTool.getInstance(context).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        List<EntProjectComModel> result = null;
                        try {
                            result = JSON.parseArray(response.optString("resultList"), EntProjectComModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.EntProjectListCallBack("1", result);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        if (callback != null) {
                            callback.EntProjectListCallBack("-1", null);
                        }
                    }
                });
    }
    /**
     * 获取企业的评级结果
     */
    public static void getEntRatingDataList(final Context context, final OnEntRatingResultsListCallBack callback) {
        String url="http://ihb.example/webconsole/rest/entRatingResults/getEntRatingListBySource";
        VolleyTool.getInstance(context).volleyGetRequest(url,
                new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        List<EntRatingModel> result = null;
                        try {
                            result = JSON.parseArray(response.optString("resultList"), EntRatingModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null) {
                                callback.EntRatingResultsListCallBack("1", result);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        if (callback != null) {
                            callback.EntRatingResultsListCallBack("-1", null);
                        }
                    }
                });
    }
    /**
     * 企业信息管理：排污口
     * @param callback
     */
    public static void postEntInfo(final Context context, HashMap<String, Object> map, final OnEntInfoCallBack callback) {
        String userToken = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = "http://ihb.example/webconsole/rest/entInfo/getOutportList?token=" + userToken;
        VolleyRequestManager.volleyPostRequest(context, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                List<EntOutPortModel> result = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        // getString throws JSONException when "result" is absent. The catch then
                        // shows the server-error toast and the callback gets the status already
                        // read, with a null list.
                        result = JSON.parseArray(response.getString("result"), EntOutPortModel.class);
                        // fastjson can return null instead of a list, for example for a JSON null,
                        // so the list is normalised to empty. A "1" status from this path
                        // therefore always comes with a non-null list.
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.EntInfoCallBack(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.EntInfoCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 获取企业所有信息
     */
    public static void postEntInfoDetailByEntId(final Context context, HashMap<String, Object> map, final OnEntInfoDetailByEntIdCallBack callback) {
        String userToken = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = "http://ihb.example/webconsole/rest/entInfo/getEntInfoDetailByEntId?token=" + userToken;
        VolleyRequestManager.volleyPostRequest(context, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                EntAllInfoModel result = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        // "result" is read as a string and re-parsed with org.json so each of the
                        // four sub-keys can be fetched as text and handed to fastjson. getString
                        // on a missing sub-key throws JSONException, and then no model is built.
                        String jsonResult = response.getString("result");
                        JSONObject json = new JSONObject(jsonResult);
                        EntListModel entInfo = JSON.parseObject(json.getString("entInfo"), EntListModel.class);
                        List<EntPunishListModel> entPunish = JSON.parseArray(json.getString("entPunish"), EntPunishListModel.class);
                        List<EntRatingModel> entRating = JSON.parseArray(json.getString("entRating"), EntRatingModel.class);
                        List<EntProjectComModel> entProjectCom = JSON.parseArray(json.getString("entProjectCom"), EntProjectComModel.class);
                        // The model is created only after all four parts have been parsed, so
                        // callers receive either a fully populated model or null, never a partly
                        // filled one.
                        result = new EntAllInfoModel();
                        result.setEntListModel(entInfo);
                        result.setEntPunishListModels(entPunish);
                        result.setEntRatingModels(entRating);
                        result.setEntProjectCom(entProjectCom);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.EntInfoDetailByEntIdCallBack(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.EntInfoDetailByEntIdCallBack("-1", null);
                }
            }
        });
    }

    /**
     * Returns ChartModel entries for the outport given in map, with the user token in the query.
     * Unlike postEntInfo there is no empty-list fallback, so a "1" status may come with a null
     * list.
     */
    public static void postPollutionListByOutport(final Context context, HashMap<String, Object> map, final OnPollutionListByOutportCallBack callback) {
        String userToken = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = "http://ihb.example/webconsole/rest/entInfo/getPollutionListByOutport?token=" + userToken;
        VolleyRequestManager.volleyPostRequest(context, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {

                String status = "-1";
                List<ChartModel> result = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        result = JSON.parseArray(response.getString("result"), ChartModel.class);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.PollutionListByOutportCallBack(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.PollutionListByOutportCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 获取污染源类型
     * @param map
     * @param callback
     */
    public static void postPollutionTypeList(final Context context, HashMap<String, Object> map, final OnPollutionTypeListCallback callback) {
        String userToken = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = "";
        VolleyRequestManager.volleyPostRequest(context, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                List<PollutionType> result = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        result = JSON.parseArray(response.getString("result"), PollutionType.class);
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.PollutionTypeListCallback(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.PollutionTypeListCallback("-1", null);
                }
            }
        });
    }

    /**
     * The caller supplies the full GET URL, including any query parameters. The listener parses
     * "result" into ReportInfoModel entries; a missing "result" key throws JSONException and
     * leaves the list null while status keeps the value read from the reply.
     */
    public static void getMassComplainList(final Context context, String url, HashMap<String, Object> map, final OnMassComplainList callBack) {
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                List<ReportInfoModel> result = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        result = JSON.parseArray(response.getString("result"), ReportInfoModel.class);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.MassComplainListCallBack(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.MassComplainListCallBack("-1", null);
                }
            }
        });
    }

    /**
     * Uploads a complaint with attached files as a multipart POST. A "timestamp" field holding the
     * current epoch milliseconds is added to the caller's params first, so that map is changed.
     * The callback is used without a null check and must be non-null; it receives onLoading
     * progress, onSuccess("1"), or onFailure with "-1" or the server's msg.
     */
    public static void postSaveMassComplain(final Context mContext, HashMap<String, String> params, File[] fileList, final OnSaveMassComplainCallBack onSaveMassComplainCallBack) {
        Log.e("postSaveMassComplain---","执行举报网络请求");
        params.put("timestamp", System.currentTimeMillis()+"");
        String userToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
        String url = "";
        // volleyPostFiles takes the error listener first, then the string response listener, the
        // progress listener, the multipart field name "files", the file array and the text fields.
        // The field name is what the server sees for each attached file.
        VolleyRequestManager.volleyPostFiles(mContext, url, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onSaveMassComplainCallBack.onFailure("-1");
            }
        }, new VolleyRequestManager.ResponseListenerString() {

            @Override
            public void onResponse(String response) {
                System.out.println("上传结果--" + response);
                // The reply arrives as a plain string and is parsed with fastjson's JSONObject,
                // written with its full name because org.json.JSONObject is the one imported. This
                // listener has no try block, so a reply that fastjson cannot parse throws here and
                // no callback follows.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                String status = jsonObject.getString("status");
                if ("1".equals(status)) {
                    onSaveMassComplainCallBack.onSuccess(status);
                } else {
                    // On a non-"1" status the msg is both toasted and passed to onFailure.
                    // onFailure's argument is therefore either "-1" from the error listener or
                    // text from the server, and callers that compare it should allow for both.
                    ToastUtil.showShortToast(mContext, jsonObject.getString("msg"));
                    onSaveMassComplainCallBack.onFailure(jsonObject.getString("msg"));
                }
            }
        }, new VolleyRequestManager.UploadProgressListener() {
            @Override
            public void onProgressed(int bytesTransferred) {
                // Each progress event from the upload is forwarded unchanged to onLoading, then
                // echoed to standard output.
                onSaveMassComplainCallBack.onLoading(bytesTransferred);
                System.out.println("上传 --" + bytesTransferred);
            }
        }, "files", fileList, params);
    }

    /**
     * 获取所有的废气数据
     */
    public static void postOlGasDataList(final Context context, HashMap<String, Object> map, final OnOlGasDataListCallBack callback) {
        String userToken = BaseHelper.getInstance().getCurrentUserToken(context);
        String url = "";
        VolleyRequestManager.volleyPostRequest(context, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "response -> " + response.toString());
                String status = "-1";
                List<OlGasDataModel> result = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        result = JSON.parseArray(response.getString("result"), OlGasDataModel.class);
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.OlGasDataListCallBack(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.OlGasDataListCallBack("-1", null);
                }
            }
        });
    }

    /**
     * Sends regionCode and siteCode as the POST body, with the user token in the query. status and
     * msg are read before the try block, so only the parsing is guarded. The callback is invoked
     * without a null check in both listeners and must not be null.
     */
    public static void getMonitorSiteHourdat(final Context mContext, String regionCode, String siteCode, final OnAirAqiHourdatCallback callback) {
        String userToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
        String url = "http://ihb.example/webconsole/rest/olAirAqi/getOlAirAqiHourdataList?token=" + userToken;
        HashMap<String, String> map = new HashMap<>();
        map.put("regionCode", regionCode);
        map.put("siteCode", siteCode);
        VolleyRequestManager.volleyPostRequest(mContext, url, map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = response.optString("status");
                String msg = response.optString("msg");
                List<OlAirAqiHourData> result = null;
                try {
                    // Any exception here is only logged, with no toast. The finally block then
                    // reports the server's status together with whatever result had been set,
                    // which is null if the parse itself threw.
                    if ("1".equals(status)) {
                        result = JSON.parseArray(response.optString("result"), OlAirAqiHourData.class);
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    callback.onAirAqiHourdatCallBack(status, result);
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(mContext, R.string.common_server_error);
                callback.onAirAqiHourdatCallBack("-1", null);
            }
        });
    }

    /**
     * Searches enterprises and reuses the coordinate-list callback type. On a transport error it
     * calls the callback before showing the network-failure toast; that path has no null check, so
     * callback must be non-null even though the response path checks it.
     */
    public static void getEntListByKeywords(final Context mContext, String keywords, String type, final OnEntInfoListByCoordCallback callback) {
        VolleyRequestManager.volleyGetRequest(mContext, "", new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<EntListModel> entListModels = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        entListModels = JSON.parseArray(response.getString("result"), EntListModel.class);
                        if (entListModels == null) {
                            entListModels = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(mContext, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.EntInfoListByCoordCallback(status, entListModels);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.EntInfoListByCoordCallback("-1", null);
                ToastUtil.showShortToast(mContext, R.string.common_net_failed);
            }
        });
    }

    /**
     * Answers from the list cached in ZHHBPM25Application when it is set, calling back
     * synchronously with "1" before this method returns. Otherwise it fetches the list
     * asynchronously. This method does not store the fetched list back into the application, so
     * the cache depends on whatever sets it.
     */
    public static void getEntSourceList(final Context mContext, final OnEntSourceListCallBack callBack){
        if (ZHHBPM25Application.getDataSource()!=null){
            callBack.getEntSourceListCallBack("1", ZHHBPM25Application.getDataSource());
        }else {
            VolleyRequestManager.volleyGetRequest(mContext, "", new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    List<EntDataSourceModel> list = null;
                    String status="-1";
                    try {
                        status = response.optString("status");
                        String msg=response.optString("msg");
                        if ("1".equals(status)) {
                            list = JSON.parseArray(response.getString("result"), EntDataSourceModel.class);
                            // A null parse becomes an empty list; otherwise the first entry is
                            // marked selected through setSelceted, so callers receive a list with
                            // a default selection already in place.
                            if (list==null){
                                list=new ArrayList<>();
                            }else if (list.size()>0){
                                list.get(0).setSelceted(true);
                            }
                        }else {
                            ToastUtil.showShortToast(mContext,msg);
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(mContext, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack!=null){
                            callBack.getEntSourceListCallBack(status, list);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Both the cached branch and this error path call callBack without a null
                    // check, so it must be non-null; the response path alone guards against null.
                    callBack.getEntSourceListCallBack("-1", null);
                    ToastUtil.showShortToast(mContext, R.string.common_net_failed);
                }
            });
        }
    }

    /**
     * POSTs the edited fields in map and expects the updated enterprise as a single object in
     * "result", parsed with parseObject rather than parseArray. callBack must be non-null because
     * the error path calls it unchecked before the toast.
     */
    public static void updateEntInfo(final Context mContext, HashMap<String,String> map, final OnEntInfoUpdateCallBack callBack) {
        VolleyRequestManager.volleyPostRequest(mContext, "", map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                EntListModel entListModel = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        entListModel = JSON.parseObject(response.getString("result"), EntListModel.class);
                    } else {
                        ToastUtil.showShortToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(mContext, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.entInfoUpdateCallBack(status, entListModel);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.entInfoUpdateCallBack("-1", null);
                ToastUtil.showShortToast(mContext, R.string.common_net_failed);
            }
        });
    }

    /**
     * 获取建议信息
     *
     * @param context
     * @param callBack
     */
    public static void getAllAdviceList(final Context context, final OnAdviceListCallBack callBack) {
        VolleyRequestManager.volleyPostRequest(context, "", new HashMap<String, String>(), new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<MassComplainAdvice> result = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        result = JSON.parseArray(response.getString("result"), MassComplainAdvice.class);
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.getAdviceListCallBack(status, result);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.getAdviceListCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 获取信访数据
     *
     * @param context
     * @param massComplainId
     * @param callBack
     */
    public static void getComplainDetailById(final Context context, String massComplainId, final OnMassComplainDetail callBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                ReportInfoModel reportInfoModel = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject result = response.optJSONObject("result");
                        // optJSONArray returns null when the key is absent, and toString on that
                        // null throws NullPointerException. The broad catch turns this into the
                        // server-error toast, and the model is still null because it is created
                        // only after this line.
                        List<MassComplainProcess> massComplainProcess = JSON.parseArray(result.optJSONArray("massComplainProcess").toString(), MassComplainProcess.class);
                        JSONObject detail = result.optJSONObject("massComplain");
                        reportInfoModel = new ReportInfoModel();
                        reportInfoModel.setComplainContent(detail.optString("complainContent"));
                        reportInfoModel.setEntAddress(detail.optString("entAddress"));
                        reportInfoModel.setCreateTime(detail.optString("createTime"));
                        // optDouble yields NaN when latitude or longitude is missing or not
                        // numeric, so code that plots the complaint location should check for NaN
                        // before using the coordinates.
                        reportInfoModel.setLatitude(detail.optDouble("latitude"));
                        reportInfoModel.setLongitude(detail.optDouble("longitude"));
                        reportInfoModel.setPollutionType(detail.optString("pollutionType"));
                        reportInfoModel.setPersonPhone(detail.optString("personPhone"));
                        reportInfoModel.setUserId(detail.optString("userId"));
                        reportInfoModel.setId(detail.optString("id"));
                        // The evaluation sits inside the massComplain object and is parsed from
                        // its text with fastjson. It is attached along with the process list, so
                        // one request gives the detail view the complaint, its steps and its
                        // evaluation.
                        MassComplainEvaluation massComplainEvaluation = JSON.parseObject(detail.optString("massComplainEvaluation"), MassComplainEvaluation.class);
                        reportInfoModel.setMassComplainEvaluation(massComplainEvaluation);
                        reportInfoModel.setMassComplainProcess(massComplainProcess);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.onComplainDetailCallBack(status, reportInfoModel);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.onComplainDetailCallBack("-1", null);
                }
            }
        });
    }

    /**
     * 根据ID获取建议详情
     *
     * @param context
     * @param massComplainId
     * @param callBack
     */
    public static void getAdviceDetailById(final Context context, String massComplainId, final OnAdviceMassComplainDetail callBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                MassComplainAdvice massComplainAdvice = null;
                try {
                    status = response.optString("status");
                    String msg=response.optString("msg");
                    if ("1".equals(status)) {
                        JSONObject result = response.optJSONObject("result");
                        List<MassComplainProcess> massComplainProcess = JSON.parseArray(result.optJSONArray("massComplainAdviceProcess").toString(), MassComplainProcess.class);
                        massComplainAdvice = JSON.parseObject(result.optJSONObject("massComplainAdvice").toString(), MassComplainAdvice.class);
                        // If massComplainAdvice is missing, optJSONObject returns null and
                        // toString throws before this line. The catch then reports the status
                        // already read with a null advice object.
                        massComplainAdvice.setMassComplainProcess(massComplainProcess);
                    }else {
                            ToastUtil.showShortToast(context,msg);
                        }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.onComplainDetailCallBack(status, massComplainAdvice);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.onComplainDetailCallBack("-1", null);
                }
            }
        });
    }
    /**
     * 保存评价
     *
     * @param context
     * @param map
     * @param callBack
     */
    public static void postSaveEvaluation(final Context context, HashMap<String, String> map, final OnSaveEvaluationCallBack callBack) {
        VolleyRequestManager.volleyPostRequest(context, "", map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = response.optString("status");
                String msg=response.optString("msg");
                if ("1".equals(status)) {
                    JSONObject result = response.optJSONObject("result");
                    int score=result.optInt("score");
                }else {
                    ToastUtil.showShortToast(context,msg);
                }
                if (callBack != null) {
                    callBack.saveAEvaluationCallBack(status);

                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.saveAEvaluationCallBack("-1");
                }
            }
        });
    }
    /**
     * 水区段信息
     */
    public static void getWaterList(final Context context, String division, String basinCode, final OnWaterListCallBack callBack) {
        String url ="" ;
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<OlWaterRiverSectionInfo> riverSectionInfoList = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        riverSectionInfoList = JSON.parseArray(response.getString("result"), OlWaterRiverSectionInfo.class);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.getWaterListCallBack(status, riverSectionInfoList);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.getWaterListCallBack("-1", null);
                }
            }
        });
    }
    /**
     * 获取环保突出问题
     */
    public static void getProminentProblemList(final Context context, String deptId, final OnProminentProblemListCallBack callBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<EnvProminentProblem> problemList = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        problemList = JSON.parseArray(response.getString("result"), EnvProminentProblem.class);

                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.getProminentProblemListCallBack(status, problemList);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.getProminentProblemListCallBack("-1", null);
                }
            }
        });
    }
    /**
     * 获取巡查发现的问题
     */
    public static void getInspectorProblemList(final Context context, String deptId, final OnProminentProblemListCallBack callBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<EnvProminentProblem> problemList = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        problemList = JSON.parseArray(response.getString("result"), EnvProminentProblem.class);

                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.getProminentProblemListCallBack(status, problemList);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.getProminentProblemListCallBack("-1", null);
                }
            }
        });
    }
    /**
     * 获取空气分区列表
     * @param context
     * @param regionCode
     * @param callBack
     */
    public static void getAirDistrictList(final Context context, String regionCode, final OnAirDistrictListCallBack callBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<AirDistrictListModel> airDistrictListModels = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        airDistrictListModels = JSON.parseArray(response.getString("result"), AirDistrictListModel.class);

                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.getAirDistrictListCallBack(status, airDistrictListModels);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.getAirDistrictListCallBack("-1", null);
                }
            }
        });
    }

    /**
     * timeRange must be non-null because equals is called on it. "day" asks for an endTime cut
     * back to the start of the current hour. Every other value uses DateUtil.getCurrentDate2
     * unchanged. stationCode, timeRange and endTime go out as the POST body.
     */
    public static void getAirAqiDataList(final Context context, String stationCode, String timeRange, final OnAirAqiDataCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("stationCode", stationCode);
        map.put("timeRange", timeRange);
        if (timeRange.equals("day")) {
            String dayParams = DateUtil.getCurrentTime();
            // Keeps everything up to the first space plus the three characters after it, then
            // appends "00:00". For a value shaped "D 14:37:09", the cut keeps "D 14:" and the
            // result is "D 14:00:00". Without a space, indexOf returns -1, so only the first three
            // characters are kept.
            dayParams = dayParams.substring(0, dayParams.indexOf(" ") + 4) + "00:00";
            map.put("endTime", dayParams);
        } else {
            map.put("endTime", DateUtil.getCurrentDate2());
        }
        VolleyRequestManager.volleyPostRequest(context, "", map, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                String status = "-1";
                List<ChartModel> models = null;
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        models = new ArrayList<>();
                        // Each entry must have "aqi" and "monitorTime", or getString throws.
                        // models is created before the loop, so a failure partway leaves the
                        // entries already added. The finally block still passes that partial list,
                        // with the status read earlier.
                        String jsonString = response.getString("result");
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ChartModel chartModel = new ChartModel();
                            // The AQI value goes into ChartModel's avgValue. The resulting list
                            // therefore has the same shape as the ChartModel list from
                            // postPollutionListByOutport and can be drawn by the same chart code.
                            chartModel.setAvgValue(object.getString("aqi"));
                            chartModel.setMonitorTime(object.getString("monitorTime"));
                            models.add(chartModel);
                        }
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onAirAqiDataCallback(status, models);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callback != null) {
                    callback.onAirAqiDataCallback("-1", null);
                }
            }
        });
    }

    /**
     * 获取举报附件列表
     */
    public static void getReportAttachList(final Context context, String massComplainId, final IMassComplainAttachCallBack iMassComplainAttachCallBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<MassComplainAttach> massComplainAttachs = null;
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        massComplainAttachs = new ArrayList<>();
                        massComplainAttachs = JSON.parseArray(response.getString("result"), MassComplainAttach.class);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (iMassComplainAttachCallBack != null) {
                        iMassComplainAttachCallBack.onMassComplainAttachCallBack(status, massComplainAttachs);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (iMassComplainAttachCallBack != null) {
                    iMassComplainAttachCallBack.onMassComplainAttachCallBack("-1", null);
                }
            }
        });
    }
    /**
     * 获取生境保护区域
     * @param context
     * @param lastUpdatedTime
     * @param euToken
     * @param dimensionId
     * @param callBack
     */
    public static void getGisHabitatConservationList(final Context context, String lastUpdatedTime, String euToken, String dimensionId, final OnGisHabitatConservationListCallBack callBack) {
        String url = "";
        System.out.println("List<GisHabitatConservationArea> : "+url);
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                List<GisHabitatConservationArea> conservationAreaList = new ArrayList<>();
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        conservationAreaList = JSON.parseArray(response.getString("result"), GisHabitatConservationArea.class);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.getGisHabitatConservationListCallBack(status, conservationAreaList);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.getGisHabitatConservationListCallBack("-1", null);
                }
            }
        });
    }
    /**
     * 获取水厂列表
     */
    public static void getWaterPlantList(final Context context, int num, final IWaterPlantGetDataCallBack callBack) {
        String url = "";
        VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                List<OlWaterPlant> waterPlants = new ArrayList<>();
                String status = "-1";
                try {
                    status = response.optString("status");
                    String msg = response.optString("msg");
                    if ("1".equals(status)) {
                        waterPlants = JSON.parseArray(response.getString("result"), OlWaterPlant.class);
                    } else {
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        callBack.onWaterPlantGetData(status, waterPlants);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(context, R.string.common_server_error);
                if (callBack != null) {
                    callBack.onWaterPlantGetData("-1", null);
                }
            }
        });
    }

    /**
     * Receives the outcome of getCarList. "1" comes with the parsed cars; "-1" comes with an empty
     * list after a parse failure, or with null after a transport error.
     */
    public interface getCarListCallBack {
        void onGetCarListCallBack(String status, List<Car> cars);
    }

    /**
     * Callback shape for vehicle test records: a status string and a list of CarTestEntity.
     */
    public interface getCarInformationCallBack {
        void onGetCarInformationCallBack(String status, List<CarTestEntity> carTestEntities);
    }

    /**
     * Callback shape for vehicle station records: a status string and a list of CarStationEntity.
     */
    public interface getCarStationListCallBack {
        void onGetCarStationListCallBack(String status, List<CarStationEntity> carStationEntities);
    }

    /**
     * GETs the caller-supplied URL and reads a bare resultList, with no status envelope. The list
     * starts empty, so a parse failure hands the callback an empty list with "-1".
     */
    public static void getCarList(final Context mContext, String url, final getCarListCallBack callback) {
        VolleyRequestManager.volleyGetRequest(mContext, url, new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                List<Car> cars = new ArrayList<>();
                String status = "-1";
                try {
                    cars = JSON.parseArray(response.getString("resultList"), Car.class);
                    // status is set only after parseArray returns. This order is what makes any
                    // exception from getString or the parser leave "-1" in place.
                    status = "1";
                } catch (Exception e) {
                    ToastUtil.showShortToast(mContext, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onGetCarListCallBack(status, cars);
                    }
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(mContext, R.string.common_server_error);
                if (callback != null) {
                    callback.onGetCarListCallBack("-1", null);
                }
            }
        });
    }

    public static void getCarInformation(final Context context, String carId, final getCarInformationCallBack callBack) {
    }

    public static void getCarStationList(final Context context, String regionCode, final getCarStationListCallBack callback) {
    }

    //企业下拉表
    public static void getSourceList(final Context context, String url, final OnCompanyListCallBack callBack) {
        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgRiskSources> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgRiskSources.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                        if (result != null) {
                            // The stored rows matched by the id criterion are deleted before
                            // saveAll writes the new list. The offline branch of this method later
                            // reads this table back, so what is saved here is what callers get
                            // without network.
                            DbHelper.getInstance(context).deleteCriteria(EmgRiskSources.class, "id", "!=", "");
                            DbHelper.getInstance(context).saveAll(result);
                        } else {
                            // For any status other than "1" or "0", result is null and the method
                            // returns without touching the table. The finally block still runs, so
                            // the callback receives that status with a null list.
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack != null) {
                            callBack.getCompanyListCallBack(status, result);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getCompanyListCallBack("-1", null);
                    }
                }
            });
        } else {
            // Offline path: the stored rows are read with DbHelper.search. A null result becomes
            // an empty list, and the callback fires before this method returns, always with "1",
            // even when nothing has been saved yet.
            List<EmgRiskSources> data = DbHelper.getInstance(context).search(EmgRiskSources.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgRiskSources>() : data;
                callBack.getCompanyListCallBack("1", data);
            }
        }
    }

    /**
     * Same online/offline scheme as getSourceList, applied to EmgRiskEvaluate rows and
     * OnRiskListCallBack2. Status "0" stores an empty list, other non-"1" statuses return early
     * yet still call back with null, and offline reads the table.
     */
    public static void getEvaluateList(final Context context, String url, final OnRiskListCallBack2 callBack) {
        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgRiskEvaluate> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgRiskEvaluate.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                        if (result != null) {
                            // The table refresh runs inside the try. A JSONException from
                            // getString skips both the delete and the save, so the previous rows
                            // stay in place for offline use.
                            DbHelper.getInstance(context).deleteCriteria(EmgRiskEvaluate.class, "id", "!=", "");
                            DbHelper.getInstance(context).saveAll(result);
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack != null) {
                            callBack.getRiskListCallBack2(status, result);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getRiskListCallBack2("-1", null);
                    }
                }

            });
        } else {
            // Offline, the stored evaluations come back with status "1" synchronously, so a caller
            // cannot tell from the status whether the data came from the server or from the local
            // table.
            List<EmgRiskEvaluate> data = DbHelper.getInstance(context).search(EmgRiskEvaluate.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgRiskEvaluate>() : data;
                callBack.getRiskListCallBack2("1", data);
            }
        }
    }

    //预案列表接口
    public static void getPlanList(final Context context, String url, HashMap<String, Object> map, final OnYuanListCallBack2 callBack) {
        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgEmergencyPlan> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgEmergencyPlan.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                        if (result != null) {
                            // The delete-then-save order keeps one refresh's rows from being added
                            // beside those of an earlier refresh under the same criterion. The
                            // save happens before the callback, so a callback that reads the table
                            // sees the new rows.
                            DbHelper.getInstance(context).deleteCriteria(EmgEmergencyPlan.class, "id", "!=", "");
                            DbHelper.getInstance(context).saveAll(result);
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack != null) {
                            callBack.getYuanListCallBack2(status, result);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getYuanListCallBack2("-1", null);
                    }
                }
            });
        } else {
            // Offline, stored plans are read and a null result becomes an empty list. The callback
            // is skipped entirely when it is null, so no table read result is used then.
            List<EmgEmergencyPlan> data = DbHelper.getInstance(context).search(EmgEmergencyPlan.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgEmergencyPlan>() : data;
                callBack.getYuanListCallBack2("1", data);
            }
        }
    }

    //队伍列表获取
    public static void getTroopsList(final Context context, String url, HashMap<String, Object> map, final OnTeamListCallBack callBack) {
        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgEmergencyTeam> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgEmergencyTeam.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                        if (result != null) {
                            // Only a list obtained from status "1" or "0" reaches this refresh. A
                            // transport error goes to the error listener and leaves the stored
                            // teams unchanged.
                            DbHelper.getInstance(context).deleteCriteria(EmgEmergencyTeam.class, "id", "!=", "");
                            DbHelper.getInstance(context).saveAll(result);
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack != null) {
                            callBack.getTeamListCallBack(status, result);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getTeamListCallBack("-1", null);
                    }
                }
            });
        } else {
            // Reads back the teams saved by the online branch and reports them with "1", always
            // synchronously and always with a non-null list.
            List<EmgEmergencyTeam> data = DbHelper.getInstance(context).search(EmgEmergencyTeam.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgEmergencyTeam>() : data;
                callBack.getTeamListCallBack("1", data);
            }
        }
    }

    //物资列表获取
    public static void getGoodsList(final Context context, String url, HashMap<String, Object> map, final OnSuppliesListCallBack callBack) {
        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgEmergencyMaterials> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgEmergencyMaterials.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                        if (result != null) {
                            // saveAll runs only after deleteCriteria on the same table, and both
                            // run before the callback in finally, so the table already holds the
                            // new reply when the callback runs.
                            DbHelper.getInstance(context).deleteCriteria(EmgEmergencyMaterials.class, "id", "!=", "");
                            DbHelper.getInstance(context).saveAll(result);
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack != null) {
                            callBack.getSuppliesListCallBack(status, result);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getSuppliesListCallBack("-1", null);
                    }
                }
            });
        } else {
            // Offline, the stored materials are returned with "1"; an empty table gives an empty
            // list.
            List<EmgEmergencyMaterials> data = DbHelper.getInstance(context).search(EmgEmergencyMaterials.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgEmergencyMaterials>() : data;
                callBack.getSuppliesListCallBack("1", data);
            }
        }
    }

    //演练列表接口
    public static void getSituationList(final Context context, String url, HashMap<String, Object> map, final OnSituationListCallBack callBack) {
        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgEmergencyDrill> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgEmergencyDrill.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                        if (result != null) {
                            // As in the other emergency lists, the table is refreshed only after a
                            // successful parse; a JSONException skips it and leaves the earlier
                            // drills in place.
                            DbHelper.getInstance(context).deleteCriteria(EmgEmergencyDrill.class, "id", "!=", "");
                            DbHelper.getInstance(context).saveAll(result);
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                    } finally {
                        if (callBack != null) {
                            callBack.getSituationListCallBack(status, result);
                        }
                    }
                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getSituationListCallBack("-1", null);
                    }
                }
            });
        } else {
            // Offline, stored drills come back synchronously with status "1".
            List<EmgEmergencyDrill> data = DbHelper.getInstance(context).search(EmgEmergencyDrill.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgEmergencyDrill>() : data;
                callBack.getSituationListCallBack("1", data);
            }
        }
    }


    //事件接口事件
    public static void getEventList(final Context context, String url, HashMap<String, Object> map, final OnEventListCallBack callBack) {

        if (NetUtil.isNetworkAvailable(context)) {
            VolleyRequestManager.volleyGetRequest(context, url, new VolleyRequestManager.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("tag", "response -> " + response.toString());
                    List<EmgEnvent> result = null;
                    String status = "-1";
                    try {
                        status = response.optString("status");
                        String msg = response.optString("msg");
                        if ("1".equals(status)) {
                            result = JSON.parseArray(response.getString("result"), EmgEnvent.class);
                        } else if ("0".equals(status)) {
                            result = new ArrayList<>();
                        }
                    } catch (JSONException e) {
                        ToastUtil.showShortToast(context, R.string.common_server_error);
                        e.printStackTrace();
                        // The return in the catch does not skip the finally block. After a
                        // JSONException the callback still runs, and since result is then null,
                        // the table is left untouched.
                        return;
                    } finally {
                        if (callBack != null) {
                            // For a status other than "1" or "0", result stays null, so the table
                            // keeps its rows and the callback gets that status with null. Statuses
                            // "1" and "0" replace the stored events before the callback runs.
                            if (result != null) {
                                DbHelper.getInstance(context).deleteCriteria(EmgEnvent.class, "eventCode", "!=", "");
                                DbHelper.getInstance(context).saveAll(result);
                            }
                            callBack.getEventListCallBack(status, result);
                        }
                    }

                }
            }, new VolleyRequestManager.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showShortToast(context, R.string.common_server_error);
                    if (callBack != null) {
                        callBack.getEventListCallBack("-1", null);
                    }
                }
            });
        } else {
            // Offline, the stored events are returned with "1" synchronously; a null search result
            // becomes an empty list.
            List<EmgEnvent> data = DbHelper.getInstance(context).search(EmgEnvent.class);
            if (callBack != null) {
                data = data == null ? new ArrayList<EmgEnvent>() : data;
                callBack.getEventListCallBack("1", data);
            }
        }
    }

    /**
     * GETs the enterprise list and reads a bare resultList, logging the recordCount field first.
     * status becomes "1" only after parsing. callBack is called without a null check in both
     * listeners, so it must be non-null.
     */
    public static void getEntList(final Context mContext, final OnEntListCallBack callBack) {
        VolleyRequestManager.volleyGetRequest(mContext, "", new VolleyRequestManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tag", "\nrecordCount -> " + response.optString("recordCount"));
                List<EntListModel> result = null;
                String status = "-1";
                try {
                    // getString throws JSONException when resultList is missing. The catch toasts
                    // the server error, and the finally block reports "-1" with a null list.
                    result = JSON.parseArray(response.getString("resultList"), EntListModel.class);
                    status = "1";
                } catch (JSONException e) {
                    ToastUtil.showShortToast(mContext, R.string.common_server_error);
                    e.printStackTrace();
                } finally {
                    callBack.onEntListCallBack(status, result);
                }
            }
        }, new VolleyRequestManager.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onEntListCallBack("-1", null);
            }
        });
    }

    /**
     * Receives the outcome of getEntList: "1" with the parsed enterprises, or "-1" with null after
     * a missing resultList or a transport error.
     */
    public interface OnEntListCallBack {
        void onEntListCallBack(String status, List<EntListModel> entListModels);
    }
}
