/*
 * Keeps a snapshot of the video platform's organization tree for channel status lookups.
 * startGroupListGetTask loads it on a background thread, walking each department depth first and
 * recording every device and, for each encoder channel, the device that owns it. The new list and
 * map are built in locals and swapped in together under the instance lock, so readers see either
 * the old snapshot or the complete new one. getDeviceExList hands out a copy, and
 * getCurrentEquipmentState maps a channel to its device's state. Until a load succeeds, both stay
 * empty and every channel reports 1.
 */
package com.iss.zhhb.pm25.camera.groupTree;

import android.util.Log;

import com.dh.DpsdkCore.Dep_Info_t;
import com.dh.DpsdkCore.Device_Info_Ex_t;
import com.dh.DpsdkCore.Get_Channel_Info_Ex_t;
import com.dh.DpsdkCore.Get_Dep_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.iss.zhhb.application.ZHHBPM25Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大华视频平台的组织设备树：登录后在后台加载全部设备及其通道，供查询通道所属设备的在线状态
 */
public class GroupListManager {
    /**
     * Ten minutes in milliseconds (600000), passed as the timeout for loading the group info.
     */
    private static final int TIMEOUT = 10 * 60 * 1000;
    private static GroupListManager instance;

    /**
     * Replaced as a whole by loadGroupList, never changed in place; reads and the swap hold this
     * instance's lock.
     */
    private List<Device_Info_Ex_t> deviceExList = new ArrayList<Device_Info_Ex_t>();
    /** 通道ID -> 所属设备 */
    private Map<String, Device_Info_Ex_t> channelDeviceMap = new HashMap<String, Device_Info_Ex_t>();

    private GroupListManager() {
    }

    /**
     * Synchronized so two threads calling this at the same time cannot create two instances.
     */
    public static synchronized GroupListManager getInstance() {
        if (instance == null) {
            instance = new GroupListManager();
        }
        return instance;
    }

    /**
     * Each call starts a new thread with no guard, so two calls load twice and whichever finishes
     * last decides the snapshot.
     */
    public void startGroupListGetTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadGroupList();
            }
        }).start();
    }

    private void loadGroupList() {
        int handle = ZHHBPM25Application.get().getDpsdkHandle();
        List<Device_Info_Ex_t> devices = new ArrayList<Device_Info_Ex_t>();
        Map<String, Device_Info_Ex_t> channels = new HashMap<String, Device_Info_Ex_t>();
        Return_Value_Info_t groupLen = new Return_Value_Info_t();
        // Any SDK call here returning nonzero ends the load early and leaves the previous snapshot
        // untouched.
        if (IDpsdkCore.DPSDK_LoadDGroupInfo(handle, groupLen, TIMEOUT) != 0) {
            Log.e("GroupListManager", "DPSDK_LoadDGroupInfo failed");
            return;
        }
        Dep_Info_t root = new Dep_Info_t();
        if (IDpsdkCore.DPSDK_GetDGroupRootInfo(handle, root) != 0) {
            Log.e("GroupListManager", "DPSDK_GetDGroupRootInfo failed");
            return;
        }
        // The swap happens only after the recursive walk returns, so readers never see a partially
        // filled tree.
        loadDep(handle, root, devices, channels);
        synchronized (this) {
            deviceExList = devices;
            channelDeviceMap = channels;
        }
    }

    private void loadDep(int handle, Dep_Info_t dep, List<Device_Info_Ex_t> devices,
                         Map<String, Device_Info_Ex_t> channels) {
        // Sizes the request from the parent's child department and device counts, then copies the
        // coding into it, cut to the shorter array.
        Get_Dep_Info_t depInfo = new Get_Dep_Info_t(dep.nDepCount, dep.nDeviceCount);
        System.arraycopy(dep.szCoding, 0, depInfo.szCoding, 0, Math.min(dep.szCoding.length, depInfo.szCoding.length));
        // If a department cannot be read, its devices and its whole subtree are skipped, but the
        // rest of the walk goes on.
        if (IDpsdkCore.DPSDK_GetDGroupInfo(handle, depInfo) != 0) {
            return;
        }
        for (int i = 0; i < depInfo.nDeviceCount; i++) {
            Device_Info_Ex_t device = depInfo.pDeviceInfo[i];
            devices.add(device);
            Get_Channel_Info_Ex_t channelInfo = new Get_Channel_Info_Ex_t(device.nEncChannelChildCount);
            System.arraycopy(device.szId, 0, channelInfo.szDeviceId, 0,
                    Math.min(device.szId.length, channelInfo.szDeviceId.length));
            // A device whose channel query fails is still listed but has no channels mapped, so
            // its channels read as state 1.
            if (IDpsdkCore.DPSDK_GetChannelInfoEx(handle, channelInfo) == 0) {
                for (int j = 0; j < channelInfo.nEncChannelChildCount; j++) {
                    // Channel ids are stored cut at the first zero byte and trimmed; an id listed
                    // under two devices maps to the one visited later.
                    channels.put(bytesToString(channelInfo.pEncChannelnfo[j].szId), device);
                }
            }
        }
        // Child departments are visited after this department's devices, and the recursion depth
        // equals the tree depth.
        for (int i = 0; i < depInfo.nDepCount; i++) {
            loadDep(handle, depInfo.pDepInfo[i], devices, channels);
        }
    }

    /**
     * Reads a zero-terminated byte field: {'A','B',0,'C'} gives "AB", and an array with no zero
     * byte is used in full, decoded with the platform charset.
     */
    private static String bytesToString(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length).trim();
    }

    public synchronized List<Device_Info_Ex_t> getDeviceExList() {
        return new ArrayList<Device_Info_Ex_t>(deviceExList);
    }

    /**
     * 通道所属设备的状态：0在线，1离线或未找到
     */
    public synchronized int getCurrentEquipmentState(String channelId) {
        Device_Info_Ex_t device = channelDeviceMap.get(channelId);
        // A device status of 1 maps to 0; any other status, or a channel that is not in the map,
        // maps to 1.
        return device != null && device.nStatus == 1 ? 0 : 1;
    }
}
