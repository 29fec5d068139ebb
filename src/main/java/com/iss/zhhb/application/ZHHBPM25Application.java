/*
 * Holds process-wide state for the app and starts its SDKs when the process starts. onCreate
 * stores the instance and context in statics, creates the video SDK handle with its call
 * callbacks, then initialises the map, video-cloud, crash and push libraries. Most state lives in
 * static fields shared by every caller. The chosen city, its request address and its monitoring
 * factor are loaded lazily from BaseHelper storage and written back on change, and the city and
 * factor setters announce changes by broadcast. Static getters that read storage use mContext, so
 * they work only after onCreate has run.
 */
package com.iss.zhhb.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.jpushlibrary.PushManager;
import com.baidu.mapapi.SDKInitializer;
import com.dh.DpsdkCore.Device_Info_Ex_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.InviteVtCallParam_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.RingInfo_t;
import com.dh.DpsdkCore.fDPSDKInviteVtCallParamCallBack;
import com.dh.DpsdkCore.fDPSDKRingInfoCallBack;
import com.dh.DpsdkCore.fDPSDKStatusCallback;
import com.ep.pollutionsource.models.EntDataSourceModel;
import com.iss.zhhb.pm25.activity.AutoVtActivity;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.camera.groupTree.GroupListManager;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.CrashHandler;
import com.iss.zhhb.pm25.util.PMUtil;
import com.videogo.openapi.EZOpenSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZHHBPM25Application extends Application{
    private static String VuemonitorType = "0";
    private static String VueImage ;


    public static final double CENTER_LATITUDE = 118.09797;  // 中心地点纬度
    public static final double CENTER_LONGITUDE = 36.95933; // 中心地点经度

    public static boolean isFirstLoc = true;

    public static List<EntDataSourceModel> dataSourceModels;

    private static User user;

    private static ZHHBPM25Application _instance;
    private static Context mContext;

    private  static  int   vedioLoginState   = 1 ;

    private static String monitorType="air";

    private static  int thePage;

    /**
     * Empty means not resolved yet; getRequestIP fills it lazily, setCurrentCity replaces it and
     * clearAppData resets it to empty.
     */
    private static String requestIP = "";
    /**
     * 1 means logged in to the video SDK and 0 means not; getDpsdkHandle and Logout test it.
     */
    private int m_loginHandle = 0;
    private int m_nLastError = 0;
    /**
     * DPSDK_Create fills this with the SDK handle in nReturnValue, and every later SDK call in
     * this class passes that handle.
     */
    private Return_Value_Info_t m_ReValue = new Return_Value_Info_t();
    //保存在当前的城市
    private static ServerCityBean mCurrentCity;
    private static FactorBean mCurrentFactor;
    private static List<PointBean2> pointList = new ArrayList<PointBean2>();
    private static List<PointData> pointDataList=new ArrayList<PointData>();
    private static List<PointBean2> contratPointList = new ArrayList<PointBean2>();
    /**
     * Activities are held weakly so that closed screens can still be reclaimed while their entries
     * remain in the list.
     */
    private static List<WeakReference<Activity>> mList = new LinkedList<WeakReference<Activity>>();
    private static List<FactorBean> mFactorList = new ArrayList<FactorBean>();

    /**
     * Built once at class load from the external storage root; initApp passes its bytes to the SDK
     * log setting.
     */
    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/DPSDKlog.txt"; // 日志路径

    public static final String LAST_GPS_PATH = Environment.getExternalStorageDirectory().getPath() + "/LastGPS.xml";  // 记录最后一次定位的GPS的XML路径

    private  String  H5Tag  = "1";

    /**
     * Returns the instance stored in onCreate, or null before onCreate has run.
     */
    public static synchronized ZHHBPM25Application get() {
        return _instance;
    }

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;//获取全局Context
        _instance = this;
        // Creates the video SDK handle and its callbacks before the map, push and crash libraries
        // start.
        initApp();
        SDKInitializer.initialize(this);
        //初始化EZOpenSDK
        initEZOpenSDK();
        CrashHandler.getInstance().init(this);
        PushManager.getInstance().init(this);
        BaseHelper.getInstance().sendCrashLog(this);
    }

    private void initEZOpenSDK() {
        /**
         * sdk日志开关
         */
        EZOpenSDK.showSDKLog(true);

        /**
         * 设置是否支持P2P取流
         */
        EZOpenSDK.enableP2P(true);
    }


    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取当前请求网络的IP
     */
    public static String getRequestIP() {
        // Lookup order is the cached field, then the address saved by BaseHelper, then the server
        // URL of the current city, which is itself loaded from storage if needed.
        if (TextUtils.isEmpty(requestIP)) {
            requestIP = BaseHelper.getInstance().getMemoryServerAddress(mContext);
            if (TextUtils.isEmpty(requestIP)) {
                if (mCurrentCity != null) {
                    requestIP = mCurrentCity.getServerUrl();
                } else {
                    mCurrentCity = getCurrentCity();
                    if (mCurrentCity == null) {
                        // No city in memory or storage, and getCurrentCity has already logged the
                        // user out; the empty address is not cached, so the next call tries again.
                        return "";
                    }
                    requestIP = mCurrentCity.getServerUrl();
                }
                //存入缓存
                BaseHelper.getInstance().setMemoryServerAddress(mContext, requestIP);
            }
        }
        return requestIP;
    }
    public static String getVueImage() {
        return VueImage;
    }

    public static void setVueImage(String vueImage) {
        VueImage = vueImage;
    }

    public static String getVuemonitorType() {
        return VuemonitorType;
    }

    public static void setVuemonitorType(String vuemonitorType) {
        VuemonitorType = vuemonitorType;
    }

    public static int getThePage() {
        return thePage;
    }

    public static void setThePage(int thePage) {
        ZHHBPM25Application.thePage = thePage;
    }

    public static List<PointBean2> getPointList() {
        return pointList;
    }

    /**
     * Copies into the existing list instead of replacing it, so a list returned earlier by
     * getPointList shows the new points.
     */
    public static void setPointList(List<PointBean2> pointList) {
        ZHHBPM25Application.pointList.clear();
        ZHHBPM25Application.pointList.addAll(pointList);
    }

    public static void setContratPointList(List<PointBean2> contratPoints) {
        ZHHBPM25Application.contratPointList.clear();
        ZHHBPM25Application.contratPointList.addAll(contratPoints);
    }

    public static List<PointBean2> getContratPointList() {
        return contratPointList;
    }

    public static void addActivity(Activity activity) {
        mList.add(new WeakReference<Activity>(activity));
    }

    /**
     * This class only ever adds to mList, so entries for activities that are already destroyed stay
     * in it. They are held weakly, and the isDestroyed check skips them.
     */
    public static void exit() {
        // An exception while finishing one activity ends the loop and is only printed, so
        // activities after it stay open.
        try {
            for (WeakReference<Activity> ref : mList) {
                Activity activity = ref.get();
                if (activity != null) {
                    if (!activity.isDestroyed()) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前城市对应的regionCode
     * 区划编码
     */
    public static String getCurrentRegionCode() {

        // getCurrentCity assigns mCurrentCity itself, so its return value is not needed here; with
        // no city the result is an empty code.
        if (mCurrentCity == null) {
            getCurrentCity();
        }
        if (mCurrentCity != null) {
            return mCurrentCity.getCode();
        }
        return "";
    }

    /**
     * 获取当前默认的城市
     */
    public static ServerCityBean getCurrentCity() {
        if (mCurrentCity == null) {
            mCurrentCity = BaseHelper.getInstance().getMemoryCity(mContext);
            // Nothing is stored either, so BaseHelper.loginOut is called and null is returned;
            // callers must handle a null city.
            if (mCurrentCity == null) {
                if (mCurrentCity == null) {
                    BaseHelper.getInstance().loginOut(mContext);
                }
            }
        }
        return mCurrentCity;
    }

    /**
     * 保存当前城市
     * 并保存默认
     */
    public static void setCurrentCity(ServerCityBean mCurrentCity) {
        // A null city is ignored and leaves all stored state unchanged.
        if (mCurrentCity != null) {
            ZHHBPM25Application.mCurrentCity = mCurrentCity;
            // The address is replaced at once so getRequestIP serves the new city's server without
            // reading storage.
            requestIP = mCurrentCity.getServerUrl();
            //将当前城市保存
            BaseHelper.getInstance().setMemoryCity(mContext, mCurrentCity.getCode());
            //将当前请求的IP保存
            BaseHelper.getInstance().setMemoryServerAddress(mContext, requestIP);
            //将城市信息保存
            BaseHelper.getInstance().saveUserCity(mContext, mCurrentCity);
            //同时为这个城市设置默认的因子
            FactorBean factorBean = PMUtil.getFactorById(mContext, mCurrentCity.getFactorId());
            // When the city's factor id matches no known factor, the current factor stays as it
            // was.
            if (factorBean != null) {
                //用于标识当前选择的项目
                BaseHelper.getInstance().setSelectUnitTag(mContext, "AQI_" + factorBean.getFactorName());
                setCurrentFactor(factorBean);
            }
            // Resets the saved page to 0, sets the station-type filter to all stations with no
            // type ids, and clears the default factor id.
            BaseHelper.getInstance().setSelectUnitPage(mContext, 0);
            BaseHelper.getInstance().setSelectCurrentTypeNames(mContext, "全部站点");
            BaseHelper.getInstance().setSelectCurrentTypeIds(mContext, "");
            BaseHelper.getInstance().setDefaultFactorId(mContext,null);

            // Both lists end up empty: pointList is cleared here, and because getPointList is
            // taken again below, contratPointList is refilled from that empty list.
            List<PointBean2> pointBeanList = getPointList();
            pointBeanList.clear();
            setPointList(pointBeanList);

            List<PointBean2> contratPoint = getPointList();
            contratPoint.clear();
            setContratPointList(contratPoint);

            // Sent last, so receivers see the city, address, factor and filters already updated.
            mContext.sendBroadcast(new Intent("com.iss.zhhb.pm25.action_city_change"));
        }
    }

    /**
     * 获取当前默认的因子
     */
    public static FactorBean getCurrentFactor() {

        // Fallback order is the stored factor, then the first factor from PMUtil, then the first
        // entry of mFactorList; the result is null if all three are empty.
        if (mCurrentFactor == null) {
            mCurrentFactor = BaseHelper.getInstance().getMemoryFactor(mContext);
            if (mCurrentFactor == null) {
                List<FactorBean> factorList = PMUtil.getFactorBeans(mContext);
                if (factorList != null && factorList.size() > 0)
                    mCurrentFactor = factorList.get(0);
            }
            if (mCurrentFactor == null && mFactorList != null && !mFactorList.isEmpty()) {
                mCurrentFactor = mFactorList.get(0);
            }
        }
        return mCurrentFactor;
    }

    public static void setCurrentFactor(FactorBean factorBean) {
        // factorBean must not be null because equals is called on it. The name is saved only when
        // the factor changes, but the broadcast is sent every time.
        if (!factorBean.equals(mCurrentFactor)) {
            mCurrentFactor = factorBean;
            BaseHelper.getInstance().setMemoryFactor(mContext, factorBean.getFactor_name());
        }
        mContext.sendBroadcast(new Intent("com.iss.zhhb.pm25.action_factor_change"));
    }

    /**
     * Only clears the cached fields, so the next getter calls reload city, factor and address from
     * BaseHelper storage; the stored values, the contrast list and the factor list are kept.
     */
    public static void clearAppData() {
        if (pointList != null)
            pointList.clear();
        mCurrentCity = null;
        mCurrentFactor = null;
        requestIP = "";
    }

    // 设置dpsdk初始化
    public void initApp() {

        // The SDK handle comes back in m_ReValue.nReturnValue, and m_nLastError keeps only the
        // result of the latest call.
        m_nLastError = IDpsdkCore.DPSDK_Create(1, m_ReValue);
        m_nLastError = IDpsdkCore.DPSDK_SetLog(m_ReValue.nReturnValue,
                LOG_PATH.getBytes());

        // Status changes are only logged.
        IDpsdkCore.DPSDK_SetDPSDKStatusCallback(m_ReValue.nReturnValue,
                new fDPSDKStatusCallback() {
                    @Override
                    public void invoke(int nHandle, int nStatus) {
                        Log.v("fDPSDKStatusCallback", "nStatus = " + nStatus);
                    }
                });

        // 来电状态回调
        IDpsdkCore.DPSDK_SetRingCallback(m_ReValue.nReturnValue,
                new fDPSDKRingInfoCallBack() {
                    @Override
                    public void invoke(int nHandle, RingInfo_t ringInfo) {

                        Intent intent = new Intent(ZHHBPM25Application.this,
                                AutoVtActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putByteArray("szUserId", ringInfo.szUserId);
                        mBundle.putInt("callId", ringInfo.callId);
                        mBundle.putInt("dlgId", ringInfo.dlgId);
                        mBundle.putInt("tid", ringInfo.tid);
                        intent.putExtras(mBundle);
                        // The activity is started from the Application context, not from an
                        // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

        // 邀请呼叫回调
        IDpsdkCore.DPSDK_SetVtCallInviteCallback(m_ReValue.nReturnValue,
                new fDPSDKInviteVtCallParamCallBack() {
                    @Override
                    public void invoke(int nHandle, InviteVtCallParam_t inviteParam) {

                        // The caller id arrives as a fixed-size byte array; trim removes
                        // surrounding padding, including zero bytes and whitespace.
                        String strEouId = new String(inviteParam.szUserId).trim();

                        List<Device_Info_Ex_t> deviceExList = GroupListManager
                                .getInstance().getDeviceExList();

                        // Zero-filled 64-byte buffer for the matched channel id; when no device
                        // matches, it is sent without changes.
                        byte[] szChls = new byte[64];

                        for (int i = 0; i < deviceExList.size(); i++) {
                            Device_Info_Ex_t deviceEx = deviceExList.get(i);
                            String strCallNum = new String(deviceEx.szCallNum)
                                    .trim();
                            if (deviceEx != null && strEouId.equals(strCallNum)) {
                                // The channel id is the device id plus the 6-byte suffix "$1$0$0",
                                // so an id of up to 58 bytes fits and a longer one makes arraycopy
                                // throw. When several devices match, each copy writes over the
                                // buffer from index 0.
                                String szId = new String(deviceEx.szId).trim()
                                        + "$1$0$0";
                                byte[] szChl = szId.getBytes();
                                System.arraycopy(szChl, 0, szChls, 0,
                                        szChl.length);
                            }
                        }

                        Intent intent = new Intent(ZHHBPM25Application.this,
                                AutoVtActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putByteArray("szUserId", inviteParam.szUserId);
                        mBundle.putInt("audioType", inviteParam.audioType);
                        mBundle.putInt("audioBit", inviteParam.audioBit);
                        mBundle.putInt("sampleRate", inviteParam.sampleRate);
                        mBundle.putByteArray("rtpServIP", inviteParam.rtpServIP);
                        mBundle.putInt("rtpAPort", inviteParam.rtpAPort);
                        mBundle.putInt("rtpVPort", inviteParam.rtpVPort);
                        mBundle.putInt("nCallType", inviteParam.nCallType);

                        mBundle.putInt("tid", inviteParam.tid);
                        mBundle.putInt("callId", inviteParam.callId);
                        mBundle.putInt("dlgId", inviteParam.dlgId);
                        // The same buffer is sent as both the channel id and the channel name.
                        mBundle.putByteArray("channelid", szChls);
                        mBundle.putByteArray("channelname", szChls);
                        intent.putExtras(mBundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onTerminate() {

        // Logs out while the SDK handle still exists, then destroys it.
        Logout();
        IDpsdkCore.DPSDK_Destroy(getDpsdkCreatHandle());
        super.onTerminate();
    }

    public void Logout() {
        // Returns at once when not logged in. The handle goes back to 0 only when DPSDK_Logout
        // returns 0, so a failed logout leaves the app marked as logged in.
        if (getLoginHandler() == 0) {
            return;
        }
        int ret = IDpsdkCore.DPSDK_Logout(getDpsdkCreatHandle(), 30000);
        if (0 == ret) {
            setLoginHandler(0);
        }
    }


    /**
     * Returns the create handle only while m_loginHandle is exactly 1; any other value gives 0, so
     * a login handle of 2 also yields 0.
     */
    public int getDpsdkHandle() {
        // 1 表示已登录
        if (m_loginHandle == 1) {
            return m_ReValue.nReturnValue;
        }
        return 0;
    }

    public int getDpsdkCreatHandle() {
        return m_ReValue.nReturnValue;
    }

    public void setLoginHandler(int loginHandler) {
        m_loginHandle = loginHandler;
    }

    public int getLoginHandler() {
        return m_loginHandle;
    }

    public static  int  getVedioLoginState() {
        return vedioLoginState;
    }

    public static  void  setVedioLoginState(int m_vedioLoginState) {
        vedioLoginState= m_vedioLoginState;
    }
    // 设置因子列表
    public static void setFactorList(List<FactorBean> list) {
        // Stores the given list itself rather than copying it, unlike setPointList;
        // getCurrentFactor uses its first entry as the last fallback.
        mFactorList = list;
    }

    public static List<FactorBean> getFactorList() {
        return mFactorList;
    }

    public   String getH5Tag() {
        return H5Tag;
    }

    public  void setH5Tag(String h5Tag) {
        H5Tag = h5Tag;
    }



    public static User getUser_2() {
        return user;
    }

    public static void setUser(User user) {
        ZHHBPM25Application.user = user;
    }

    public  static List<EntDataSourceModel> getDataSource() {
        return dataSourceModels;
    }

    public static void setDataSource(List<EntDataSourceModel> dataSourceModels) {
        ZHHBPM25Application.dataSourceModels = dataSourceModels;
    }

    public static String getMonitorType() {
        return monitorType;
    }

    public static void setMonitorType(String monitorType) {
        ZHHBPM25Application.monitorType = monitorType;
    }

    public static void setIsFirstLoc(boolean isFrist) {
        isFirstLoc = isFrist;
    }

    public static boolean getIsFirstLoc() {
        return isFirstLoc;
    }
    public static List<PointData> getPointDataList() {
        return pointDataList;
    }
    /**
     * Copies into the existing list, so a reference returned earlier by getPointDataList stays
     * current.
     */
    public static void setPointDataList(List<PointData > pointDataList) {
        ZHHBPM25Application.pointDataList.clear();
        ZHHBPM25Application.pointDataList.addAll(pointDataList);
    }
}
