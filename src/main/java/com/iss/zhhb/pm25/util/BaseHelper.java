/*
 * Keeps the app's login state, user choices and one-time tip flags in shared preferences, caches
 * city and user records through DbHelper, and sends Volley requests for the city list, alarms,
 * tokens, logout and crash logs. Most getters and setters are thin pairs around one preference
 * key. Several keys are prefixed or suffixed with the current user id, region code or login name,
 * so the same choice is stored separately per user or per region. Network methods report back
 * through small callback interfaces declared here, which are called on both success and error.
 * Login data is written by setLoggedIn and wiped by clearLoginData, and getCurrentUserId and
 * getCurrentUser fill in the id and user record lazily from the application cache and the
 * database. Callers get the single instance from getInstance, and that instance also holds the
 * offline-notice dialog between calls.
 */
package com.iss.zhhb.pm25.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.ChineseCharToEn;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.android.jpushlibrary.PushManager;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.APPSMSLoginActivity;
import com.iss.zhhb.pm25.activity.StatisticFragmentTipDialog;
import com.iss.zhhb.pm25.bean.AlarmBean;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.CityWeather;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.MyCrashInfo;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例模式实现的基础帮助类。
 */
public class BaseHelper {

    /**
     * Once created, this instance lives for the rest of the process, so every caller shares the
     * dialog and builder fields below.
     */
    private static BaseHelper mViewHelper;

    /**
     * 用户是否登录的标志
     */
    private static final String USER_LOGIN_FLAG = "user_login_flag";

    /**
     * 用户操作权限FLAG(用来判断用户在登录的情况下能否进行数据操作)
     */
    private static final String USER_OPERATE_PERMISSION_FLAG = "operate_permission_flag";

    /**
     * 是否设置过城市
     */
    private static final String SET_CITY_KEY = "set_city_key";

    /**
     * 用户经纬度
     */
    private static final String USER_LOCATION_KEY = "user_location_key";

    /**
     * 用户选中的单位
     */
    private static final String USER_UNIT_NAME_KEY = "user_unit_name_key";

    /**
     * 用户选中的因子名称集合字符串
     */
    private static final String USER_UNIT_FACTOR_KEY = "user_unit_factor_key";

    /**
     * 用户选中的因子IDS集合字符串
     */
    private static final String USER_UNIT_CURRENT_FACTOR_KEY = "user_unit_current_factor_key";

    /**
     * Stored as an int, and getSelectUnitPage reads it back with getSharePreInt, so the write and
     * the read must agree on the type.
     */
    private static final String USER_UNIT_PAGE_KEY = "user_unit_page_key";

    /**
     * 开启定位服务的标志
     */
    private static final String OPEN_LOCATION_KEY = "open_location_key";

    private static final String USER_CURRENT_TASKID_KEY = "user_current_taskid_key";

    private static final String USER_CURRENT_PROCCESSID_KEY = "user_current_processid_key";

    /**
     * Holds the factor-type JSON from setSelectCurrentTypeJSONStr, kept apart from the factor name
     * and factor id strings stored under the two keys above.
     */
    private static final String CURRENT_FACTOR_TYPE_KEY = "current_factor_type_key";

    /**
     * Holds the current city's default factor id as a plain string.
     */
    private static final String DEFAULT_FACTOR_ID_KEY = "default_factor_id";


    /**
     * 用户第一次使用App的时间
     */
    private static final String KEY_EXPERENCE_ACC = "acc123456";

    private static final String STATISTIC_TIP_KEY = "is_statistic_tip";//第一次进入统计页，显示Dialog

    private static final String FIRSTFRAGMENT_TIP_KEY = "is_firstfragment_tip";//第一次进入首页，显示Dialog

    private static final String MORE_TIP_KEY = "is_more_tip";//第一次进入更多页，显示Dialog

    /**
     * Forms only the middle of a key: saveStatisticPoint puts the region code before it and the
     * login name after it, so each region and user pair remembers its own point.
     */
    private static final String STATISTIC_POINT_KEY = "-statistic_point_key-";//记住统计页面的监测点
    /**
     * 缓存被选中城市的key
     */
    private static final String MEMORY_CITY_KEY = "memory_city_tip";

    /**
     * 缓存被选中因子的key
     */
    private static final String MEMORY_FACTOR_KEY = "memory_factor_tip";

    /**
     * 缓存当前的服务器地址
     */
    private static final String MEMORY_SERVERADDRESS_KEY = "memory_serveraddress_tip";
    /**
     * 添加activiti用户的key
     */
    private static final String ADD_ACTIVITI_USER_KEY = "add_activiti_user";


    /**
     * Both fields persist between showLogOutDialog calls, so a notice already on screen is reused
     * instead of being stacked with a second one.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private static final String REACT_NATIVE_TOKEN = "react_native_token";
    /**
     * Stores the token under REACT_NATIVE_TOKEN, and getRnToken reads it back from the same key.
     */
    public void setRnToken(Context context, String token) {
        PreferencesUtils.putSharePre(context,REACT_NATIVE_TOKEN,token);
    }

    public String getRnToken(Context context) {
        return PreferencesUtils.getSharePreStr(context,REACT_NATIVE_TOKEN);
    }

