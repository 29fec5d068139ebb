/*
 * Shows live video from one camera. The camera info comes from the intent, an EZPlayer is built
 * for its device serial and camera number, and play starts immediately. Success or failure comes
 * back as player messages through a main-thread Handler and is shown as a status line. The player
 * is stopped and released in onDestroy.
 */
package com.iss.zhhb.pm25.EZcamera.ui.realplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.BaseActivity;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * 萤石实时预览：按设备序列号和通道号创建播放器，播放结果由播放器消息回报
 */
public class EZRealPlayActivity extends BaseActivity implements Handler.Callback {
    private EZCameraInfo mCameraInfo;
    private EZPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private TextView mStateText;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starter must supply this extra, because initView and initData use it without a null
        // check.
        mCameraInfo = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        // Created before initData, so the player can be handed this Handler before play starts.
        mHandler = new Handler(this);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        View rootView = mInflater.inflate(R.layout.activity_ez_real_play, null);
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        String name = mCameraInfo.getCameraName();
        // A null or empty camera name falls back to a fixed title.
        baseTitleBar.setTitleText(TextUtils.isEmpty(name) ? "实时视频" : name);
        mSurfaceView = (SurfaceView) rootView.findViewById(R.id.ez_real_play_surface);
        mStateText = (TextView) rootView.findViewById(R.id.ez_real_play_state);
    }

    @Override
    protected void initData() {
        mPlayer = ZHHBPM25Application.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
        mPlayer.setHandler(mHandler);
        // The surface must be attached before startRealPlay, because the player renders into it.
        mPlayer.setSurfaceHold(mSurfaceView.getHolder());
        mStateText.setText("正在连接");
        // Starting returns without a result. The outcome arrives later as a success or failure
        // message.
        mPlayer.startRealPlay();
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean state) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS:
                mStateText.setText("正在播放");
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                // The failure message carries an ErrorInfo, whose description and code are shown
                // together.
                mStateText.setText("播放失败：" + errorInfo.description + "（" + errorInfo.errorCode + "）");
                break;
            default:
                break;
        }
        // Every message is marked handled, including ones this switch ignores.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops live play before releasing the player, since the player is not used after release.
        mPlayer.stopRealPlay();
        mPlayer.release();
        super.onDestroy();
    }
}
