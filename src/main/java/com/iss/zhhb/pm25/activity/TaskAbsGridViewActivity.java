/*
 * Collects report attachments in a grid. A subclass calls setGridView with its grid and anchor;
 * tapping an existing item opens DeletePopupWindow for viewing or removal, and tapping past the
 * last item opens AttachPopupWindow to add a photo, video, gallery image or audio clip. Camera,
 * video and gallery choices come back through onActivityResult and audio through
 * AudioRecoderPopu's listener, and all of them end in addModel, which appends to reportModels and
 * pushes the list back into FileGridViewAdapter. New files go under the directory from
 * getBasePath. The RECORD_AUDIO helper, with its startSpeechAudio hook, is separate from the grid.
 */
package com.iss.zhhb.pm25.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.baseui.audiotookit.AudioRecoderPopu;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.AttachTool;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.FileGridViewAdapter;
import com.iss.zhhb.pm25.view.DeletePopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class TaskAbsGridViewActivity extends BaseActivity implements DeletePopupWindow.PopuListener {

    /**
     * Activity result codes for the three picker actions; REQUEST_AUDIO_STATE is a permission code
     * and never meets them in onActivityResult.
     */
    private static final int TAKE_PHOTOS = 2;
    private static final int RECORD_VIDEOS = 3;
    private static final int GALLERY_PHOTO = 4;
    private static final int REQUEST_AUDIO_STATE = 5;

    public Context mContext;
    private ScrollGridView reportGridView;
    private FileGridViewAdapter gridViewAdapter;
    private View anchorLayout;
    /**
     * Source of truth for the grid: every change here is followed by gridViewAdapter.setFiles, so
     * the adapter shows the same entries.
     */
    private List<AttachModel> reportModels = new ArrayList<AttachModel>();
    private File photoFile;
    private String filePath;
    private AudioRecoderPopu audioRecoderPopu;
    /**
     * Gives month, day, hour, minute and second as ten digits, with no year, for naming photo
     * files.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void initData() {
        // Replaces the list with an empty one, so attachments added before initData are dropped,
        // and a reference taken earlier from getReportModels no longer matches the grid.
        reportModels = new ArrayList<AttachModel>();
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        baseTitleBar.setNetWorkState(state);
    }

    public List<AttachModel> getReportModels() {
        return reportModels;
    }

    /**
     * Must be called before the grid is used, since it sets filePath and gridViewAdapter, which
     * the add and delete paths rely on; editable is only passed through to the adapter.
     */
    public void setGridView(ScrollGridView gridView, View anchor, boolean editable) {
        this.reportGridView = gridView;
        this.anchorLayout = anchor;
        filePath = getBasePath();
        gridViewAdapter = new FileGridViewAdapter(this, editable);
        reportGridView.setAdapter(gridViewAdapter);
        reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the list size are existing attachments, and any position at or
                // past it acts as the add tile; with three attachments, taps on 0 to 2 open
                // DeletePopupWindow and a tap on 3 opens the picker.
                if (position < reportModels.size()) {
                    new DeletePopupWindow(TaskAbsGridViewActivity.this, parent, position)
                            .setListener(TaskAbsGridViewActivity.this);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reportGridView.getWindowToken(), 0);
                    new AttachPopupWindow(anchorLayout);
                }
            }
        });
    }

    private String getBasePath() {
        // Prefers the app's external "files" directory and falls back to internal storage when it
        // is unavailable; the path ends with a separator, so file names can be appended directly.
        File dir = getExternalFilesDir("files");
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    @Override
    public void lookListener(int position) {
        AttachTool.getInstance().openAttach(this, reportModels.get(position));
    }

    @Override
    public void deleteListener(int position) {
        // Removing by index shifts later items down; the adapter is then handed the same list
        // again to redraw.
        reportModels.remove(position);
        gridViewAdapter.setFiles(reportModels);
    }

    /**
     * Full-screen bottom sheet of attachment choices; it shows itself from its constructor, so
     * creating it is enough.
     */
    private class AttachPopupWindow extends PopupWindow implements View.OnClickListener {

        AttachPopupWindow(View parent) {
            super(TaskAbsGridViewActivity.this);
            View view = View.inflate(TaskAbsGridViewActivity.this, R.layout.pollution_layout_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(TaskAbsGridViewActivity.this, R.anim.pop_enter));
            view.findViewById(R.id.pop_takephoto).setOnClickListener(this);
            view.findViewById(R.id.pop_video).setOnClickListener(this);
            view.findViewById(R.id.pop_picture).setOnClickListener(this);
            view.findViewById(R.id.pop_record).setOnClickListener(this);
            view.findViewById(R.id.pop_cancel).setOnClickListener(this);
            view.findViewById(R.id.ps_report_view).setOnClickListener(this);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimationStyle(R.style.popuwindowstyle);
            setFocusable(true);
            // A background drawable is set so outside touches can dismiss the popup, which
            // PopupWindow needs on older Android versions.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        @Override
        public void onClick(View v) {
            // The popup closes on every click; pop_cancel and ps_report_view do nothing else.
            dismiss();
            int id = v.getId();
            if (id == R.id.pop_takephoto) {
                takePhoto();
            } else if (id == R.id.pop_video) {
                recordVideo();
            } else if (id == R.id.pop_picture) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_PHOTO);
            } else if (id == R.id.pop_record) {
                startAudio();
            }
        }
    }

    private void takePhoto() {
        // Requires mounted external storage even when getBasePath fell back to internal storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.showShortToast(this, "请确认已经插入SD卡");
            return;
        }
        // Kept in a field because the camera hands back no path; onActivityResult checks this file
        // instead.
        photoFile = new File(filePath, "zhhblsnt" + dateFormat.format(new Date()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, TAKE_PHOTOS);
    }

    private void recordVideo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.showShortToast(this, "请确认已经插入SD卡");
            return;
        }
        // TaskVideoRecordActivity is expected to return the recorded File as the "videoFile" extra
        // and its length as "timelength".
        startActivityForResult(new Intent(this, TaskVideoRecordActivity.class), RECORD_VIDEOS);
    }

    private void startAudio() {
        audioRecoderPopu = new AudioRecoderPopu(this, filePath);
        audioRecoderPopu.setOnAudioCompletedListener(new AudioRecoderPopu.OnAudioCompletedListener() {
            @Override
            public void onAudioFailed(int errorCode) {
                // Error code 2005 closes the recorder without a toast; any other code shows the
                // file error first.
                if (2005 != errorCode) {
                    ToastUtil.showShortToast(TaskAbsGridViewActivity.this, R.string.event_pub_input_file_error);
                }
                audioRecoderPopu.dismiss();
            }

            @Override
            public void onAudioCompleted(String path, int timelength) {
                File file = new File(path);
                // Files of 100 bytes or less are rejected as failed recordings and are not added.
                if (file.length() > 100) {
                    addModel(path, file.getName(), "amr", "", timelength);
                } else {
                    ToastUtil.showShortToast(TaskAbsGridViewActivity.this, R.string.event_pub_input_file_error);
                }
                audioRecoderPopu.dismiss();
            }
        });
        audioRecoderPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal, including those from the two callbacks above, calls stopRecord.
                audioRecoderPopu.stopRecord();
            }
        });
        audioRecoderPopu.showAsDropDown(baseTitleBar);
    }

    /**
     * thumbnail is the image the grid can show: the photo itself for pictures, a saved frame for
     * videos, and an empty string for audio.
     */
    private void addModel(String path, String name, String suffix, String thumbnail, int timelength) {
        AttachModel model = new AttachModel();
        model.setAttPath(path);
        model.setAttFilename(name);
        model.setAttSuffix(suffix);
        model.setThumbnailPath(thumbnail);
        model.setTimelength(timelength);
        reportModels.add(model);
        gridViewAdapter.setFiles(reportModels);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo counts only if the camera reported RESULT_OK and the file now exists; the photo
        // doubles as its own thumbnail.
        if (requestCode == TAKE_PHOTOS && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            addModel(photoFile.getAbsolutePath(), photoFile.getName(), "jpg", photoFile.getAbsolutePath(), 0);
        } else if (requestCode == GALLERY_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getRealPathFromURI(data.getData());
            if (path == null) {
                ToastUtil.showShortToast(this, R.string.event_pub_input_file_error);
                return;
            }
            addModel(path, new File(path).getName(), "jpg", path, 0);
        } else if (requestCode == RECORD_VIDEOS && data != null && data.getSerializableExtra("videoFile") != null) {
            File videoFile = (File) data.getSerializableExtra("videoFile");
            // For example, .../abc.mp4 becomes .../abc.jpg; String.replace changes every ".mp4" in
            // the path, not just the extension.
            String thumbnailPath = videoFile.getAbsolutePath().replace(".mp4", ".jpg");
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            // If no frame can be taken or the save fails, the thumbnail is left empty and the
            // video is still added.
            if (bitmap == null || !saveBitmap(bitmap, thumbnailPath)) {
                thumbnailPath = "";
            }
            addModel(videoFile.getAbsolutePath(), videoFile.getName(), "mp4", thumbnailPath,
                    data.getIntExtra("timelength", 0));
        }
    }

    private boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Written as JPEG at quality 80; any exception while opening or writing returns false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String getRealPathFromURI(Uri uri) {
        // file: URIs already hold the path; other URIs are looked up in MediaStore's DATA column,
        // and the result is null when the query gives no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String result = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return result;
    }

    protected void requestSpeechAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startSpeechAudio();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_STATE);
        }
    }

    /**
     * Empty hook for subclasses, run once RECORD_AUDIO is held.
     */
    protected void startSpeechAudio() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Audio permission results are handled here and not passed on; only the first result is
        // checked, and a denial does nothing.
        if (requestCode == REQUEST_AUDIO_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSpeechAudio();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