    private BaseHelper() {
    }

    /**
     * 单例
     */
    public static synchronized BaseHelper getInstance() {
        // Creation happens lazily under the class lock because getInstance is synchronized, so
        // concurrent first calls still share one object.
        if (mViewHelper == null) {
            mViewHelper = new BaseHelper();
        }
        return mViewHelper;
    }

    /**
     * 判断用户是否已经登陆过
     *
     * @param context 用于获取SharePreference
     * @return true:已登陆, false:未登录
     */
    public boolean isLoggedIn(Context context) {
        // Reads the flag that setLoggedIn writes as true and that clearLoginData resets to false.
        return PreferencesUtils.getSharePreBoolean(context, USER_LOGIN_FLAG);
    }

    /**
     * 设置用户登陆状态
     *
     * @param context 用于获取SharePreference
     */
    public void setLoggedIn(Context context, boolean value) {
        PreferencesUtils.putSharePre(context, USER_LOGIN_FLAG, value);
    }

    /**
     * 设置用户操作权限
     *
     * @param context
     * @param value   true 有权限， false 无权限
     */
    public void setOperatePermission(Context context, boolean value) {
        PreferencesUtils.putSharePre(context, USER_OPERATE_PERMISSION_FLAG, value);
    }

    /**
     * 判断用户是否有操作权限
     *
     * @param context
     * @return true 有权限， false 无权限
     */
    public boolean isOperatePermission(Context context) {
        return PreferencesUtils.getSharePreBoolean(context, USER_OPERATE_PERMISSION_FLAG);
    }


    /**
     * 缓存用户位置信息
     *
     * @param context 用于获取SharePreference
     * @param str
     */
    public void setUserLocation(Context context, String str) {
        PreferencesUtils.putSharePre(context, USER_LOCATION_KEY, str);
    }

    public String getUserLocation(Context context) {
        return PreferencesUtils.getSharePreStr(context, USER_LOCATION_KEY);
    }

    /**
     * 缓存用户选中的单位NAME
     *
     * @param context 用于获取SharePreference
     * @param str
     */
    public void setSelectUnitTag(Context context, String str) {
        PreferencesUtils.putSharePre(context, USER_UNIT_NAME_KEY, str);
    }

    public String getSelectUnitTag(Context context) {
        return PreferencesUtils.getSharePreStr(context, USER_UNIT_NAME_KEY);
    }

    /**
     * 缓存用户选中的页码
     *
     * @param context 用于获取SharePreference
     * @param page
     */
    public void setSelectUnitPage(Context context, int page) {
        PreferencesUtils.putSharePre(context, USER_UNIT_PAGE_KEY, page);
    }

    public int getSelectUnitPage(Context context) {
        return PreferencesUtils.getSharePreInt(context, USER_UNIT_PAGE_KEY);
    }

    /**
     * 缓存用户选中的因子Type
     *
     * @param context 用于获取SharePreference
     * @param json
     */
    public void setSelectCurrentTypeNames(Context context, String json) {
        PreferencesUtils.putSharePre(context, USER_UNIT_FACTOR_KEY, json);
    }

    public String getSelectCurrentTypeNames(Context context) {
        return PreferencesUtils.getSharePreStr(context, USER_UNIT_FACTOR_KEY);
    }

    /**
     * 缓存用户选中的因子IDS集合字符串
     *
     * @param context 用于获取SharePreference
     * @param json
     */
    public void setSelectCurrentTypeIds(Context context, String json) {
        PreferencesUtils.putSharePre(context, USER_UNIT_CURRENT_FACTOR_KEY, json);
    }

    public String getSelectCurrentTypeIds(Context context) {
        return PreferencesUtils.getSharePreStr(context, USER_UNIT_CURRENT_FACTOR_KEY);
    }

    /**
     * 缓存用户选中的因子JSON字符串
     *
     * @param context 用于获取SharePreference
     * @param json
     */
    public void setSelectCurrentTypeJSONStr(Context context, String json) {
        PreferencesUtils.putSharePre(context, CURRENT_FACTOR_TYPE_KEY, json);
    }

    public String getSelectCurrentTypeJSONStr(Context context) {
        return PreferencesUtils.getSharePreStr(context, CURRENT_FACTOR_TYPE_KEY);
    }

    /**
     * 缓存当前城市默认因子ID
     *
     * @param context  用于获取SharePreference
     * @param factorId
     */
    public void setDefaultFactorId(Context context, String factorId) {
        PreferencesUtils.putSharePre(context, DEFAULT_FACTOR_ID_KEY, factorId);
    }

    public String getDefaultFactorId(Context context) {
        return PreferencesUtils.getSharePreStr(context, DEFAULT_FACTOR_ID_KEY);
    }


    /**
     * 是否开启定位
     *
     * @param context 用于获取SharePreference
     * @param bool    true:开启, false:未开启
     */
    public void setOpenLocation(Context context, boolean bool) {
        PreferencesUtils.putSharePre(context, OPEN_LOCATION_KEY, bool);
    }


    /**
     * 获取定位开关的开启状态
     *
     * @param context 用于获取SharePreference
     * @return boolean
     */
    public boolean getOpenLocation(Context context) {
        return PreferencesUtils.getSharePreBoolean(context, OPEN_LOCATION_KEY);
    }

