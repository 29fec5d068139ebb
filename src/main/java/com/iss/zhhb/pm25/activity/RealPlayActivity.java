/*
 * Live video for one channel. onCreate takes the SDK handle from ZHHBPM25Application, the
 * "channelId" extra and a free play port, then builds the view and starts playback from initData.
 * startRealPlay opens and starts the port on the surface, then asks the platform for the stream.
 * The fm callback pushes every received data block into that port, and the sequence returned in
 * m_nRealSeq is what stopRealPlay later uses to close the stream. mIsPlaying links the two steps,
 * and the port itself is held until onDestroy releases it.
 */
package com.iss.zhhb.pm25.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.company.PlaySDK.IPlaySDK;
import com.dh.DpsdkCore.Get_RealStream_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;

/**
 * 大华实时视频：打开通道channelId的实时码流，交给播放端口显示
 */
public class RealPlayActivity extends BaseActivity {
    /**
     * Passed as the timeout argument of every DPSDK call, here and in subclasses.
     */
    protected static final int TIMEOUT = 30000;
    protected SurfaceView m_svPlayer;
    protected TextView stateText;
    protected String channelId;
    protected int m_pDLLHandle = 0;
    /**
     * One port per activity, taken in onCreate and released only in onDestroy, so a failed or
     * stopped play can reopen the same port.
     */
    private int m_nPort = 0;
    private Return_Value_Info_t m_nRealSeq = new Return_Value_Info_t();
    private boolean mIsPlaying = false;
    /**
     * Called for each chunk of the stream opened in startRealPlay and writes it straight into
     * m_nPort, without looking at the media type.
     */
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
        channelId = getIntent().getStringExtra("channelId");
        m_nPort = IPlaySDK.PLAYGetFreePort();
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        View rootView = mInflater.inflate(R.layout.activity_real_play, null);
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText("实时视频");
        m_svPlayer = (SurfaceView) rootView.findViewById(R.id.real_play_surface);
        stateText = (TextView) rootView.findViewById(R.id.real_play_state);
    }

    @Override
    protected void initData() {
        stateText.setText(startRealPlay() ? "正在播放" : "视频不在线");
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_svPlayer.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Binds the port to the surface once the surface exists; PLAYPlay in startRealPlay
                // is also given m_svPlayer.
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

    /**
     * 打开播放端口后向平台取主码流，失败时关闭端口；返回是否在播放
     */
    protected boolean startRealPlay() {
        // Opens the port with a 1500 * 1024 = 1,536,000 byte buffer. A zero return from these PLAY
        // calls counts as failure, the opposite of the DPSDK calls, where 0 means success.
        boolean opened = IPlaySDK.PLAYOpenStream(m_nPort, null, 0, 1500 * 1024) != 0;
        if (opened) {
            IPlaySDK.PLAYSetStreamOpenMode(m_nPort, 0);
            opened = IPlaySDK.PLAYPlay(m_nPort, m_svPlayer) != 0;
        }
        // Starts at -1, so a port that failed to open or play reads as not playing without calling
        // the platform.
        int nRet = -1;
        if (opened) {
            Get_RealStream_Info_t realInfo = new Get_RealStream_Info_t();
            byte[] id = channelId.getBytes();
            // Copies at most szCameraId's length, so a longer id is cut short rather than
            // overrunning the array; channelId must not be null here.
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
            // On any failure the port is stopped and closed but not released, and the gray
            // background marks the empty surface.
            IPlaySDK.PLAYStop(m_nPort);
            IPlaySDK.PLAYCloseStream(m_nPort);
            m_svPlayer.setBackgroundColor(Color.GRAY);
        }
        return mIsPlaying;
    }

    protected void stopRealPlay() {
        // Does nothing unless the last startRealPlay succeeded, so a subclass's hang-up followed
        // by onDestroy closes the stream only once.
        if (mIsPlaying) {
            // Closes by the sequence number that DPSDK_GetRealStream wrote into m_nRealSeq.
            IDpsdkCore.DPSDK_CloseRealStreamBySeq(m_pDLLHandle, m_nRealSeq.nReturnValue, TIMEOUT);
            IPlaySDK.PLAYStop(m_nPort);
            IPlaySDK.PLAYCloseStream(m_nPort);
            mIsPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        stopRealPlay();
        // The port is released only after stopRealPlay has closed any open stream on it.
        IPlaySDK.PLAYReleasePort(m_nPort);
        super.onDestroy();
    }
}
