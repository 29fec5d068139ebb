// The common library's video recorder screen: camera preview, MediaRecorder to .mp4, then recordCompleted.
package com.android.common.baseui.videotookit;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Subclasses supply initData and recordCompleted. The camera opens once both permissions and a
 * valid surface exist, whichever comes last; the button toggles between startRecord and
 * stopRecord, and losing the surface stops any recording and releases camera and recorder.
 */
public abstract class VideoRecordActivity extends Activity implements SurfaceHolder.Callback {

    private static final int REQUEST_PERMISSIONS = 1;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private TextView timeText;
    private Button recordButton;
    private File videoFile;
    private long startTime;
    private boolean recording;
    /**
     * Created on the thread that constructs the activity, the main thread, so timeTick updates
     * views there.
     */
    private final Handler handler = new Handler();

    private final Runnable timeTick = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            // Elapsed whole seconds as minutes and seconds, so 125 s shows 02:05; the tick reposts
            // itself each second until removed.
            timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        timeText = new TextView(this);
        timeText.setTextColor(Color.WHITE);
        timeText.setText("00:00");
        root.addView(timeText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        recordButton = new Button(this);
        recordButton.setText("录制");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        root.addView(recordButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The hook runs after the views exist and before the permission prompt.
        initData();
        if (!hasPermissions()) {
            // Only reached when hasPermissions is false, which implies API 23 or later, where this
            // call exists.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    REQUEST_PERMISSIONS);
        }
    }

    private boolean hasPermissions() {
        // Below API 23, permissions are granted at install.
        return Build.VERSION.SDK_INT < 23
                || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            if (hasPermissions()) {
                openCamera();
            } else {
                // Either permission refused: the screen closes.
                finish();
            }
        }
    }

    private void openCamera() {
        // Called from both surfaceCreated and the permission result; these checks make it open the
        // camera only when both conditions hold, and only once.
        if (camera != null || !hasPermissions() || surfaceHolder.getSurface() == null
                || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates the preview 90° for a portrait screen; the recorder's orientation hint
            // matches it.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Drops a half-opened camera so a later call can try again.
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        File dir = getExternalFilesDir("video");
        // Named by the current milliseconds under the app's external video folder, falling back to
        // internal files when that folder is unavailable.
        videoFile = new File(dir != null ? dir : getFilesDir(), System.currentTimeMillis() + ".mp4");
        try {
            // The camera must be unlocked before MediaRecorder can take it with setCamera.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Sources must be set before the profile, and the output file and preview before
            // prepare, then start; MediaRecorder rejects other orders.
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Also relocks the camera so preview and a later try keep working; recording stays
            // false.
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached once start succeeded.
        recording = true;
        startTime = System.currentTimeMillis();
        recordButton.setText("停止");
        handler.post(timeTick);
    }

    // Stops the recording and hands the .mp4 file and its length in seconds to recordCompleted.
    private void stopRecord() {
        handler.removeCallbacks(timeTick);
        recording = false;
        recordButton.setText("录制");
        // Length is taken before stop and truncated: 4.9 s gives 4.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean saved = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, such
            // as a stop right after start; that file is then deleted instead of reported.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            saved = false;
            videoFile.delete();
        }
        releaseRecorder();
        if (saved) {
            recordCompleted(videoFile, seconds);
        } else {
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the recorder after each recording or failed start.
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A recording cut off here is stopped and its file kept, but it is not handed to
        // recordCompleted.
        if (recording) {
            handler.removeCallbacks(timeTick);
            recording = false;
            recordButton.setText("录制");
            timeText.setText("00:00");
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                videoFile.delete();
            }
        }
        releaseRecorder();
        // The camera is released too; the next surfaceCreated opens it again.
        releaseCamera();
    }

    protected abstract void initData();

    /**
     * Called on the main thread after a successful stop, with the file and the whole seconds
     * recorded.
     */
    protected abstract void recordCompleted(File videoFile, int timeLength);
}
