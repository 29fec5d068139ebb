// Stand-in for Dahua's DPSDK: handles, login, a device tree read from system property dpsdk.devices ("deviceId:channelName:callNum;..."), streams only for those channels (-1 otherwise), stored ring/invite callbacks, intercom talks only with those call numbers; lastSent gives a test the last request of a kind that the app handed over.
package com.dh.DpsdkCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IDpsdkCore {
    private static final int ERROR_NO_DEVICE = -1;
    private static int sLastHandle = 0;
    private static int sLoginHandle = 0;
    private static Login_Info_t sLoginInfo;
    private static int sLastSeq = 0;
    private static final Set<Integer> sOpenStreams = new HashSet<Integer>();
    private static final Map<Integer, InviteVtCallParam_t> sVtCalls = new HashMap<Integer, InviteVtCallParam_t>();
    private static fDPSDKRingInfoCallBack sRingCallback;
    private static fDPSDKInviteVtCallParamCallBack sInviteCallback;
    private static final List<Object> sSent = new ArrayList<Object>();

    public static synchronized int DPSDK_Create(int nType, Return_Value_Info_t nPDLLHandle) {
        nPDLLHandle.nReturnValue = ++sLastHandle;
        return 0;
    }

    public static int DPSDK_SetLog(int nPDLLHandle, byte[] szFilename) {
        return 0;
    }

    /**
     * The callback is dropped in this stub, so no connection-status change is ever reported,
     * unlike Dahua's DPSDK, which reports status changes through it.
     */
    public static int DPSDK_SetDPSDKStatusCallback(int nPDLLHandle, fDPSDKStatusCallback cb) {
        return 0;
    }

    public static int DPSDK_SetRingCallback(int nPDLLHandle, fDPSDKRingInfoCallBack cb) {
        sRingCallback = cb;
        return 0;
    }

    public static int DPSDK_SetVtCallInviteCallback(int nPDLLHandle, fDPSDKInviteVtCallParamCallBack cb) {
        sInviteCallback = cb;
        return 0;
    }

    // Lets a test play an incoming ring or call invitation.
    public static void fireRing(RingInfo_t ringInfo) {
        if (sRingCallback != null) {
            sRingCallback.invoke(sLastHandle, ringInfo);
        }
    }

    public static void fireVtCallInvite(InviteVtCallParam_t param) {
        if (sInviteCallback != null) {
            sInviteCallback.invoke(sLastHandle, param);
        }
    }

    public static synchronized int DPSDK_Login(int nPDLLHandle, Login_Info_t loginInfo, int nTimeout) {
        sSent.add(loginInfo);
        if (nPDLLHandle <= 0 || nPDLLHandle > sLastHandle || isEmpty(loginInfo.szIp)
                || isEmpty(loginInfo.szUsername) || isEmpty(loginInfo.szPassword)) {
            return ERROR_NO_DEVICE;
        }
        sLoginInfo = loginInfo;
        sLoginHandle = nPDLLHandle;
        return 0;
    }

    public static synchronized int DPSDK_Logout(int nPDLLHandle, int nTimeout) {
        if (sLoginInfo == null || nPDLLHandle != sLoginHandle) {
            return ERROR_NO_DEVICE;
        }
        sLoginInfo = null;
        sLoginHandle = 0;
        sOpenStreams.clear();
        sVtCalls.clear();
        return 0;
    }

    public static synchronized int DPSDK_Destroy(int nPDLLHandle) {
        if (nPDLLHandle == sLoginHandle) {
            DPSDK_Logout(nPDLLHandle, 0);
        }
        return 0;
    }

    public static int DPSDK_SetCompressType(int nPDLLHandle, int nCompressType) {
        return loggedIn(nPDLLHandle) ? 0 : ERROR_NO_DEVICE;
    }

    public static int DPSDK_AskForLastGpsStatusXMLStrCount(int nPDLLHandle, Return_Value_Info_t nGpsXMLLen, int nTimeout) {
        nGpsXMLLen.nReturnValue = 0;
        return loggedIn(nPDLLHandle) ? 0 : ERROR_NO_DEVICE;
    }

    public static int DPSDK_AskForLastGpsStatusXMLStr(int nPDLLHandle, byte[] LastGpsIStatus, int nGpsXMLLen) {
        return ERROR_NO_DEVICE;
    }

    public static int DPSDK_LoadDGroupInfo(int nPDLLHandle, Return_Value_Info_t nGroupLen, int nTimeout) {
        if (!loggedIn(nPDLLHandle)) {
            return ERROR_NO_DEVICE;
        }
        nGroupLen.nReturnValue = devices().size();
        return 0;
    }

    public static boolean DPSDK_HasLogicOrg(int nPDLLHandle) {
        return false;
    }

    public static int DPSDK_GetLogicRootDepInfo(int nPDLLHandle, Dep_Info_Ex_t depInfo) {
        return ERROR_NO_DEVICE;
    }

    public static int DPSDK_GetDGroupRootInfo(int nPDLLHandle, Dep_Info_t depInfo) {
        if (!loggedIn(nPDLLHandle)) {
            return ERROR_NO_DEVICE;
        }
        copy("001", depInfo.szCoding);
        depInfo.nDepCount = 0;
        depInfo.nDeviceCount = devices().size();
        return 0;
    }

    // Fills the devices of the root node ("001"), up to the room the caller made.
    public static int DPSDK_GetDGroupInfo(int nPDLLHandle, Get_Dep_Info_t depInfo) {
        if (!loggedIn(nPDLLHandle) || !"001".equals(str(depInfo.szCoding))) {
            return ERROR_NO_DEVICE;
        }
        List<String[]> devices = devices();
        depInfo.nDepCount = 0;
        depInfo.nDeviceCount = Math.min(devices.size(), depInfo.pDeviceInfo.length);
        for (int i = 0; i < depInfo.nDeviceCount; i++) {
            Device_Info_Ex_t device = depInfo.pDeviceInfo[i];
            copy(devices.get(i)[0], device.szId);
            copy(devices.get(i)[1], device.szName);
            copy(devices.get(i)[2], device.szCallNum);
            device.nStatus = 1;
            device.nEncChannelChildCount = 1;
        }
        return 0;
    }

    // Each configured device has the one channel "<deviceId>$1$0$0".
    public static int DPSDK_GetChannelInfoEx(int nPDLLHandle, Get_Channel_Info_Ex_t channelInfo) {
        String[] device = loggedIn(nPDLLHandle) ? device(str(channelInfo.szDeviceId)) : null;
        if (device == null || channelInfo.pEncChannelnfo.length < 1) {
            return ERROR_NO_DEVICE;
        }
        channelInfo.nEncChannelChildCount = 1;
        copy(device[0] + "$1$0$0", channelInfo.pEncChannelnfo[0].szId);
        copy(device[1], channelInfo.pEncChannelnfo[0].szName);
        return 0;
    }

    /**
     * The cb argument is never called in this stub, so no video data arrives; Dahua's DPSDK
     * delivers the stream's blocks through it. Here the call only hands out a sequence number for
     * a known channel.
     */
    public static int DPSDK_GetRealStream(int nPDLLHandle, Return_Value_Info_t nRealSeq, Get_RealStream_Info_t getInfo, fMediaDataCallback cb, int nTimeout) {
        sent(getInfo);
        return openStream(nPDLLHandle, getInfo.szCameraId, nRealSeq);
    }

    public static int DPSDK_CloseRealStreamBySeq(int nPDLLHandle, int nRealSeq, int nTimeout) {
        return closeStream(nRealSeq);
    }

    // No recordings are kept here: a known channel answers with an empty list.
    public static int DPSDK_QueryRecord(int nPDLLHandle, Query_Record_Info_t queryInfo, Return_Value_Info_t nRecordCount, int nTimeout) {
        sent(queryInfo);
        nRecordCount.nReturnValue = 0;
        return channelKnown(nPDLLHandle, queryInfo.szCameraId) ? 0 : ERROR_NO_DEVICE;
    }

    public static int DPSDK_GetRecordInfo(int nPDLLHandle, Record_Info_t recordInfo) {
        recordInfo.nCount = 0;
        return channelKnown(nPDLLHandle, recordInfo.szCameraId) ? 0 : ERROR_NO_DEVICE;
    }

    /**
     * As with real-time streams, cb is never called in this stub, unlike Dahua's DPSDK, which
     * feeds the recording's blocks through it.
     */
    public static int DPSDK_GetRecordStreamByTime(int nPDLLHandle, Return_Value_Info_t nPlaybackSeq, Get_RecordStream_Time_Info_t getInfo, fMediaDataCallback cb, int nTimeout) {
        sent(getInfo);
        return openStream(nPDLLHandle, getInfo.szCameraId, nPlaybackSeq);
    }

    public static synchronized int DPSDK_PauseRecordStreamBySeq(int nPDLLHandle, int nPlaybackSeq, int nTimeout) {
        return sOpenStreams.contains(nPlaybackSeq) ? 0 : ERROR_NO_DEVICE;
    }

    public static synchronized int DPSDK_ResumeRecordStreamBySeq(int nPDLLHandle, int nPlaybackSeq, int nTimeout) {
        return sOpenStreams.contains(nPlaybackSeq) ? 0 : ERROR_NO_DEVICE;
    }

    public static synchronized int DPSDK_SetRecordStreamSpeed(int nPDLLHandle, int nPlaybackSeq, int nSpeed, int nTimeout) {
        return sOpenStreams.contains(nPlaybackSeq) ? 0 : ERROR_NO_DEVICE;
    }

    public static int DPSDK_CloseRecordStreamBySeq(int nPDLLHandle, int nPlaybackSeq, int nTimeout) {
        return closeStream(nPlaybackSeq);
    }

    // Answers the intercom call param.callId (a ring, or an invitation with its RTP address and audio format).
    public static synchronized int DPSDK_StartVtCall(int nPDLLHandle, InviteVtCallParam_t param, int nTimeout) {
        if (!loggedIn(nPDLLHandle) || callDevice(str(param.szUserId)) == null) {
            return ERROR_NO_DEVICE;
        }
        sVtCalls.put(param.callId, param);
        return 0;
    }

    // Hangs up the intercom call param.callId, answered or not.
    public static synchronized int DPSDK_ByeVtCall(int nPDLLHandle, InviteVtCallParam_t param, int nTimeout) {
        sVtCalls.remove(param.callId);
        return loggedIn(nPDLLHandle) && callDevice(str(param.szUserId)) != null ? 0 : ERROR_NO_DEVICE;
    }

    // Lets a test read the last request of the given kind the app sent (null when none).
    public static synchronized <T> T lastSent(Class<T> type) {
        for (int i = sSent.size() - 1; i >= 0; i--) {
            if (type.isInstance(sSent.get(i))) {
                return type.cast(sSent.get(i));
            }
        }
        return null;
    }

    private static synchronized void sent(Object request) {
        sSent.add(request);
    }

    // Lets a test read the intercom call being talked on (null when none).
    public static synchronized InviteVtCallParam_t getVtCall(int callId) {
        return sVtCalls.get(callId);
    }

    private static synchronized int openStream(int nPDLLHandle, byte[] cameraId, Return_Value_Info_t seq) {
        if (!channelKnown(nPDLLHandle, cameraId)) {
            return ERROR_NO_DEVICE;
        }
        seq.nReturnValue = ++sLastSeq;
        sOpenStreams.add(seq.nReturnValue);
        return 0;
    }

    private static synchronized int closeStream(int seq) {
        return sOpenStreams.remove(seq) ? 0 : ERROR_NO_DEVICE;
    }

    private static synchronized boolean loggedIn(int nPDLLHandle) {
        return sLoginInfo != null && nPDLLHandle == sLoginHandle;
    }

    private static boolean channelKnown(int nPDLLHandle, byte[] cameraId) {
        String id = str(cameraId);
        int end = id.indexOf('$');
        return loggedIn(nPDLLHandle) && device(end < 0 ? id : id.substring(0, end)) != null;
    }

    private static String[] device(String deviceId) {
        for (String[] device : devices()) {
            if (device[0].equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    private static String[] callDevice(String callNum) {
        for (String[] device : devices()) {
            if (device[2].length() > 0 && device[2].equals(callNum)) {
                return device;
            }
        }
        return null;
    }

    private static List<String[]> devices() {
        List<String[]> devices = new ArrayList<String[]>();
        String setting = System.getProperty("dpsdk.devices", "");
        for (String entry : setting.split(";")) {
            String[] parts = (entry.trim() + "::").split(":", -1);
            if (parts[0].length() > 0) {
                devices.add(new String[] {parts[0], parts[1], parts[2]});
            }
        }
        return devices;
    }

    private static boolean isEmpty(byte[] bytes) {
        return bytes == null || str(bytes).length() == 0;
    }

    private static String str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes).trim();
    }

    private static void copy(String value, byte[] target) {
        byte[] bytes = value.getBytes();
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }
}
