/*
 * Runs a background Android service that reacts to pushed messages, refreshes offline H5 pages and
 * tracks the device location with the Baidu SDK. Push intents are parsed on a worker thread: when
 * the user opened them they launch a detail screen, otherwise plain messages and alarms are saved
 * to the database. Each location fix from the Baidu helper is written to shared storage as JSON.
 * For users in the matching roles it adds up the distance moved and, past a threshold, calls
 * sendPosition, which reads that JSON back, looks up the user's office and reports the point to
 * the server. The static context, the points p1 and p2, and the running distance are shared by
 * these callbacks, and onDestroy starts the service again.
 */
package com.iss.zhhb.pm25.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.common.appupdate.ApkUpdateH5Manager;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.utils.AppUtils;
import com.android.common.utils.PreferencesUtils;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.AlarmDetailAcivity;
import com.iss.zhhb.pm25.activity.MessageDetailAcivity;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.bean.AlarmBean;
import com.iss.zhhb.pm25.bean.AlarmMessageBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.bean.UserMessage;
import com.iss.zhhb.pm25.bean.UserRoleInfo;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.LocationUtil;
import com.iss.zhhb.pm25.util.NotificationUtils;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.util.TaskHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Baidu location listener so that the helper started in startLocation delivers each
 * fix to LocationChangeListener.
 */
