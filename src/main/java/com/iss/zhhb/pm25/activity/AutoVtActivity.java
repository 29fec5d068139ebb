/*
 * Handles an incoming intercom call on top of RealPlayActivity's player. initData reads the call
 * from intent extras and decides between a plain ring and an invite that also carries a
 * door-station channel. answer starts the call through the SDK and opens live video only when that
 * channel is known, and hangUp stops the video and sends the bye. Because
 * RealPlayActivity.onCreate calls initView, setListener and initData, the overrides here replace
 * its layout and skip its automatic startRealPlay, so video waits for the answer button. The
 * isHungUp flag lets both the hang-up button and onDestroy call hangUp while the bye goes out
 * once.
 */
package com.iss.zhhb.pm25.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.InviteVtCallParam_t;
import com.iss.zhhb.pm25.R;

/**
 * 大华可视对讲来电：门口机振铃（只有呼叫号）或邀请呼叫（带RTP地址、音频格式与门口机通道），接听或挂断
 */
public class AutoVtActivity extends RealPlayActivity implements View.OnClickListener {
    /**
     * Request code for the microphone prompt; BaseActivity.onRequestPermissionsResult acts only on
     * its own codes 2 and 3, so the answer to this request triggers nothing further here.
     */
    private static final int REQUEST_RECORD_AUDIO = 4;
    private TextView callerText;
    private Button answerButton;
    private Button hangupButton;
    /**
     * Filled once in initData from the extras and passed unchanged to both DPSDK_StartVtCall and
     * DPSDK_ByeVtCall, so both calls refer to the same callId, dlgId and tid.
     */
    private InviteVtCallParam_t callParam = new InviteVtCallParam_t();
    /** 邀请呼叫带有rtpServIP，振铃没有 */
    private boolean isInvite = false;
    private boolean isHungUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has already built and filled the screen, so the call screen is
        // shown whether or not the microphone is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    protected void initView() {
        View rootView = mInflater.inflate(R.layout.activity_auto_vt, null);
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE);
        baseTitleBar.setTitleText("可视对讲");
        callerText = (TextView) rootView.findViewById(R.id.auto_vt_caller);
        stateText = (TextView) rootView.findViewById(R.id.auto_vt_state);
        m_svPlayer = (SurfaceView) rootView.findViewById(R.id.auto_vt_surface);
        answerButton = (Button) rootView.findViewById(R.id.auto_vt_answer);
        hangupButton = (Button) rootView.findViewById(R.id.auto_vt_hangup);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        callParam.szUserId = extras.getByteArray("szUserId");
        callParam.callId = extras.getInt("callId");
        callParam.dlgId = extras.getInt("dlgId");
        callParam.tid = extras.getInt("tid");
        // The presence of the rtpServIP key alone selects the invite branch. For example, a ring
        // carrying only szUserId, callId, dlgId and tid leaves isInvite false, channelId empty and
        // the surface hidden, so answering starts the call without video.
        isInvite = extras.containsKey("rtpServIP");
        // Overwrites the channelId that RealPlayActivity.onCreate read from the "channelId" extra;
        // only the invite's "channelid" bytes can set it here.
        channelId = "";
        if (isInvite) {
            callParam.audioType = extras.getInt("audioType");
            callParam.audioBit = extras.getInt("audioBit");
            callParam.sampleRate = extras.getInt("sampleRate");
            callParam.rtpServIP = extras.getByteArray("rtpServIP");
            callParam.rtpAPort = extras.getInt("rtpAPort");
            callParam.rtpVPort = extras.getInt("rtpVPort");
            callParam.nCallType = extras.getInt("nCallType");
            // trim also drops trailing NUL padding from the byte buffer, since String.trim removes
            // every leading and trailing char at or below U+0020.
            channelId = new String(extras.getByteArray("channelid")).trim();
        }
        String caller = new String(callParam.szUserId).trim();
        callerText.setText((isInvite ? "视频呼叫：" : "门口机来电：") + caller);
        stateText.setText("等待接听");
        m_svPlayer.setVisibility(channelId.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auto_vt_answer) {
            answer();
        } else if (v.getId() == R.id.auto_vt_hangup) {
            hangUp();
            finish();
        }
    }

    /**
     * 接听：开始与门口机通话，邀请呼叫且找到门口机通道时再打开其实时视频
     */
    private void answer() {
        // Any non-zero result counts as failure; the answer button then stays visible, so the user
        // can try again.
        int nRet = IDpsdkCore.DPSDK_StartVtCall(m_pDLLHandle, callParam, TIMEOUT);
        if (nRet != 0) {
            stateText.setText("接听失败");
            return;
        }
        answerButton.setVisibility(View.GONE);
        stateText.setText("通话中");
        // startRealPlay is tried only after the call is up; if the stream cannot open, the call
        // carries on and only the status text changes.
        if (channelId.length() > 0 && !startRealPlay()) {
            stateText.setText("通话中（视频不在线）");
        }
    }

    /**
     * 挂断：关闭视频并结束（或拒接）这次呼叫
     */
    private void hangUp() {
        if (isHungUp) {
            return;
        }
        isHungUp = true;
        // stopRealPlay does nothing when no stream is playing, so a ring that was never answered
        // goes straight to the bye.
        stopRealPlay();
        IDpsdkCore.DPSDK_ByeVtCall(m_pDLLHandle, callParam, TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the call is ended while m_pDLLHandle and the play port,
        // which RealPlayActivity.onDestroy releases, are still in place.
        hangUp();
        super.onDestroy();
    }
}
