// Stand-in for EZviz's EZOpenSDK: a player of one camera; with no device known, every play reports its failure to the handler.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public class EZPlayer {
    private final String mDeviceSerial;
    private final int mCameraNo;
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;

    EZPlayer(String deviceSerial, int cameraNo) {
        mDeviceSerial = deviceSerial;
        mCameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public boolean startRealPlay() {
        fail(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL);
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        fail(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL);
        return false;
    }

    public boolean stopPlayback() {
        return true;
    }

    public void release() {
        mHandler = null;
        mSurfaceHolder = null;
    }

    private void fail(int what) {
        if (mHandler != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorCode = EZOpenSDK.ERROR_DEVICE_NOT_EXIST;
            errorInfo.description = "device not exist: " + mDeviceSerial + "/" + mCameraNo;
            mHandler.obtainMessage(what, errorInfo).sendToTarget();
        }
    }
}
