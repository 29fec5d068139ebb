/*
 * Plays the video at the "vedioUrl" extra in a VideoView with a MediaController and titles the
 * screen from "videoTitle". A Glide-loaded "thumbUrl" image covers the video until the player
 * reports it is prepared. onCreate registers the listeners before initData starts playback, so the
 * prepared and error callbacks are in place when loading begins.
 */
package com.iss.zhhb.pm25.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.iss.zhhb.pm25.R;

/**
 * 播放任务附件视频：标题videoTitle，地址vedioUrl，缓冲时显示缩略图thumbUrl
 */
public class VideoPlayActicity extends BaseActivity {
    private VideoView mVideoView;
    private ImageView mThumbView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run before initData, which calls setVideoURI and start, so the prepared and error
        // listeners are attached before playback can report either event.
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        View rootView = mInflater.inflate(R.layout.activity_video_play, null);
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText(getIntent().getStringExtra("videoTitle"));
        mVideoView = (VideoView) rootView.findViewById(R.id.video_play_view);
        mThumbView = (ImageView) rootView.findViewById(R.id.video_play_thumb);
    }

    @Override
    protected void initData() {
        Glide.with(this).load(getIntent().getStringExtra("thumbUrl")).into(mThumbView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("vedioUrl")));
        mVideoView.start();
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The thumbnail is hidden only on a successful prepare; after an error it stays on
                // screen.
                mThumbView.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showShortToast(VideoPlayActicity.this, "视频无法播放");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean state) {
    }
}