    /**
     * 清除用户登录信息，并清除推送标签
     *
     * @param context 用于获取SharePreference
     */
    public void loginOut(Context context) {
        // clearLoginData also calls clearData, so in-memory application data is gone before the
        // push tags are cleared.
        clearLoginData(context);
        PushManager.getInstance().clearJPushTags();
    }

    /**
     * 清除登录时缓存的登录数据
     *
     * @param context
     */
    public void clearLoginData(Context context) {
        // Credentials are overwritten with empty strings rather than removed, so getters such as
        // getCurrentUserToken afterwards read back an empty value.
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_USERNAME, "");
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_USERID, "");
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_TOKEN, "");
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_PASSWORD, "");
        PreferencesUtils.putSharePre(context, USER_LOGIN_FLAG, false);
        // The "success" key is set to "-1" here and to "0" by setLoggedIn, and "go_home" is reset
        // to "-1" alongside it.
        PreferencesUtils.putSharePre(context, "success", "-1");
        PreferencesUtils.putSharePre(context, "go_home", "-1");
        // Resets the city-set flag and empties the stored activiti user id, so checkCetCityFlag
        // and getActivitiUserFlag start over after logout.
        PreferencesUtils.putSharePre(context, SET_CITY_KEY, false);
        PreferencesUtils.putSharePre(context, ADD_ACTIVITI_USER_KEY, "");
        // Clearing in-memory application data comes last, after every preference has been reset.
        clearData();
    }


    /**
     * 缓存用户登录信息
     *
     * @param context
     * @param loginName
     * @param userId
     * @param password
     * @param token
     */
    public void setLoggedIn(Context context, String loginName, String userId, String password, String token) {
        // Writes the login name, a blanked password, the user id and the token, then sets
        // "success" to "0" and finally sets the login flag to true.
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_USERNAME, loginName);
        // The password is not kept; the token stands for the session.
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_PASSWORD, "");
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_USERID, userId);
        PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_TOKEN, token);
        PreferencesUtils.putSharePre(context, "success", "0");
        PreferencesUtils.putSharePre(context, USER_LOGIN_FLAG, true);

    }

    /**
     * 获取当前登录用户的loginName
     *
     * @param context
     * @return
     */
    public String getCurrentUserNameLoginName(Context context) {
        return PreferencesUtils.getSharePreStr(context, Const.APP_PREFERENCES_USERNAME);
    }

    /**
     * 获取当前登录用户的id，用于查询该用户
     *
     * @param context
     * @return
     */
    public String getCurrentUserId(Context context) {
        // Starts as "", so a logged-out caller gets an empty id; per-user keys then become, for
        // example, "_memory_city_tip" with nothing before the underscore.
        String currentUserId = "";
        if (isLoggedIn(context)) {
            currentUserId = PreferencesUtils.getSharePreStr(context, Const.APP_PREFERENCES_USERID);
            // When the id preference is empty but the user is logged in, the id is taken from the
            // User record and written back, so later calls read it straight from preferences.
            if (null == currentUserId || currentUserId.isEmpty()) {
                User user = BaseHelper.getInstance().getCurrentUser(context);
                if (null != user) {
                    currentUserId = user.getId();
                    PreferencesUtils.putSharePre(context, Const.APP_PREFERENCES_USERID, currentUserId);
                }
            }
        }
        return currentUserId;
    }

    /**
     * 获取当前登录用户的account数据
     *
     * @param context
     * @return
     */
    public User getCurrentUser(Context context) {

        // Checks the user held by the application first. Only on a miss does it query the User
        // table by the stored login name, and the result is put back into the application cache
        // even when it is null.
        User user = ZHHBPM25Application.getUser_2();
        if (null == user) {
            user = (User) DbHelper.getInstance(context).searchOneCriteria(User.class, "loginName", getCurrentUserNameLoginName(context));
            ZHHBPM25Application.setUser(user);
        }
        return user;
    }


    /**
     * 获取当前登录用户的token
     *
     * @param context
     * @return
     */
    public String getCurrentUserToken(Context context) {
        return PreferencesUtils.getSharePreStr(context, Const.APP_PREFERENCES_TOKEN);
    }


    /**
     * 设置记忆的城市
     *
     * @param context
     * @param cityname
     */
    public void setMemoryCity(Context context, String cityname) {
        // The key is "<userId>_memory_city_tip", so each user remembers their own city;
        // getMemoryCity reads the same key.
        PreferencesUtils.putSharePre(context, getCurrentUserId(context) + "_" + MEMORY_CITY_KEY, cityname);
    }

    /**
     * 保存用户真正使用过的Cityservicve
     *
     * @param context
     * @param bean
     */
    public void saveUserCity(Context context, ServerCityBean bean) {
        // A null bean leaves both tables untouched.
        if (bean != null) {
            // Rows come back ordered by timeStamp, newest first, so index 8 holds the ninth entry
            // in that order.
            List<CityWeather> list = DbHelper.getInstance(context).searchDesc(CityWeather.class, "timeStamp", true);
            CityWeather ctemp = (CityWeather) DbHelper.getInstance(context).searchOneCriteria(CityWeather.class, "cityName", bean.getName());
            // Example: nine cities are cached and a new tenth one arrives. ctemp is null and the
            // size is 9, so the row at index 8 is deleted, leaving eight before the new row is
            // saved. When the city is already cached, nothing is evicted and its own row is
            // replaced below.
            if (ctemp == null && list != null && list.size() >= 9) {//集合中没有当前城市，并且已缓存9条最近使用的城市数据，则删除一个时间最远的城市，然后保存此城市
                ctemp = list.get(8);
                DbHelper.getInstance(context).deleteCriteria(CityWeather.class, "cityName", ctemp.getCityName());
            }
            // ctemp is replaced by a fresh record; the evicted row was only needed for its name.
            ctemp = new CityWeather();
            ctemp.setCityCode(bean.getCode());
            ctemp.setCityName(bean.getName());
            // Deleting by name before saving leaves one row per city name.
            DbHelper.getInstance(context).deleteCriteria(CityWeather.class, "cityName", bean.getName());//先删除一个
            DbHelper.getInstance(context).save(ctemp);//再保存
            //先将ServerCityBean 删除。 再保存
            DbHelper.getInstance(context).deleteCriteria(ServerCityBean.class, "name", bean.getName());
            DbHelper.getInstance(context).save(bean);
        }
    }

    /**
     * 获取记忆的城市
     *
     * @param context
     * @return
     */
    public ServerCityBean getMemoryCity(Context context) {
        // The remembered value is used as the lookup key in up to three queries, tried in turn
        // until one returns a result.
        String city = PreferencesUtils.getSharePreStr(context, getCurrentUserId(context) + "_" + MEMORY_CITY_KEY);
        ServerCityBean cityBean = (ServerCityBean) DbHelper.getInstance(context).searchOne(ServerCityBean.class, city);
        // First fallback is the full city list filled by requestAllCity. A hit is copied into a
        // ServerCityBean with only its code, center coordinates and name set.
        if (cityBean == null) {
            AllCityBean b = new AllCityBean();
            b = (AllCityBean) DbHelper.getInstance(context).searchOne(AllCityBean.class, city);
            if (b != null) {
                cityBean = new ServerCityBean();
                cityBean.setCode(b.getCode());
                cityBean.setCenterLatitude(b.getCenterLatitude());
                cityBean.setCenterLongitude(b.getCenterLongitude());
                cityBean.setName(b.getName());
            } else {
                // Last fallback looks the value up as a city code; if this also misses, the caller
                // gets null.
                cityBean = (ServerCityBean) DbHelper.getInstance(context).searchCityCode(ServerCityBean.class, city);
            }
        }
        return cityBean;
    }


    /**
     * 设置为北京
     *
     * @param context
     * @return
     */
    public ServerCityBean getDefaultCity(Context context) {
        // Returns the cached bean when one exists. Otherwise it builds one from the literals
        // below, and that bean is not saved to the database.
        ServerCityBean cityBean = (ServerCityBean) DbHelper.getInstance(context).searchOne(ServerCityBean.class, "110000");
        if (cityBean == null) {
            cityBean = new ServerCityBean();
            cityBean.setCode("110000");
            cityBean.setCenterLatitude(116.40717);
            cityBean.setCenterLongitude(39.90469);
            cityBean.setFactorId("c0b8aeddedd8486581676477e83dee04");
            cityBean.setServerUrl("http://demo.example/eoms");
            cityBean.setName("北京市");
            cityBean.setPinyin("bei,jing,");
        }
        return cityBean;
    }

    /**
     * 设置记忆的服务器地址
     *
     * @param context
     * @param serverAddress
     */
    public void setMemoryServerAddress(Context context, String serverAddress) {
        // A null address is stored as "", so the key always holds a string.
        if (null == serverAddress) {
            serverAddress = "";
        }
        // The key is prefixed with the current region code, so each region keeps its own address;
        // getMemoryServerAddress builds the same key.
        PreferencesUtils.putSharePre(context, ZHHBPM25Application.getCurrentRegionCode() + "_" + MEMORY_SERVERADDRESS_KEY, serverAddress);
    }

    /**
     * 获取记忆的服务器地址
     *
     * @param context
     * @return
     */
    public String getMemoryServerAddress(Context context) {
        return PreferencesUtils.getSharePreStr(context, ZHHBPM25Application.getCurrentRegionCode() + "_" + MEMORY_SERVERADDRESS_KEY);
    }

    /**
     * Keyed per user in the same way as setMemoryCity; getMemoryFactor turns the stored id back
     * into a bean through PMUtil.getFactorById.
     */
    public void setMemoryFactor(Context context, String factorId) {
        PreferencesUtils.putSharePre(context, getCurrentUserId(context) + "_" + MEMORY_FACTOR_KEY, factorId);
    }

    /**
     * 获取记忆的因子
     *
     * @param context
     * @return
     */
    public FactorBean getMemoryFactor(Context context) {
        String factorId = PreferencesUtils.getSharePreStr(context, getCurrentUserId(context) + "_" + MEMORY_FACTOR_KEY);
        return PMUtil.getFactorById(context, factorId);
    }


    public void clearData() {
        ZHHBPM25Application.clearAppData();
    }


    /**
     * 退出登录
     *
     * @param mContext
     */
    public void showLogOutDialog(final Context mContext) {
        // Builds a new builder and dialog unless a dialog from an earlier call is still showing;
        // in that case the existing dialog is kept as it is.
        if (builder == null || dialog == null || !dialog.isShowing()) {
            builder = new AlertDialog.Builder(mContext);
            builder.setTitle("下线通知");
            builder.setMessage("您的账号已在其他设备登录，需要重新登录！");
            // Not cancelable, so the user must press one of the two buttons to leave the notice.
            builder.setCancelable(false);
            // Both buttons call ZHHBPM25Application.exit(). This button then opens
            // APPSMSLoginActivity from the passed context, while the negative button ends the
            // process with System.exit(0).
            builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ZHHBPM25Application.exit();
                    Intent i = new Intent(mContext, APPSMSLoginActivity.class);
                    mContext.startActivity(i);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ZHHBPM25Application.exit();
                    System.exit(0);
                }
            });
            dialog = builder.create();
        }
        if (dialog==null){
            dialog = builder.create();
        }
        // Repeated calls while the notice is visible change nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


    /**
     * 用户登出消息请求
     *
     * @param context
     */
    public void requestLogOut(Context context) {
        HashMap<String, String> params = new HashMap<>();
        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        params.put("userId ", userId);
        params.put("deviceToken", "");

        // The user id is appended to the request path; the response and any error are only logged.
        String requestUrl = "http://demo.example/eoms/rest/Login/loginOut/" + userId;
        VolleyTool.getInstance(context).volleyGetRequest(requestUrl, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("tag", response.toString());
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

    }


    /**
     * 创建头像路径
     *
     * @param context
     */
    public File createImagePath(Context context) {
        // Builds <external files dir>/avatar/<loginName>.png, one file per login name, so each
        // user gets a separate avatar path.
        String photoPath = context.getExternalFilesDir("avatar").getAbsolutePath() + File.separator + BaseHelper.getInstance().getCurrentUserNameLoginName(context) + ".png";
        File photoFile = new File(photoPath);
        // An existing file is returned untouched.
        if (photoFile.exists()) {
            return photoFile;
        }
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        // Creates an empty file. An IOException is only printed and the File is still returned, so
        // the caller cannot tell from the result whether the file exists.
        try {
            photoFile.createNewFile();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return photoFile;
    }

    /**
     * 获取当前应用的版本号
     *
     * @param context
     * @return
     */
    public String getVersion(Context context) {
        // The string resource is the fallback returned if the package lookup throws
        // NameNotFoundException.
        String defaultVersion = context.getResources().getString(R.string.common_version_code);
        String version = defaultVersion;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /*
    * 去除拼音为null的项
    * */
    public void removeNullPinyin(List<AllCityBean> list) {
        // After a removal, i-- makes the loop check the same index again, which now holds the next
        // element. Example: pinyins ["a", "", "", "b"]. At i=1 the first empty entry is removed
        // and i drops to 0; the loop returns to 1, removes the second empty entry, and the list
        // ends as ["a", "b"].
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                String pinyin = list.get(i).getPinyin();
                if (TextUtils.isEmpty(pinyin)) {
                    list.remove(i);
                    i--;
                }
            }
        }
    }

    /*
    * 去除拼音为null的项
    * */
    public void removeNullPinyinForServer(List<ServerCityBean> list) {
        // Uses the same in-place removal and index step-back as removeNullPinyin, here for
        // ServerCityBean lists.
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                String pinyin = list.get(i).getPinyin();
                if (TextUtils.isEmpty(pinyin)) {
                    list.remove(i);
                    i--;
                }
            }
        }
    }


    /**
     * The callback receives status "1" with the parsed list on success, and "-1" with null on
     * failure or network error.
     */
    public interface OnAllCityCallBack {
        void onAllCityCallBack(String status, List<AllCityBean> allCitys);
    }

    /**
     * 获取服务器所有城市列表的请求（更新数据库）（要求当前类包含上下文）
     *
     * @param mContext
     * @param callback
     */
    public void requestAllCity(final Context mContext, final OnAllCityCallBack callback) {
        ToastUtil.showLongToast(mContext, "加载城市列表需要一点时间,请稍等");
        VolleyTool.getInstance(mContext).volleyGetRequest("http://demo.example:9000/oprate/rest/oprate/system/getCityList",
                new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        List<AllCityBean> allCityBeans = null;
                        AllCityBean allCityBean = null;
                        String status = "-1";
                        //回调AllCityBean结果集
                        try {
                            // A status of "1" means success. Any other status shows the server's
                            // msg as a toast, and the callback then gets that status with a null
                            // list.
                            status = response.optString("status");
                            String msg = response.optString("msg");
                            if ("1".equals(status)) {
                                allCityBeans = JSON.parseArray(response.getString("result"), AllCityBean.class);
                                for ( AllCityBean allCitySubBean : allCityBeans ) {
                                    allCityBean = allCitySubBean;
                                    if (allCityBean.getPinyin() == null || allCityBean.getPinyin().isEmpty()) {
                                        // A null or empty pinyin is filled in from the city name,
                                        // or from "z" when the name is null, before the list is
                                        // saved.
                                        allCityBean.setPinyin(ChineseCharToEn.convertHanzi2Pinyin((allCityBean.getName()==null?"z":allCityBean.getName()), true));
                                    }
                                }
                                // Rows matching name != "null" are deleted before the new list is
                                // saved, so the stored city list is replaced by the server's list
                                // rather than merged with it.
                                DbHelper.getInstance(mContext).deleteCriteria(AllCityBean.class, "name", "!=", "null");
                                DbHelper.getInstance(mContext).saveOrUpdateAll(allCityBeans);
                            }else {
                                ToastUtil.showShortToast(mContext, msg);
                            }
                        } catch (Exception exception) {
                            // Any exception forces status "-1"; allCityBeans can still be non-null
                            // if the failure came after parsing.
                            exception.printStackTrace();
                            status = "-1";
                        } finally {
                            // Because this sits in finally, the callback runs once for every
                            // response, whatever happened above.
                            if (null != callback) {
                                callback.onAllCityCallBack(status, allCityBeans);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != callback) {
                            callback.onAllCityCallBack("-1", null);
                        }
                    }
                });
    }


    public interface OnAlarmListCallback {
        void onAlarmCallBack(String status, List<AlarmBean> alarms);
    }

    /**
     * 获取报警信息（展示最新的未解除报警信息。要求包含上下文）
     *
     * @param context
     * @param callback
     */
    public void requestAlarmList(final Context context, int type, int page, final OnAlarmListCallback callback) {

        String userId = BaseHelper.getInstance().getCurrentUserId(context);
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        String url;
        // Types 2 and 3 add an alarmType filter, and any other type asks for all alarm types.
        // Every request asks for open alarms (isClosed=0) for the current user and region, newest
        // first, 20 per page.
        if (type==3||type==2){
            url = "http://demo.example:9000/oprate/rest/oprate/alarm/getUserAlarmList?map[userId]=" + userId + "&map[regionCode]=" + regionCode + "&map[alarmType]="+type+"&map[isClosed]=0&orderBy=alarm_time&orderType=desc&currentPage=" + page + "&pageSize=20";
        }else {

        url = "http://demo.example:9000/oprate/rest/oprate/alarm/getUserAlarmList?map[userId]=" + userId + "&map[regionCode]=" + regionCode + "&map[isClosed]=0&orderBy=alarm_time&orderType=desc&currentPage=" + page + "&pageSize=20";
        }

        Log.v("mingurl",url);
        VolleyTool.getInstance(context).volleyGetRequest(url, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        String status = "-1";
                        // Starts as an empty list, so a response with a status other than "1"
                        // hands the callback an empty list, while the network-error path hands it
                        // null.
                        List<AlarmBean> alarmBeans = new ArrayList<AlarmBean>();
                        try {
                            status = response.optString("status");
                            String msg = response.optString("msg");
                            if ("1".equals(status)) {
                                JSONObject resultJSON = response.optJSONObject("result");
                                alarmBeans = JSON.parseArray(resultJSON.optString("resultList"), AlarmBean.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (null != callback) {
                                callback.onAlarmCallBack(status, alarmBeans);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (null != callback) {
                            callback.onAlarmCallBack("-1", null);
                        }
                    }
                });
    }


    /**
     * 发送异常Log信息
     *
     * @param mContext
     */
    public void sendCrashLog(final Context mContext) {

        // Only the first stored crash record is uploaded per call; the rest wait for later calls.
        List<MyCrashInfo> list = DbHelper.getInstance(mContext).search(MyCrashInfo.class);
        if (list != null && list.size() > 0) {
            final MyCrashInfo crashInfo = list.get(0);
            // The record's crash file is sent as the "files" part, with the record's user id,
            // client type, app code, key and version name as form fields.
            final File file = new File(crashInfo.getCrashFile());
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", crashInfo.getUserId());
            params.put("appClientType", crashInfo.getAppClientType());
            params.put("appCode", crashInfo.getAppCode());
            params.put("appKey", crashInfo.getAppKey());
            params.put("appVersionName", crashInfo.getAppVersionName());

            VolleyTool.getInstance(mContext).volleyPostFile("http://demo.example/eoms/rest/app/uploadAppLog",
                    new VolleyTool.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("--------- send LOG ERROR!");
                        }
                    },
                    new VolleyTool.ResponseListenerString() {
                        @Override
                        public void onResponse(String data) {
                            System.out.println("volleyPostFile : " + data);
                            try {
                                // A body that is not JSON is caught and printed, and the record
                                // and its file stay for a later retry.
                                JSONObject response = new JSONObject(data);
                                String status = response.optString("status");
                                if ("1".equals(status)) {//发送UncaughtException Log成功后，清除本地数据
                                    // The row is deleted by its crashFile path and the file is
                                    // removed, so the next call moves on to the next record. When
                                    // the status is not "1", both stay and the same record is sent
                                    // again.
                                    DbHelper.getInstance(mContext).deleteCriteria(MyCrashInfo.class, "crashFile", crashInfo.getCrashFile());
                                    file.delete();
                                    System.out.println("--------- send LOG SUCCESS!");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new VolleyTool.UploadProgressListener() {
                        @Override
                        public void onProgressed(int progress) {
                            System.out.println("progress:" + progress);
                        }
                    },
                    "files", file, params);
        }
    }


    /**
     * 判断是不是第一次登陆（直接判断时，获取preference）
     *
     * @param context
     * @return false 不是第一次登陆， true 是第一次登陆
     */
    public boolean isFirstTime(Context context) {
        // The key is the version name itself, so a version with a new name makes isFirstTime true
        // again until setFirstTime is called.
        boolean result = PreferencesUtils.getSharePreBoolean(context, BaseHelper.getInstance().getVersion(context));
        return !result;
    }

    /**
     * 设置第一次登陆标识（判断完直接调用）
     *
     * @param context
     */
    public void setFirstTime(Context context) {
        PreferencesUtils.putSharePre(context, BaseHelper.getInstance().getVersion(context), true);
    }

    /**
     * 获取当前屏幕宽、高
     *
     * @param context
     * @return 宽、高
     */
    @SuppressWarnings("deprecation")
    public int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's size in pixels as {width, height}, read through the
        // getters that the annotation marks deprecated.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int[] wh = new int[]{width, height};
        return wh;
    }

    /**
     * 显示当前页面的使用规则
     *
     * @param context
     * @param mBaseActivity
     */
    public void checkAndShowStatisticTip(Context context, Activity mBaseActivity, int layoutType) {
        // The flag is false until the first call. After that, each call shows a toast asking the
        // user to pick a monitoring point instead of the tip.
        boolean isNotFirst = PreferencesUtils.getSharePreBoolean(context, STATISTIC_TIP_KEY);
        if (!isNotFirst) {
            StatisticFragmentTipDialog statisticFragmentTip = new StatisticFragmentTipDialog(mBaseActivity, layoutType);
            statisticFragmentTip.show();
            // The flag is written straight after show, so the tip appears only once even if it is
            // dismissed at once.
            PreferencesUtils.putSharePre(context, STATISTIC_TIP_KEY, true);
        } else {
            ToastUtil.showShortToast(context,"请选择监测点");
        }
    }

    /**
     * 展示首页的使用规则
     *
     * @param mContext
     * @param mBaseActivity
     */
    public void checkAndShowFirstFragmentTip(Context mContext, final Activity mBaseActivity, int layoutType_first) {
        //首页
        try {

            boolean isNotFirstFragment = PreferencesUtils.getSharePreBoolean(mContext, FIRSTFRAGMENT_TIP_KEY);
            final int layoutType = layoutType_first;
            if (!isNotFirstFragment) {
                StatisticFragmentTipDialog statisticFragmentTip = new StatisticFragmentTipDialog(mBaseActivity, layoutType);
                statisticFragmentTip.show();
                // When the first tip closes, a second tip with the point-change layout follows;
                // this chain happens only on the first visit to the home page.
                statisticFragmentTip.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        StatisticFragmentTipDialog statisticFragmentTip = new StatisticFragmentTipDialog(mBaseActivity, R.layout.layout_dialog_point_change);
                        statisticFragmentTip.show();

                    }
                });


                PreferencesUtils.putSharePre(mContext, FIRSTFRAGMENT_TIP_KEY, true);

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed. If it happens before the flag is written,
            // the tip is tried again on the next call.
            e.printStackTrace();
        }
    }

    /**
     * 展示更多的使用规则
     *
     * @param context
     */
    public void checkAndShowMoreTip(Context context, Activity mBaseActivity, int layoutType) {
        // Follows the same one-time pattern as the statistic tip, but later calls do nothing
        // instead of showing a toast.
        boolean isNotFirstMore = PreferencesUtils.getSharePreBoolean(context, MORE_TIP_KEY);
        if (!isNotFirstMore) {
            StatisticFragmentTipDialog statisticFragmentTip = new StatisticFragmentTipDialog(mBaseActivity, layoutType);
            statisticFragmentTip.show();
            PreferencesUtils.putSharePre(context, MORE_TIP_KEY, true);
        }
    }


    public interface AccessTokenCallBack {
        void onAccessTokenCallBack(String openId, String accessToken);
    }

    /**
     * @param mContext 上下文环境
     * @param url      请求地址
     */

    public static void requestAccessToken(Context mContext, String url, final AccessTokenCallBack callback) {
        VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String openId = "";
                        String accessToken = "";
                        try {
                            // A missing field throws JSONException, so that value and those after
                            // it stay "". Example: openid present but access_token missing gives
                            // (openid, ""). On a network error both values are null, so callers
                            // can tell the two cases apart.
                            openId = response.getString("openid").toString().trim();
                            accessToken = response.getString("access_token").toString().trim();
                            Log.i("tag", "openid = " + openId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (null != callback) {
                                callback.onAccessTokenCallBack(openId, accessToken);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != callback) {
                            callback.onAccessTokenCallBack(null, null);
                        }
                    }
                });
    }


    public interface UIDCallBack {
        void onUIDCallBack(String nickName, String uid);
    }

    /**
     * @param mContext 上下文环境
     * @param url      请求地址
     */
    public static void requestUID(Context mContext, String url, final UIDCallBack callback) {
        VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", "response -> " + response.toString());
                        String nickName = "";
                        String UID = "";
                        try {
                            // Reads the same way as requestAccessToken: a missing "nickname"
                            // leaves both values "", and a missing "unionid" leaves only the uid
                            // "". A network error passes null for both.
                            nickName = response.getString("nickname");
                            UID = response.getString("unionid");
                            Log.i("tag", "nickname = " + nickName);
                            Log.i("tag", "unionid = " + UID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (null != callback) {
                                callback.onUIDCallBack(nickName, UID);
                            }
                        }
                    }
                },
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != callback) {
                            callback.onUIDCallBack(null, null);
                        }
                    }
                });
    }


    /**
     * 设置是否设置过城市
     *
     * @param context 用于获取SharePreference
     * @param bool    true:已设置, false:未设置
     */
    public void setCityFlag(Context context, boolean bool) {
        // clearLoginData writes false here on logout; checkCetCityFlag reads the flag back.
        PreferencesUtils.putSharePre(context, SET_CITY_KEY, bool);
    }

    /**
     * 判断是否设置过城市
     *
     * @param context 用于获取SharePreference
     * @return boolean true:已设置, false:未设置
     */
    public boolean checkCetCityFlag(Context context) {
        return PreferencesUtils.getSharePreBoolean(context, SET_CITY_KEY);
    }

    /**
     * 设置用户记忆的监测点id
     *
     * @param context 用于获取SharePreference
     * @param pointId 监测点id
     */
    public void saveStatisticPoint(Context context, String pointId) {
        String user = getInstance().getCurrentUserNameLoginName(context);
        // The key is regionCode + "-statistic_point_key-" + loginName; getStatisticPoint builds
        // the same string to read the point back.
        PreferencesUtils.putSharePre(context, ZHHBPM25Application.getCurrentRegionCode() + STATISTIC_POINT_KEY + user, pointId);
    }

    /**
     * 获取缓存在SharedPreferences中用户选中的监测点Id
     *
     * @param context 用于获取SharePreference
     * @return 监测点id
     */
    public String getStatisticPoint(Context context) {
        String user = getInstance().getCurrentUserNameLoginName(context);
        return PreferencesUtils.getSharePreStr(context, ZHHBPM25Application.getCurrentRegionCode() + STATISTIC_POINT_KEY + user);
    }

    /**
     * 保存添加activiti用户的id
     *
     * @param mContext
     */
    public void saveActivitiUserFlag(Context mContext) {
        // Stores the current user id, so isAddActivitiUser stays true only while the same user
        // remains logged in.
        PreferencesUtils.putSharePre(mContext, ADD_ACTIVITI_USER_KEY, getCurrentUserId(mContext));
    }

    /**
     * 获取当前已添加的activiti用户id
     *
     * @param mContext
     * @return
     */
    public String getActivitiUserFlag(Context mContext) {
        return PreferencesUtils.getSharePreStr(mContext, ADD_ACTIVITI_USER_KEY);
    }

    /**
     * 是否已经添加了当前登录用户的activiti用户id
     *
     * @param mContext
     * @return
     */
    public boolean isAddActivitiUser(Context mContext) {
        String currentUserId = getCurrentUserId(mContext);
        String activitiUserFlag = getActivitiUserFlag(mContext);
        // Returns true only when the stored id equals the current user id; clearLoginData resets
        // the stored id to "".
        if (!activitiUserFlag.equals(currentUserId)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 获取当前用户所有监测点的Id
     *
     * @return 当前用户所有监测点的Id
     */
    public String getUserPointIds() {
        StringBuffer pointIds = new StringBuffer();
        // Reads the point list held by the application and joins the ids with commas and no
        // trailing comma: ids p1, p2, p3 give "p1,p2,p3", and an empty list gives "".
        List<PointBean2> pointBeen = ZHHBPM25Application.getPointList();
        for (int i = 0; i < pointBeen.size(); i++) {
            PointBean2 pointBean = pointBeen.get(i);
            if (i != 0)
                pointIds.append("," + pointBean.getPointId());
            else {
                pointIds.append(pointBean.getPointId());
            }
        }
        return pointIds.toString();
    }

    /**
     * 判断第一次使用APP是否已经超过15天
     *
     * @param mContext
     * @return
     */
    public boolean checkExperenceAcc(Context mContext) {
        long firstLoadAppTime = PreferencesUtils.getSharePreLong(mContext, KEY_EXPERENCE_ACC);
        // A stored value of zero is treated as not yet recorded and returns true.
        if (firstLoadAppTime == 0) {
            return true;
        } else {
            // 1296000000 ms equals 15 × 24 × 3600 × 1000. An elapsed time exactly at that limit
            // still returns true.
            if ((System.currentTimeMillis() - firstLoadAppTime) <= 1296000000L) {//15天倒计时
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 设置用户当前头像路径
     *
     * @param mContext
     * @param url
     */
    public void setUserPhotoUrl(Context mContext, String url) {
        // The key is the photo-url prefix followed directly by the current user id with no
        // separator, so each user keeps their own url.
        PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_PHOTOURL+getCurrentUserId(mContext), url);
    }
}
