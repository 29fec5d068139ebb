/*
 * Lists one day's recordings stored on a camera device and plays the row the user taps. Recordings
 * are searched on a background thread, and both the search results and the EZPlayer's playback
 * events come back through one Handler on the main thread. handleMessage turns every result into a
 * status line. Rows in mAdapter and entries in mRecordFiles are filled together, so a row position
 * always indexes its recording. The starter must supply both the query date and the camera info
 * extras, since they are used without null checks.
 */
package com.iss.zhhb.pm25.EZcamera.ui.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.BaseActivity;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 萤石录像回放：列出queryDate当天设备上的录像，点选一段回放
 */
public class PlayBackListActivity extends BaseActivity implements Handler.Callback {
    /**
     * These local codes share the Handler with the player's playback codes. A value equal to one
     * of the EZPlaybackConstants codes used in handleMessage would stop the switch from compiling.
     */
    private static final int MSG_SEARCH_SUCCESS = 1;
    private static final int MSG_SEARCH_FAIL = 2;
    private EZCameraInfo mCameraInfo;
    private Calendar mQueryDate;
    private EZPlayer mPlayer;
    private Handler mHandler;
    private SurfaceView mSurfaceView;
    private TextView mStateText;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel to mAdapter. Entry i is the recording shown in row i.
     */
    private List<EZDeviceRecordFile> mRecordFiles = new ArrayList<EZDeviceRecordFile>();
    /**
     * SimpleDateFormat is not thread-safe, and it is used only in handleMessage on the main
     * thread.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueryDate = (Calendar) getIntent().getSerializableExtra("queryDate");
        mCameraInfo = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        // A Handler made on the main thread, so both the worker thread's results and the player's
        // messages run handleMessage on the UI thread.
        mHandler = new Handler(this);
        // Views come first because setListener uses mListView and initData uses mSurfaceView and
        // mStateText.
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        View rootView = mInflater.inflate(R.layout.activity_playback_list, null);
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        // The title shows the queried day in year-month-day form.
        baseTitleBar.setTitleText(new SimpleDateFormat("yyyy-MM-dd").format(mQueryDate.getTime()) + " 录像");
        mSurfaceView = (SurfaceView) rootView.findViewById(R.id.playback_list_surface);
        mStateText = (TextView) rootView.findViewById(R.id.playback_list_state);
        mListView = (ListView) rootView.findViewById(R.id.playback_list_view);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The player is tied to this device serial and camera number. The Handler and surface must
        // be set before any playback starts.
        mPlayer = ZHHBPM25Application.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
        mPlayer.setHandler(mHandler);
        mPlayer.setSurfaceHold(mSurfaceView.getHolder());
        // Works on a clone so that mQueryDate itself is not changed. For example, a query at
        // 14:30:12 searches from 00:00:00 to 23:59:59 of that same day.
        final Calendar startTime = (Calendar) mQueryDate.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        final Calendar endTime = (Calendar) startTime.clone();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        mStateText.setText("正在查询录像");
        // The search returns its list synchronously, so it runs off the main thread and posts the
        // outcome back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<EZDeviceRecordFile> files = ZHHBPM25Application.getOpenSDK().searchRecordFileFromDevice(
                            mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), startTime, endTime);
                    // The list, possibly null, travels as the message object to the success case.
                    mHandler.obtainMessage(MSG_SEARCH_SUCCESS, files).sendToTarget();
                } catch (BaseException e) {
                    // Only BaseException is caught. Its message text is shown in the failure
                    // status.
                    mHandler.obtainMessage(MSG_SEARCH_FAIL, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops any segment already playing before the tapped one starts on the same
                // player and surface.
                mPlayer.stopPlayback();
                mStateText.setText("正在连接");
                // The position indexes mRecordFiles, which stays aligned with the adapter's rows.
                mPlayer.startPlayback(mRecordFiles.get(position));
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean state) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEARCH_SUCCESS:
                // An unchecked cast. It relies on the success message always carrying the search's
                // list.
                List<EZDeviceRecordFile> files = (List<EZDeviceRecordFile>) msg.obj;
                // Both lists are cleared together so their indexes stay aligned. A null result
                // leaves them empty, and the status reports that there are no recordings.
                mRecordFiles.clear();
                mAdapter.clear();
                if (files != null) {
                    for (EZDeviceRecordFile file : files) {
                        mRecordFiles.add(file);
                        // Each row label is the start and stop time, for example 08:00:00 -
                        // 08:30:00.
                        mAdapter.add(mTimeFormat.format(file.getStartTime().getTime()) + " - "
                                + mTimeFormat.format(file.getStopTime().getTime()));
                    }
                }
                // An empty list gives the no-recordings text. Otherwise the status shows the
                // count, for example 3 segments.
                mStateText.setText(mRecordFiles.isEmpty() ? "当天没有录像" : "共" + mRecordFiles.size() + "段录像");
                break;
            case MSG_SEARCH_FAIL:
                mStateText.setText("查询录像失败：" + msg.obj);
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_SUCCUSS:
                mStateText.setText("正在回放");
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL:
                // On failure the player sends an ErrorInfo, whose description and error code are
                // shown together.
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                mStateText.setText("回放失败：" + errorInfo.description + "（" + errorInfo.errorCode + "）");
                break;
            case EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FINISH:
                mStateText.setText("回放结束");
                break;
            default:
                break;
        }
        // Returns true for every message, including unknown ones, so the Handler does nothing
        // further with them.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops playback before releasing the player. The player is released only when the
        // activity is destroyed.
        mPlayer.stopPlayback();
        mPlayer.release();
        super.onDestroy();
    }
}
