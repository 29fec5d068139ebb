// Stand-in for EZviz's EZOpenSDK: keeps the app key and access token; devices come from system property ezviz.devices ("deviceSerial:cameraNo:cameraName;...", online, reachable only with the token of ezviz.accessToken when that is set), and each of their cameras keeps the recordings of ezviz.records ("HH:mm:ss-HH:mm:ss,...") on every day.
package com.videogo.openapi;

import android.app.Application;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    static final int ERROR_DEVICE_NOT_EXIST = 120002;
    static final int ERROR_ACCESS_TOKEN = 110002;
    private static final EZOpenSDK sInstance = new EZOpenSDK();
    private static boolean sShowLog;
    private static boolean sP2PEnabled;
    private static String sAppKey;
    private String mAccessToken;

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    /**
     * Only stores the flag, which nothing in this stub reads, while the SDK switches its logging
     * with it.
     */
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

    /**
     * Devices and cameras come from the ezviz.devices system property here, unlike the SDK, which
     * asks the EZviz cloud, and the info returned always has status 1.
     */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        checkToken();
        EZDeviceInfo deviceInfo = new EZDeviceInfo(1);
        for (String[] camera : cameras()) {
            if (camera[0].equals(deviceSerial)) {
                deviceInfo.getCameraInfoList().add(new EZCameraInfo(camera[0], Integer.parseInt(camera[1]), camera[2]));
            }
        }
        if (deviceInfo.getCameraInfoList().isEmpty()) {
            throw new BaseException("device not exist: " + deviceSerial, ERROR_DEVICE_NOT_EXIST);
        }
        return deviceInfo;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /**
     * Record files come from ezviz.records and repeat on startTime's day, unlike the SDK, which
     * searches the device; only spans lying inside startTime..endTime are kept.
     */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo, Calendar startTime, Calendar endTime) throws BaseException {
        checkToken();
        if (!reachable(deviceSerial, cameraNo)) {
            throw new BaseException("device not exist: " + deviceSerial, ERROR_DEVICE_NOT_EXIST);
        }
        List<EZDeviceRecordFile> files = new ArrayList<EZDeviceRecordFile>();
        for (String span : System.getProperty("ezviz.records", "").split(",")) {
            String[] times = span.trim().split("-");
            if (times.length == 2) {
                Calendar start = timeOfDay(startTime, times[0]);
                Calendar stop = timeOfDay(startTime, times[1]);
                if (!start.before(startTime) && !stop.after(endTime)) {
                    files.add(new EZDeviceRecordFile(start, stop));
                }
            }
        }
        return files;
    }

    boolean reachable(String deviceSerial, int cameraNo) {
        if (sAppKey == null || !tokenAccepted()) {
            return false;
        }
        for (String[] camera : cameras()) {
            if (camera[0].equals(deviceSerial) && camera[1].equals(String.valueOf(cameraNo))) {
                return true;
            }
        }
        return false;
    }

    private void checkToken() throws BaseException {
        if (sAppKey == null || !tokenAccepted()) {
            throw new BaseException("access token invalid", ERROR_ACCESS_TOKEN);
        }
    }

    private boolean tokenAccepted() {
        String accepted = System.getProperty("ezviz.accessToken", "");
        return !TextUtils.isEmpty(mAccessToken) && (accepted.length() == 0 || accepted.equals(mAccessToken));
    }

    private static Calendar timeOfDay(Calendar day, String time) throws BaseException {
        Calendar calendar = (Calendar) day.clone();
        try {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(new SimpleDateFormat("HH:mm:ss").parse(time.trim()));
            calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
        } catch (ParseException e) {
            throw new BaseException("bad record time: " + time, ERROR_DEVICE_NOT_EXIST);
        }
        return calendar;
    }

    private static List<String[]> cameras() {
        List<String[]> cameras = new ArrayList<String[]>();
        for (String entry : System.getProperty("ezviz.devices", "").split(";")) {
            String[] parts = (entry.trim() + "::").split(":", -1);
            if (parts[0].length() > 0 && parts[1].length() > 0) {
                cameras.add(new String[] {parts[0], parts[1], parts[2]});
            }
        }
        return cameras;
    }
}
