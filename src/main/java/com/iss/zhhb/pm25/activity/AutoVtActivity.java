package com.iss.zhhb.pm25.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.PlaySDK.IPlaySDK;
import com.dh.DpsdkCore.Get_RealStream_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.InviteVtCallParam_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;

/**
 * 大华可视对讲来电：门口机振铃（只有呼叫号）或邀请呼叫（带RTP地址、音频格式与门口机通道），接听或挂断
 */
public class AutoVtActivity extends BaseActivity implements View.OnClickListener {
    private static final int TIMEOUT = 30000;
    private static final int REQUEST_RECORD_AUDIO = 4;
    private TextView callerText;
    private TextView stateText;
    private SurfaceView m_svPlayer;
    private Button answerButton;
    private Button hangupButton;
    private int m_pDLLHandle = 0;
    private InviteVtCallParam_t callParam = new InviteVtCallParam_t();
    /** 邀请呼叫带有rtpServIP，振铃没有 */
    private boolean isInvite = false;
    private String channelId = "";
    private boolean isHungUp = false;
    private int m_nPort = 0;
    private Return_Value_Info_t m_nRealSeq = new Return_Value_Info_t();
    private boolean mIsPlaying = false;
    private fMediaDataCallback fm = new fMediaDataCallback() {
        @Override
        public void invoke(int nPDLLHandle, int nSeq, int nMediaType, byte[] szNodeId,
                           int nParamVal, byte[] szData, int nDataLen) {
            IPlaySDK.PLAYInputData(m_nPort, szData, nDataLen);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_pDLLHandle = ZHHBPM25Application.get().getDpsdkHandle();
        m_nPort = IPlaySDK.PLAYGetFreePort();
        initView();
        setListener();
        initData();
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
        isInvite = extras.containsKey("rtpServIP");
        if (isInvite) {
            callParam.audioType = extras.getInt("audioType");
            callParam.audioBit = extras.getInt("audioBit");
            callParam.sampleRate = extras.getInt("sampleRate");
            callParam.rtpServIP = extras.getByteArray("rtpServIP");
            callParam.rtpAPort = extras.getInt("rtpAPort");
            callParam.rtpVPort = extras.getInt("rtpVPort");
            callParam.nCallType = extras.getInt("nCallType");
            channelId = new String(extras.getByteArray("channelid")).trim();
        }
        String caller = new String(callParam.szUserId).trim();
        callerText.setText((isInvite ? "视频呼叫：" : "门口机来电：") + caller);
        stateText.setText("等待接听");
        m_svPlayer.setVisibility(channelId.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        m_svPlayer.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                IPlaySDK.InitSurface(m_nPort, m_svPlayer);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean state) {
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
        int nRet = IDpsdkCore.DPSDK_StartVtCall(m_pDLLHandle, callParam, TIMEOUT);
        if (nRet != 0) {
            stateText.setText("接听失败");
            return;
        }
        answerButton.setVisibility(View.GONE);
        stateText.setText("通话中");
        if (channelId.length() > 0) {
            openVideo();
        }
    }

    private void openVideo() {
        boolean opened = IPlaySDK.PLAYOpenStream(m_nPort, null, 0, 1500 * 1024) != 0;
        if (opened) {
            IPlaySDK.PLAYSetStreamOpenMode(m_nPort, 0);
            opened = IPlaySDK.PLAYPlay(m_nPort, m_svPlayer) != 0;
        }
        int nRet = -1;
        if (opened) {
            Get_RealStream_Info_t realInfo = new Get_RealStream_Info_t();
            byte[] id = channelId.getBytes();
            System.arraycopy(id, 0, realInfo.szCameraId, 0, Math.min(id.length, realInfo.szCameraId.length));
            realInfo.nRight = 0;
            realInfo.nStreamType = 1;
            realInfo.nMediaType = 1;
            realInfo.nTransType = 1;
            nRet = IDpsdkCore.DPSDK_GetRealStream(m_pDLLHandle, m_nRealSeq, realInfo, fm, TIMEOUT);
        }
        mIsPlaying = nRet == 0;
        if (mIsPlaying) {
            m_svPlayer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            IPlaySDK.PLAYStop(m_nPort);
            IPlaySDK.PLAYCloseStream(m_nPort);
            m_svPlayer.setBackgroundColor(Color.GRAY);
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
        if (mIsPlaying) {
            IDpsdkCore.DPSDK_CloseRealStreamBySeq(m_pDLLHandle, m_nRealSeq.nReturnValue, TIMEOUT);
            IPlaySDK.PLAYStop(m_nPort);
            IPlaySDK.PLAYCloseStream(m_nPort);
            mIsPlaying = false;
        }
        IDpsdkCore.DPSDK_ByeVtCall(m_pDLLHandle, callParam, TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        hangUp();
        super.onDestroy();
    }
}
