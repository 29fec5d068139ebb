/*
 * Wraps MediaRecorder in a full-width popup window. A non-null recorder marks a recording in
 * progress, and the button's click switches between startRecord and finishRecord. release returns
 * to idle by stopping the timer, resetting the label and freeing the recorder. While recording, a
 * main-thread runnable refreshes an mm:ss timer. The result reaches the listener either as a path
 * with whole seconds or as one of two error codes.
 */
package com.android.common.baseui.audiotookit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.iss.common.R;

import java.io.File;
import java.util.Locale;

// Records an AMR clip into the given folder: first tap starts, second tap stops and reports the file.
public class AudioRecoderPopu extends PopupWindow {
    private static final int ERROR_RECORD_FAILED = 2001;
    private static final int ERROR_TOO_SHORT = 2005;
    private final String folderPath;
    private final TextView timeTv;
    private final Button recordBtn;
    /**
     * The handler is bound to the main looper, so the ticker updates the TextView on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAudioCompletedListener listener;
    private MediaRecorder recorder;
    private String recordPath;
    private long startTime;

    public interface OnAudioCompletedListener {
        void onAudioFailed(int errorCode);

        void onAudioCompleted(String path, int timelength);
    }

    /**
     * The ticker reposts itself every 500 ms until release removes it; 75 s elapsed shows 01:15.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            timeTv.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 500);
        }
    };

    public AudioRecoderPopu(Context context, String folderPath) {
        super(context);
        this.folderPath = folderPath;
        View root = LayoutInflater.from(context).inflate(R.layout.utils_layout_popup_audio_recoder, null);
        timeTv = (TextView) root.findViewById(R.id.utils_popup_audio_time);
        recordBtn = (Button) root.findViewById(R.id.utils_popup_audio_btn);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    finishRecord();
                }
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnAudioCompletedListener(OnAudioCompletedListener listener) {
        this.listener = listener;
    }

    private void startRecord() {
        File folder = new File(folderPath);
        folder.mkdirs();
        // The file is named after the current time in milliseconds, so each recording gets its own
        // file in the folder.
        recordPath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onAudioFailed(ERROR_RECORD_FAILED);
            }
            return;
        }
        // The clock starts only after start() succeeds, so setup time is not counted.
        startTime = System.currentTimeMillis();
        recordBtn.setText("停止录音");
        handler.post(ticker);
    }

    private void finishRecord() {
        // Elapsed time is read before stopping and truncated to whole seconds. 900 ms gives 0,
        // which is reported as too short and the file is deleted; 1.9 s gives 1.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean stopped = stopRecord();
        // With no listener the recorder is still stopped, but the file is kept and nothing is
        // reported.
        if (listener == null) {
            return;
        }
        if (!stopped) {
            listener.onAudioFailed(ERROR_RECORD_FAILED);
        } else if (seconds < 1) {
            new File(recordPath).delete();
            listener.onAudioFailed(ERROR_TOO_SHORT);
        } else {
            listener.onAudioCompleted(recordPath, seconds);
        }
    }

    // Stops a running recording without reporting it; true when the clip was closed cleanly.
    public boolean stopRecord() {
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        return ok;
    }

    private void release() {
        handler.removeCallbacks(ticker);
        recordBtn.setText("开始录音");
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
