/*
 * Looks up one camera of a device by its channel number, returning null when the device, its
 * camera list or a matching camera is absent.
 */
package com.iss.zhhb.pm25.EZcamera.ui.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class EZUtils {

    /**
     * 设备下通道号为cameraNo的摄像头，没有时返回null
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraNo) {
        if (deviceInfo == null) {
            return null;
        }
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        if (cameras == null) {
            return null;
        }
        // Linear scan that returns the first camera whose number equals cameraNo, so with
        // duplicate numbers the earlier entry wins.
        for (EZCameraInfo camera : cameras) {
            if (camera.getCameraNo() == cameraNo) {
                return camera;
            }
        }
        return null;
    }
}
