// Stand-in for EZviz's EZOpenSDK: keeps the app key and access token; it knows no device, so device lookups, record searches and players fail.
package com.videogo.openapi;

import android.app.Application;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    static final int ERROR_DEVICE_NOT_EXIST = 120002;
    private static final EZOpenSDK sInstance = new EZOpenSDK();
    private static boolean sShowLog;
    private static boolean sP2PEnabled;
    private static String sAppKey;
    private String mAccessToken;

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    public static void enableP2P(boolean enable) {
        sP2PEnabled = enable;
    }

    public static boolean initLib(Application application, String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        sAppKey = appKey;
        return true;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        throw new BaseException("device not exist: " + deviceSerial, ERROR_DEVICE_NOT_EXIST);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime, Calendar endTime) throws BaseException {
        throw new BaseException("device not exist: " + deviceSerial, ERROR_DEVICE_NOT_EXIST);
    }
}