public class ZHHBCoreService extends Service implements
        BaiduMapLocationHelper.OnLocationChangeListener {
    /**
     * Static so the main-thread Handler and the worker-thread callbacks can reach the service; it
     * is set in onCreate, which runs before any onStartCommand.
     */
    private static Context mContext;
    public static final String ACTION_XMPP_MSG = "com.iss.zhhb.pm25.pm_data";
    public static final String ACTION_XMPP_H5 = "messageH5";
    public static final String ACTION_START_LOCATION = "com.iss.zhhb.pm25.start_location";
    public static final String ACTION_STOP_LOCATION = "com.iss.zhhb.pm25.stop_location";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_ACT = "act";
    /**
     * p2 holds the latest fix and is the start point for the next distance step; p1 is set to p2
     * on the first fix and after a report the server accepts with status "1".
     */
    LatLng p1, p2;
    protected DownloadUtil downloadUtil;
    // 百度定位信息 begin
    private LocationClient mLocClient; // 定位器
    /**
     * Bound to the main looper, so what 16 and what 17 run on the UI thread whatever thread posts
     * them; stopping location removes both message codes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 16) {
                sendPosition(mContext);
            } else if (msg.what == 17) {
                startLocation(mContext, true);
            }
        }
    };

    // 百度定位信息 end
    @Override
    public void onCreate() {
        // Must be set before the intent branches below, because they use mContext rather than
        // this.
        mContext = this;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The action checks are separate ifs rather than else-ifs, but an intent has one
            // action, so at most one branch runs per start.
            if (ACTION_XMPP_MSG.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                String act = intent.getStringExtra(KEY_ACT);

                // An empty or missing message body is dropped without starting the worker thread.
                if (!TextUtils.isEmpty(message)) {
                    processMessage(message, extras, act);
                }
            }
            if (ACTION_XMPP_H5.equals(intent.getAction())) {
                // getExternalFilesDir can return null when external storage is unavailable; the
                // path then becomes an empty string instead of throwing.
                File h5Dir = mContext.getExternalFilesDir("h5Pages");
                String h5_path = h5Dir == null ? "" : h5Dir.getAbsolutePath() + File.separator;

                File zhzFile = new File(h5_path);
                // A missing or empty page folder resets the stored version to "0.1", so the update
                // check below asks for the full package rather than trusting a stale code.
                if (!zhzFile.exists()) {
                    PreferencesUtils
                            .putSharePre(mContext, "h5_code", "0.1");

                } else {
                    String[] zhzList = zhzFile.list();
                    if (zhzList.length <= 0) {
                        PreferencesUtils.putSharePre(mContext, "h5_code",
                                "0.1");
                    }
                }
                // If nothing was ever stored the URL still falls back to "0.1"; for example a
                // stored "1.2" gives a request ending in "/1.2".
                String currentCode = PreferencesUtils.getSharePreStr(mContext,
                        "h5_code");
                String url = "http://demo.example:9000/oprate/rest/oprate/appHtml/checkUpdate/HtmlTest/" + (TextUtils.isEmpty(currentCode) ? "0.1" : currentCode);

                // The second argument is the REST base that the update manager uses for its
                // download requests.
                ApkUpdateH5Manager.getInstance(mContext).requestZip(mContext, url, "http://demo.example:9000/oprate/rest");
            }
            if (ACTION_START_LOCATION.equals(intent.getAction())) {
                // The flag picks start (true) or stop (false); a start intent without the extra
                // therefore stops location.
                boolean flag = intent.getBooleanExtra("flag", false);
                if (flag) {
                    startLocation(this, flag);
                } else {
                    startLocation(this, flag);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Parses the push body off the main thread; act "open" means the user tapped the notification,
     * so a screen is shown, while any other act only stores message and alarm types.
     */
    private void processMessage(final String message, final String extras,
                                final String act) {
        System.out.println("processMessage : " + message + "_" + extras);
        // Only JSONException is caught, so a fastjson parse failure or a null field ends this
        // thread without affecting the service.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject msg = new JSONObject(message);
                    // optString returns an empty string when the key is missing, so the equals
                    // checks below cannot throw and such messages fall through every branch.
                    String messageType = msg.optString("messageType");
                    // 消息
                    if (messageType.equals("message")
                            || messageType.equals("offlineAlarm")
                            || messageType.equals("overProofAlarm")
                            || messageType.equals("overProofWaringAlarm")) {
                        // The three alarm types are copied into an AlarmBean for the alarm screen,
                        // and the value is used for both the monitored value and the excess rate;
                        // plain messages go to the message screen.
                        if ("open".equals(act)) {
                            UserMessage userMessage = com.alibaba.fastjson.JSON.parseObject(msg.toString(),
                                    UserMessage.class);
                            if (messageType.equals("offlineAlarm")
                                    || messageType.equals("overProofAlarm")
                                    || messageType.equals("overProofWaringAlarm")) {

                                AlarmBean alarm = new AlarmBean();
                                alarm.setAlarm_content(userMessage.getContent());
                                alarm.setAlarm_name(userMessage.getTitle());
                                alarm.setAlarmTime(userMessage.getTime());
                                alarm.setMonitor_value(""
                                        + userMessage.getValue());
                                alarm.setExcessive_rate(""
                                        + userMessage.getValue());
                                alarm.setFactor_name(userMessage
                                        .getFactorName());
                                alarm.setAlarm_type(userMessage
                                        .getMessageType());
                                alarm.setPoint_name(userMessage.getPointName());

                                // FLAG_ACTIVITY_NEW_TASK is needed because an activity is started
                                // from a service context, not from an activity.
                                startActivity(new Intent(mContext,
                                        AlarmDetailAcivity.class)
                                        .addFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("bean", alarm));
                            } else {
                                startActivity(new Intent(mContext,
                                        MessageDetailAcivity.class)
                                        .addFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("message", userMessage));
                            }
                        } else {
                            // Unopened message and alarm pushes are saved for later listing; case
                            // and update_app pushes are not stored when not opened.
                            UserMessage userMessage = com.alibaba.fastjson.JSON.parseObject(msg.toString(),
                                    UserMessage.class);
                            DbHelper.getInstance(mContext).save(userMessage);
                        }

                    }
                    // 其他
                    else if (messageType.equals("logout")) {
                        // 不做处理
                    }
                    // 任务派发
                    else if (messageType.equals("case")) {
                        if ("open".equals(act)) {
                            TaskBean task = com.alibaba.fastjson.JSON.parseObject(msg.toString(), TaskBean.class);

                            startActivity(new Intent(mContext,
                                    TaskDetailActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("taskBean", task));
                        }
                    } else if (messageType.equals("update_app")) {
                        if ("open".equals(act)) {
                            // The update link goes through openUri, which drops empty links and
                            // any scheme other than http or https.
                            String basePath = msg.optString("updateUrl");
                            openUri(mContext, basePath);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Maps offlineAlarm, overProofAlarm and logout to an icon and text; any other type leaves icon
     * at -1, a null PendingIntent and an empty message.
     */
    private void shwoNotice(AlarmMessageBean messageBean) {
        if (messageBean != null) {
            String msg = "";
            PendingIntent pi = null;
            int icon = -1;
            String messageType = messageBean.getMessageType();
            // A random request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT does
            // not replace the extras of an earlier notification.
            int pi_code = new Random().nextInt();
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (messageType.equals("offlineAlarm")) {
                pi = PendingIntent.getActivity(mContext, pi_code, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                icon = R.drawable.icon_alarminfo_unhand_offline;
                msg = messageBean.getContent();
            } else if (messageType.equals("overProofAlarm")) {
                pi = PendingIntent.getActivity(mContext, pi_code, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                icon = R.drawable.icon_alarminfo_unhand_overline;
                msg = messageBean.getContent();
            } else if (messageType.equals("logout")) {
                pi = PendingIntent.getActivity(mContext, pi_code, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                icon = R.drawable.icon_alarminfo_unhand_overline;
                msg = "您的账号已在其他设备登录";
            }

            NotificationUtils.getInstance(mContext).showNotify(icon, "PM25告警信息",
                    msg, "", "", pi);
        }
    }

    /**
     * 开始定位 isStart:true为开始，false为结束
     */
    private void startLocation(Context ac, boolean isStart) {
        // Starting keeps the returned client in mLocClient so that stopLocation and onDestroy can
        // stop the same client later.
        if (isStart) {
            mLocClient = BaiduMapLocationHelper.getInstance().startLocation(
                    mContext, this);
        } else {
            // Pending upload (16) and restart (17) messages are removed first, so a queued message
            // cannot restart tracking after a stop.
            mHandler.removeMessages(16);
            mHandler.removeMessages(17);
            stopLocation(mContext);
        }
    }

    /**
     * Passes the stored client to the helper; after onDestroy clears mLocClient, later calls pass
     * null.
     */
    private void stopLocation(Context ac) {
        // 退出时销毁定位
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
    }

    /**
     * Reads the last stored location rather than a live fix, so it reports whatever
     * LocationChangeListener last saved.
     */
    public void sendPosition(final Context mContext) {
        String positionStr = BaseHelper.getInstance().getUserLocation(
                mContext);
        final User user = BaseHelper.getInstance().getCurrentUser(mContext);
        com.alibaba.fastjson.JSONObject position = com.alibaba.fastjson.JSONObject.parseObject(positionStr);
        // No stored location, or text that fastjson parses to null, ends the call before any role
        // lookup or trail saving.
        if (position == null) {
            return;
        }

        position.getString("cityCode");
        final String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        final String longitude = position.getString("longitude");// 经度
        final String latitude = position.getString("latitude");// 纬度
        final String address = position.getString("address");// 地址
        // The role lookup is asynchronous; the server report is built only in its callback, and
        // only when the status is "1".
        SysUserHelper.getInstance().UserRoleInfoByRegion(mContext, user.getId(), regionCode,
                new SysUserHelper.OnUserRoleByRegion() {
                    @Override
                    public void onUserRoleByRegion(String status, UserRoleInfo info) {
                        // A null or empty office name becomes "", so the encoded officeName
                        // parameter is empty rather than the text "null".
                        if ("1".equals(status)) {
                            String info_officeName = info.getOfficeName();
                            if (info_officeName == null
                                    || info_officeName.length() <= 0) {
                                info_officeName = "";
                            }
                            StringBuilder sb = new StringBuilder();
                            try {
                                // 站点实时数据保存，坐标先做转换
                                LatLng sourceLatLng = new LatLng(
                                        Double.valueOf(latitude),
                                        Double.valueOf(longitude));
                                // The stored coordinates are converted by LocationUtil before
                                // upload, while saveTrail below receives the raw stored strings.
                                LatLng desLatlng = LocationUtil.getInstance(
                                        mContext).convertLatLng(sourceLatLng);

                                // Each free-text or numeric value is UTF-8 URL-encoded so spaces,
                                // Chinese text and signs cannot break the query string; userId,
                                // regionCode and officeId are appended as they are.
                                String userName_j = URLEncoder.encode(
                                        user.getName(), "utf-8").toString();
                                String trName = URLEncoder.encode(address,
                                        "utf-8").toString();
                                String longitude_j = URLEncoder.encode(
                                        String.valueOf(desLatlng.longitude),
                                        "utf-8").toString();
                                String latitude_j = URLEncoder.encode(
                                        String.valueOf(desLatlng.latitude),
                                        "utf-8").toString();
                                String officeName = URLEncoder.encode(
                                        info_officeName, "utf-8").toString();
                                sb.append("http://demo.example:9000/oprate/rest/")
                                        .append("oprate/station/saveUserRealStationInfo")
                                        .append("?userId=")
                                        .append(user.getId())
                                        .append("&userName=")
                                        .append(userName_j)
                                        .append("&trName=")
                                        .append(trName)
                                        .append("&regionCode=")
                                        .append(regionCode)
                                        .append("&longitude=")
                                        .append(longitude_j)
                                        .append("&latitude=")
                                        .append(latitude_j)
                                        .append("&officeId=")
                                        .append(info.getOffice_id())
                                        .append("&officeName=")
                                        .append(officeName);
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }

                            // Sends the report as a GET request built from the query string above.
                            VolleyTool.getInstance(mContext).volleyGetRequest(
                                    sb.toString(),
                                    new VolleyTool.ResponseListener() {
                                        @Override
                                        public void onResponse(JSONObject json) {
                                            Log.e("sendLocation",
                                                    json.toString());
                                            String status = json
                                                    .optString("status");
                                            // Only an accepted report moves p1 up to the latest
                                            // point p2.
                                            if ("1".equals(status)) {
                                                p1 = p2;
                                            }
                                        }
                                    },
                                    new VolleyTool.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            // networkResponse is null for timeouts and connection
                                            // failures, so the logged body is empty in those
                                            // cases.
                                            String body = volleyError.networkResponse == null
                                                    ? "" : new String(volleyError.networkResponse.data);
                                            Log.e("sendLocation_error", body, volleyError);
                                        }
                                    });
                        }
                    }
                });
        // Runs right after the lookup is queued, not in its callback, so the trail is saved
        // whether or not the role lookup or report succeeds.
        TaskHelper.getInstance().saveTrail(mContext, longitude, latitude,
                regionCode, "", "", address);
    }


    /**
     * 使用浏览器打开链接
     */
    private void openUri(Context ac, String url) {
        // Empty or null links are ignored rather than opening an empty view intent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Schemes other than http and https are refused, so the pushed URL can only open a web
        // page.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        // BROWSABLE restricts handlers to those that accept links from a browser; NEW_TASK is
        // needed because the context here is a service.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 增加这句，必须的

        ac.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Clears every pending 16 and 17 message so that none runs on the destroyed service.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocClient != null) {
            stopLocation(this);
            mLocClient = null;
        }
        super.onDestroy();
        // Starts the service again right after it is destroyed, so tracking and push handling
        // resume in a new instance.
        startService(new Intent(ZHHBCoreService.this, ZHHBCoreService.class));
    }

    /**
     * Radius in metres used by gps2m.
     */
    private final double EARTH_RADIUS = 6378137.0;

    /**
     * Haversine distance between two latitude/longitude pairs in degrees, scaled by 1.38. For
     * example, a 0.001 degree latitude step gives about 1.745e-5 radians, 111.3 after multiplying
     * by the radius, and about 153.6 after the scale factor.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS * 1.38;
        return s;
    }


    /**
     * Builds up over successive fixes and is set back to 0 only after an upload is sent; a fix
     * that fails a check leaves the sum to grow.
     */
    private double sum_distance = 0; // 累计定位距离

    @Override
    public void LocationChangeListener(BDLocation location,
                                       MyLocationData mLocData) {
        // On the first fix both points are the same and no distance is added; later fixes add the
        // step from the previous p2 to the new point.
        if (ZHHBPM25Application.getIsFirstLoc()) {
            p1 = p2 = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            LatLng tmp = p2;
            p2 = new LatLng(location.getLatitude(), location.getLongitude());
            double coverage = gps2m(tmp.latitude, tmp.longitude, p2.latitude, p2.longitude);
            sum_distance += coverage;
        }

        // The address fields are joined without separators; the JSON below is the same text that
        // sendPosition reads back.
        Address address = location.getAddress();
        String addr = address.city + address.district + address.street;
        ServerCityBean cityBean = ZHHBPM25Application.getCurrentCity();
        JSONObject json = new JSONObject();
        try {
            json.put("city", address.city);
            json.put("district", address.district);
            json.put("longitude", location.getLongitude() + "");
            json.put("latitude", location.getLatitude() + "");
            json.put("address", addr);
            json.put("cityCode",
                    (cityBean.getCode() == null ? "" : cityBean.getCode()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The check passes for any JSONObject, so the location is stored even when a put failed
        // and some keys are missing.
        if (json != null && !json.toString().isEmpty()) {
            BaseHelper.getInstance().setUserLocation(mContext,
                    json.toString());
        }

        // Uploads need an active state, a role name containing one of the two role terms, and
        // either at least 20 of gps2m's units moved or a first fix.
        if (AppUtils.isAction(mContext)) {
            User user = ZHHBPM25Application.getUser_2();
            // 如果是网格员或巡查员定位 则上传数据
            if (user.getRoleName() != null
                    && (user.getRoleName().contains("网格员") || user.getRoleName()
                    .contains("巡查员"))) {
                if (sum_distance >= 20 || ZHHBPM25Application.getIsFirstLoc()) {
                    // The timer guard blocks uploads within 1000 ms of the previous check; if it
                    // blocks, the first-fix flag and the distance stay as they are and a later fix
                    // retries.
                    if (isFastClick()) {
                        ZHHBPM25Application.setIsFirstLoc(false);
                        Log.d("mingTime", "上传定位");
                        sendPosition(mContext);
                        sum_distance = 0;
                    }
                }

            }
        }
    }

    /**
     * Shared by all instances because it is static; it starts at 0, so the first call always
     * passes.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms passed since the previous call, and
     * records every call's time. For example, calls at 4500, 5000 and 6200 ms give false at 5000
     * and true at 6200.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even when false is returned, so calls spaced under 1000 ms apart keep returning
        // false.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * POI results from the location helper are ignored; only LocationChangeListener acts on fixes.
     */
    @Override
    public void ReceivePoi(BDLocation location) {

    }

}
