// Stand-in for EZviz's EZOpenSDK: a player of one camera; a play of a camera the SDK can reach (see EZOpenSDK) reports success to the handler, any other its failure.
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

    /**
     * No video is decoded or drawn onto the surface holder in this stub, unlike the SDK's player;
     * the handler only gets the success or failure message.
     */
    public boolean startRealPlay() {
        return report(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS, EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL);
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile recordFile) {
        if (recordFile == null) {
            fail(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL);
            return false;
        }
        return report(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_SUCCUSS, EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean stopPlayback() {
        return true;
    }

    public void release() {
        mHandler = null;
        mSurfaceHolder = null;
    }

    private boolean report(int success, int failure) {
        if (!EZOpenSDK.getInstance().reachable(mDeviceSerial, mCameraNo)) {
            fail(failure);
            return false;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(success);
        }
        return true;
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
