/*
 * Client for the user, push, role, point and trail services. Each public method builds a URL or a
 * parameter map and sends it through VolleyTool, with one OnResult object as both the success and
 * the error listener. The callback then gets a status string and a parsed bean or list. The status
 * is the response's status field, or "-1" when that field is missing or the request fails;
 * parseList and parseObject turn the result field into beans with fastjson and give null on a null
 * response or a parse failure. Some methods also write local state: login saves credentials, user
 * and city, and getUserPointList replaces the stored point table.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.EomsPointinfo;
import com.iss.zhhb.pm25.bean.EomsUserPoint;
import com.iss.zhhb.pm25.bean.HasPointsBean;
import com.iss.zhhb.pm25.bean.Office;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.bean.UserLocation;
import com.iss.zhhb.pm25.bean.UserPhoto;
import com.iss.zhhb.pm25.bean.UserRole;
import com.iss.zhhb.pm25.bean.UserRoleInfo;
import com.iss.zhhb.pm25.bean.UserTrail;
import com.iss.zhhb.pm25.view.CharacterParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SysUserHelper {
    /**
     * There are three base paths: EOMS_URL for login, user, push, feedback and point calls,
     * OPRATE_URL for office and role lookups, and CASE_URL for activiti users and trails.
     */
    private static final String EOMS_URL = "http://demo.example/eoms/rest/";
    private static final String OPRATE_URL = "http://demo.example:9000/oprate/rest/oprate/";
    private static final String CASE_URL = "http://server.example:9000/case/rest/";

    private static SysUserHelper instance;

    private SysUserHelper() {
    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls create one instance.
     */
    public synchronized static SysUserHelper getInstance() {
        if (instance == null) {
            instance = new SysUserHelper();
        }
        return instance;
    }

    /**
     * Each callback interface below gets the status first and then the parsed data, which may be
     * null.
     */
    public interface OnLoginCallback {
        void onLoginSuccess(String code, User user);
    }

    public interface OnUserInfoByLoginName {
        void onUserInfoByLoginName(String code, User user);
    }

    public interface getRnMessageback {
        void getRnMessageSuccess(String token);
    }

    public interface OnJPushCreatCallback {
        void onJPushCreatCall(String msg);
    }

    public interface OnJPushOutCallback {
        void onJPushOutCall(String json);
    }

    public interface OnAddActivitiUserCallback {
        void onAddActivitiUserCallback(String status, String msg);
    }

    public interface OnOfficeListByTypeCallBack {
        void onOfficeListByTypeCallBack(String code, List<Office> officeList);
    }

    public interface OnUpdateSysUser {
        void onUpdateSysUser(String code, User user);
    }

    public interface OnUpdateUserCallback {
        void updateUserCallback(String result, String path);
    }

    public interface OnAddSysUserFeedackCallBack {
        void onAddSysUserFeedackCallBack(String result);
    }

    public interface OnUserLocationCallback {
        void onUserLocation(String status, List<UserLocation> list);
    }

    public interface OnUserRoleByUserId {
        void onUserRoleByUserId(String status, List<UserRole> list);
    }

    public interface OnUserRoleByRegion {
        void onUserRoleByRegion(String status, UserRoleInfo info);
    }

    public interface OnUserPhotoUrlCallback {
        void OnUserPhotoUrlCallback(String status, UserPhoto model);
    }

    public interface onUserTrailCallback {
        void onUserTrail(String status, ArrayList<UserTrail> list);
    }

    public interface OnPermissonCheckList {
        void onPermissonCheck(String status, List<EomsUserPoint> list);
    }

    public interface OnUserRegistCheckList {
        void onRegistCheck(String code, List<User> users);
    }

    public interface OnManagePointList {
        void onManageList(String code, List<EomsPointinfo> points);
    }

    public interface OnUserPointListByUserIdCallBack {
        void onUserPointListByUserIdCallBack(String code, List<HasPointsBean> list);
    }

    public interface OnUserPointListCallBack {
        void onUserPointListCallBack(String code, List<HasPointsBean> list);
    }

    public interface OnAddNewUserPointsCallBack {
        void onAddNewUserPointsCallBack(String code);
    }

    /** Receives the status and the whole response; status "-1" and null response on a network error. */
    private abstract static class OnResult implements VolleyTool.ResponseListener, VolleyTool.ErrorListener {
        /**
         * Subclasses may reassign status before using it, to report a result that could not be
         * parsed.
         */
        abstract void onResult(String status, JSONObject response);

        @Override
        public void onResponse(JSONObject response) {
            // Logs every full response at debug level.
            Log.d("tag", "response -> " + response.toString());
            // A missing status field is reported as "-1", the same value used for network errors.
            onResult(response.optString("status", "-1"), response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            onResult("-1", null);
        }
    }

    private static void get(Context context, String url, OnResult result) {
        // result is passed twice because it is both the response and the error listener, so
        // success and failure both end in onResult.
        VolleyTool.getInstance(context).volleyGetRequest(url, result, result);
    }

    private static void post(Context context, String url, Map<String, ?> params, OnResult result) {
        VolleyTool.getInstance(context).volleyPostRequest(url, params, result, result);
    }

    /**
     * With paged set, the list is read from result.resultList for responses that wrap it in a page
     * object; otherwise result must itself be the array.
     */
    private static <T> List<T> parseList(JSONObject response, Class<T> clazz, boolean paged) {
        if (response == null) {
            return null;
        }
        try {
            if (paged) {
                // getJSONObject throws when result is absent or not an object, and the catch turns
                // that into null.
                return JSON.parseArray(response.getJSONObject("result").optString("resultList"), clazz);
            }
            return JSON.parseArray(response.optString("result"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> T parseObject(JSONObject response, Class<T> clazz) {
        if (response == null) {
            return null;
        }
        try {
            return JSON.parseObject(response.optString("result"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty parameter; UTF-8 is always available in Java, so the
            // catch only satisfies the checked exception.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 登录，成功后保存登录信息、用户与当前城市
     */
    public void doLogin(final Context context, final Map<String, Object> params, final OnLoginCallback callback) {
        post(context, EOMS_URL + "Login/login", params, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                User user = null;
                // Login succeeds only with status "1" and a parsable user; if the user is missing,
                // status becomes "-1" and nothing is saved.
                if ("1".equals(status)) {
                    user = parseObject(response, User.class);
                    if (user == null) {
                        status = "-1";
                    } else {
                        // If the caller sent the login name URL-encoded, it is decoded before
                        // being stored, and a decoding failure keeps the raw text; if the key is
                        // absent, String.valueOf gives "null".
                        String loginName = String.valueOf(params.get("loginName"));
                        try {
                            loginName = URLDecoder.decode(loginName, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The token is read from the same result object that the user was parsed
                        // from.
                        String token = response.optJSONObject("result").optString("token");
                        // Stores the login name, user id, password and token through BaseHelper,
                        // which later calls such as getCurrentUserId read from.
                        BaseHelper.getInstance().setLoggedIn(context, loginName, user.getId(),
                                String.valueOf(params.get("password")), token);
                        // Removes stored users whose loginName is not '' before saving this one,
                        // so the new login is the only stored user with a login name.
                        DbHelper.getInstance(context).deleteCriteria(User.class, "loginName", "!=", "''");
                        DbHelper.getInstance(context).save(user);
                        ZHHBPM25Application.setUser(user);
                        // A remembered city takes priority over the default city.
                        ServerCityBean city = BaseHelper.getInstance().getMemoryCity(context);
                        ZHHBPM25Application.setCurrentCity(city != null ? city
                                : BaseHelper.getInstance().getDefaultCity(context));
                    }
                }
                // This is the only method here that allows a null callback.
                if (callback != null) {
                    callback.onLoginSuccess(status, user);
                }
            }
        });
    }

    /**
     * 根据登录名获取用户信息
     */
    public void UserInfoByLoginName(Context context, String loginName, final OnUserInfoByLoginName callback) {
        get(context, EOMS_URL + "User/getUserByLoginName?loginName=" + encode(loginName), new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                // Status "1" with no parsable user is reported as "0"; any other status passes
                // through unchanged, and the user may still be non-null then.
                User user = parseObject(response, User.class);
                if ("1".equals(status) && user == null) {
                    status = "0";
                }
                callback.onUserInfoByLoginName(status, user);
            }
        });
    }

    /**
     * 获取当前登录用户的信息
     */
    public void UserInfoByLoginName(Context context, OnUserInfoByLoginName callback) {
        // Uses the login name stored at login.
        UserInfoByLoginName(context, BaseHelper.getInstance().getCurrentUserNameLoginName(context), callback);
    }

    /**
     * 获取融云token，失败时返回null
     */
    public void postRnMessage(Context context, User user, final getRnMessageback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A null user sends an empty id and name instead of throwing.
        params.put("userId", user == null ? "" : user.getId());
        params.put("name", user == null ? "" : user.getName());
        post(context, EOMS_URL + "rongCloud/getToken", params, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                String token = null;
                if ("1".equals(status)) {
                    // The token is null unless the status is "1" and result is present.
                    token = response.optString("result", null);
                }
                callback.getRnMessageSuccess(token);
            }
        });
    }

    /**
     * 向服务器登记设备的推送别名
     */
    public void creatJPush(Context context, String loginName, String id, String token,
                           final OnJPushCreatCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("userId", id);
        params.put("token", token);
        post(context, EOMS_URL + "jpush/createUser", params, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                // Passes the raw response text, or "" after a network error; the status is not
                // checked.
                callback.onJPushCreatCall(response == null ? "" : response.toString());
            }
        });
    }

    /**
     * 注销推送
     */
    public void loginOutJPush(Context context, final OnJPushOutCallback callback) {
        // The stored user id goes into the path unencoded.
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        get(context, EOMS_URL + "jpush/loginOut/" + userId, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onJPushOutCall(response == null ? "" : response.toString());
            }
        });
    }

    /**
     * 增加activiti的用户，成功后记录
     */
    public static void addActivitiUser(final Context context, final OnAddActivitiUserCallback callback) {
        User user = BaseHelper.getInstance().getCurrentUser(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", BaseHelper.getInstance().getCurrentUserId(context));
        params.put("userName", user == null ? "" : user.getName());
        params.put("loginName", BaseHelper.getInstance().getCurrentUserNameLoginName(context));
        post(context, CASE_URL + "activiti/addUser", params, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                // The activiti flag is saved only on status "1", so a failure leaves no flag.
                if ("1".equals(status)) {
                    BaseHelper.getInstance().saveActivitiUserFlag(context);
                }
                callback.onAddActivitiUserCallback(status, response == null ? "" : response.optString("msg"));
            }
        });
    }

    /**
     * 按类型获取城市下的单位列表
     */
    public void getOfficeListByType(Context context, String type, String cityCode,
                                    final OnOfficeListByTypeCallBack callback) {
        get(context, OPRATE_URL + "office/getListByType?map[type]=" + type + "&map[areaId]=" + cityCode,
                new OnResult() {
                    @Override
                    public void onResult(String status, JSONObject response) {
                        callback.onOfficeListByTypeCallBack(status, parseList(response, Office.class, false));
                    }
                });
    }

    /**
     * 修改用户信息，返回服务器保存后的用户
     */
    public void UpdateSysUser(Context context, final User user, final OnUpdateSysUser callback) {
        // A fastjson round trip turns the User bean into a map, so the params hold every property
        // fastjson writes, with null ones left out.
        Map<String, Object> params = JSON.parseObject(JSON.toJSONString(user));
        post(context, EOMS_URL + "User/updateUser", params, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                User result = parseObject(response, User.class);
                // If the server returns no user, the submitted user is passed back, so the
                // callback gets a non-null user whenever a non-null user was sent.
                if (result == null) {
                    result = user;
                }
                if ("1".equals(status)) {
                    // The application-wide user is replaced only on status "1".
                    ZHHBPM25Application.setUser(result);
                }
                callback.onUpdateSysUser(status, result);
            }
        });
    }

    /**
     * 上传用户头像，返回头像路径
     */
    public void postUpdateUser(Context context, String imagePath, HashMap<String, String> params,
                               final OnUpdateUserCallback callback) {
        // The file upload gives a plain string response, so OnResult cannot be used and the JSON
        // is parsed here by hand.
        VolleyTool.getInstance(context).volleyPostFile(EOMS_URL + "User/uploadPhoto",
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.updateUserCallback("-1", null);
                    }
                }, new VolleyTool.ResponseListenerString() {
                    @Override
                    public void onResponse(String data) {
                        // These defaults remain if the text is not valid JSON: status "-1" and
                        // path null.
                        String status = "-1";
                        String path = null;
                        try {
                            JSONObject response = new JSONObject(data);
                            status = response.optString("status");
                            // The path is whatever text the result field holds; if that field is
                            // missing it is "".
                            path = response.optString("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.updateUserCallback(status, path);
                    }
                }, new VolleyTool.UploadProgressListener() {
                    @Override
                    public void onProgressed(int progress) {
                    }
                }, "files", new File(imagePath), params);
    }

    /**
     * 提交意见反馈
     */
    public void addSysUserFeedack(Context context, HashMap<String, String> params,
                                  final OnAddSysUserFeedackCallBack callback) {
        post(context, EOMS_URL + "feedback/addFeedback", params, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onAddSysUserFeedackCallBack(status);
            }
        });
    }

    /**
     * 获取人员实时位置
     */
    public void getUserLocation(Context context, String url, final OnUserLocationCallback callback) {
        get(context, url, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onUserLocation(status, parseList(response, UserLocation.class, false));
            }
        });
    }

    /**
     * 保存定位得到的用户位置
     */
    public void saveUserLocation(Context context, Address address, BDLocation location) {
        // Does nothing unless both the address and the location are present.
        if (address == null || location == null) {
            return;
        }
        // Looks up the stored city by name to get its id; if no city matches, cityCode is stored
        // as "".
        AllCityBean city = (AllCityBean) DbHelper.getInstance(context)
                .searchOneCriteria(AllCityBean.class, "name", address.city);
        JSONObject locationObj = new JSONObject();
        try {
            locationObj.put("city", address.city);
            locationObj.put("district", address.district);
            // Coordinates are stored as strings through concatenation.
            locationObj.put("longitude", location.getLongitude() + "");
            locationObj.put("latitude", location.getLatitude() + "");
            locationObj.put("address", address.address);
            locationObj.put("cityCode", city == null ? "" : city.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is saved through BaseHelper, replacing any earlier stored location.
        BaseHelper.getInstance().setUserLocation(context, locationObj.toString());
    }

    /**
     * 获取用户的角色信息
     */
    public void UserRoleByUserId(Context context, String userId, final OnUserRoleByUserId callback) {
        get(context, OPRATE_URL + "user/getUserRoleByUserId/" + userId, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onUserRoleByUserId(status, parseList(response, UserRole.class, false));
            }
        });
    }

    /**
     * 获取用户在区域内的角色与单位
     */
    public void UserRoleInfoByRegion(Context context, String userId, String regionCode,
                                     final OnUserRoleByRegion callback) {
        get(context, OPRATE_URL + "user/getUserRoleInfo?map[userId]=" + userId + "&map[regionCode]=" + regionCode,
                new OnResult() {
                    @Override
                    public void onResult(String status, JSONObject response) {
                        callback.onUserRoleByRegion(status, parseObject(response, UserRoleInfo.class));
                    }
                });
    }

    /**
     * 获取用户头像
     */
    public void getUserPhotoUrl(Context context, String name, final OnUserPhotoUrlCallback callback) {
        get(context, EOMS_URL + "User/getUserPhoto?loginName=" + encode(name), new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                UserPhoto photo = parseObject(response, UserPhoto.class);
                // As with user lookups, status "1" with no parsable photo is reported as "0".
                if ("1".equals(status) && photo == null) {
                    status = "0";
                }
                callback.OnUserPhotoUrlCallback(status, photo);
            }
        });
    }

    /**
     * 获取用户最近days天的轨迹
     */
    public static void getUserTrailByTime(Context context, String userId, int days,
                                          final onUserTrailCallback callback) {
        get(context, CASE_URL + "trail/getTrailList?userId=" + userId + "&days=" + days, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                List<UserTrail> list = parseList(response, UserTrail.class, false);
                // Copies into an ArrayList because the callback's parameter type requires one; a
                // null list stays null.
                callback.onUserTrail(status, list == null ? null : new ArrayList<UserTrail>(list));
            }
        });
    }

    /**
     * 站点权限申请列表
     */
    public void getPermissonCheckList(Context context, HashMap<String, Object> params,
                                      final OnPermissonCheckList callback) {
        // params must hold userId, loginName, currentPage and pageSize; only loginName is encoded,
        // and a missing entry appears as the text "null".
        String url = EOMS_URL + "userPoint/getUserPointApplyList?map[userId]=" + params.get("userId")
                + "&map[loginName]=" + encode(String.valueOf(params.get("loginName")))
                + "&currentPage=" + params.get("currentPage") + "&pageSize=" + params.get("pageSize");
        get(context, url, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                // Parsed as a paged result, from result.resultList.
                callback.onPermissonCheck(status, parseList(response, EomsUserPoint.class, true));
            }
        });
    }

    /**
     * 注册申请列表
     */
    public void getUserRegistCheckList(Context context, HashMap<String, Object> params,
                                       final OnUserRegistCheckList callback) {
        // Needs loginName, currentPage and pageSize in params, with the same rules as the
        // permission list; the response is paged as well.
        String url = EOMS_URL + "User/getUserRegisterApplyList?map[loginName]="
                + encode(String.valueOf(params.get("loginName")))
                + "&currentPage=" + params.get("currentPage") + "&pageSize=" + params.get("pageSize");
        get(context, url, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onRegistCheck(status, parseList(response, User.class, true));
            }
        });
    }

    /**
     * 可管理的站点列表，query为已编码的查询串
     */
    public void getManagePointList(Context context, String query, final OnManagePointList callback) {
        get(context, EOMS_URL + "point/getManagePointList" + query, new OnResult() {
            // The query text is appended as given, and the response is read as paged.
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onManageList(status, parseList(response, EomsPointinfo.class, true));
            }
        });
    }

    /**
     * 当前用户已申请的站点
     */
    public void getUserPointListByUserId(Context context, final OnUserPointListByUserIdCallBack callback) {
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        get(context, EOMS_URL + "userPoint/getUserPointListByUserId/" + userId, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onUserPointListByUserIdCallBack(status, parseList(response, HasPointsBean.class, false));
            }
        });
    }

    /**
     * 区域内全部站点，按拼音排序并存入本地供搜索
     */
    public void getUserPointList(final Context context, HashMap<String, String> params,
                                 final OnUserPointListCallBack callback) {
        // Only pointName is encoded; the region code and user id are inserted as given.
        String url = EOMS_URL + "userPoint/getPointList?map[pointRegionCode]=" + params.get("pointRegionCode")
                + "&map[pointName]=" + encode(params.get("pointName")) + "&map[userId]=" + params.get("userId");
        get(context, url, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                List<HasPointsBean> list = parseList(response, HasPointsBean.class, false);
                if ("1".equals(status) && list != null) {
                    for (HasPointsBean bean : list) {
                        // Fills in any missing pinyin from the point name, so every point has a
                        // key for the sort below.
                        if (TextUtils.isEmpty(bean.getPinyin())) {
                            bean.setPinyin(CharacterParser.getInstance().getSelling(bean.getPointName()));
                        }
                    }
                    Collections.sort(list, new Comparator<HasPointsBean>() {
                        @Override
                        public int compare(HasPointsBean o1, HasPointsBean o2) {
                            // Orders points by pinyin, ignoring case.
                            return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
                        }
                    });
                    // Drops the whole local point table and saves the sorted list in its place;
                    // this happens only when the status is "1" and the list parsed.
                    DbHelper.getInstance(context).drop(HasPointsBean.class);
                    DbHelper.getInstance(context).saveAll(list);
                }
                // The callback runs in every case, with null or an unsorted list when the request
                // or parsing failed.
                callback.onUserPointListCallBack(status, list);
            }
        });
    }

    /**
     * 申请站点权限，ids以逗号分隔
     */
    public void AddNewUserPoints(Context context, String ids, final OnAddNewUserPointsCallBack callback) {
        // The ids and the stored user id go into the path unencoded: ids "3,7" give a path ending
        // in /addUserPointApplys/3,7/ followed by the user id.
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        get(context, EOMS_URL + "userPoint/addUserPointApplys/" + ids + "/" + userId, new OnResult() {
            @Override
            public void onResult(String status, JSONObject response) {
                callback.onAddNewUserPointsCallBack(status);
            }
        });
    }
}
