/*
 * Lets a screen collect report attachments and show them in a grid: photos from the camera or
 * gallery, videos from a recording activity, and audio clips. A caller passes in the grid and an
 * anchor view through setGridView, which builds the adapter and the tap listener.
 * setAttachPopupWindow picks which choices the picker shows. Camera, gallery and video choices
 * start activities whose results reach onActivityResult, which runs a background task that returns
 * an AttachModel or null; onPostExecute appends non-null models to reportModels on the main
 * thread. Audio goes through a recorder popup that a main-looper Handler shows and dismisses, and
 * delete-popup callbacks open or remove entries by grid position.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.baseui.audiotookit.AudioRecoderPopu;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.AttachTool;
import com.android.common.utils.BitmapUtil;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.ReportGridViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.views.DeletePopupWindow;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PollutionReportGridViewActivity extends PollutionBaseActivity implements DeletePopupWindow.PopuListener {

	private ScrollGridView reportGridView;
	private ReportGridViewAdapter gridViewAdapter;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the
	 * TAKE_AUDIO arm there does nothing, because audio results arrive through the recorder popup's
	 * listener instead.
	 */
	public static final int CHENGE_LOCATION = 1;
	public static final int TAKE_PHOTOS = 2;
	public static final int RECORD_VIDEOS = 3;
	public static final int GALLERY_PHOTO = 4;
	public static final int TAKE_AUDIO = 5;
	
	/**
	 * Grid position i maps to index i here, so the look and delete callbacks use their position
	 * directly as a list index; the adapter is handed this same list after each change.
	 */
	private List<AttachModel> reportModels;
	/**
	 * Set by takePhoto and read back by the task when the TAKE_PHOTOS result arrives, so only one
	 * camera capture can be pending at a time.
	 */
	private File photofile;

	private View layout_2;

	/**
	 * Base directory from BasePollutionSourceHelper; the save task joins it to file names by plain
	 * string concatenation rather than new File(dir, name).
	 */
	private String filePath;

	public Context mContext;
	public DateFormat dateFormat;
	

	private AudioRecoderPopu audioRecoderPopu;
	
	public List<AttachModel> getReportModels() {
		return reportModels;
	}

	@Override
	protected void initData() {
		// Names carry month, day, 24-hour hour, minute and second; 3 March 14:05:09 gives
		// "0303140509", so two captures within one second share a name.
		dateFormat = new SimpleDateFormat("MMddHHmmss");
		reportModels = new ArrayList<AttachModel>();
	}
	

	@Override
	protected void setUpView() {
		
		// The title bar's left button closes the screen.
		this.baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });

	}

	/**
	 * Must run before any grid tap, since it creates the adapter, reads the base path and installs
	 * the listener that opens both popups.
	 */
	public void setGridView(ScrollGridView reportGridView, View view,boolean editable) {
		this.reportGridView = reportGridView;
		this.layout_2 = view;
		filePath = BasePollutionSourceHelper.getBasePath(this.mContext);
		gridViewAdapter = new ReportGridViewAdapter(mContext,editable);
		this.reportGridView.setAdapter(gridViewAdapter);
		setMyListener();

	}

	@Override
    protected void initView() {
    }
	
	protected void setMyListener(){
        this.reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
            public void onItemClick(AdapterView<?> parent,
                    View itemView, int position, long id) {
            	// A tap opens the delete popup on an existing attachment; any other tap opens the
            	// picker while fewer than ten are held.
            	if(reportModels.size() > position){
            		// DeletePopupWindow reports back through lookListener or deleteListener with
            		// this same position.
            		new DeletePopupWindow(PollutionReportGridViewActivity.this,parent,position).setListener(PollutionReportGridViewActivity.this);
            	}else if(reportModels.size()<10){
            	    // Hides the soft keyboard so it does not cover the picker shown at the bottom.
            	    InputMethodManager imm = (InputMethodManager)PollutionReportGridViewActivity.this.getSystemService(
         	            Context.INPUT_METHOD_SERVICE);
        	        imm.hideSoftInputFromWindow(reportGridView.getWindowToken(), 0);
            		new PopupWindows(mContext, layout_2,filePath);
            	}
            }
        });
    }

	/**
	 * Full-screen picker anchored at the bottom; the constructor both builds and shows it, so
	 * creating an instance is enough to open it.
	 */
	public class PopupWindows extends PopupWindow implements View.OnClickListener{
		public PopupWindows(Context mContext, View parent,String filePath) {
	        super(mContext);
	        this.filePath = filePath;
	        View view = View
	                .inflate(mContext, R.layout.pollution_layout_popupwindows, null);
	        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));
	        
	        video = (TextView) view.findViewById(R.id.pop_video);
	        takePhoto = (TextView) view.findViewById(R.id.pop_takephoto);
	        addAudio = (TextView) view.findViewById(R.id.pop_record);
	        openPhoto = (TextView) view.findViewById(R.id.pop_picture);
	        cancel = (TextView) view.findViewById(R.id.pop_cancel);
	        bgView = view.findViewById(R.id.ps_report_view);
	        
	        // The flags are read only here, so setAttachPopupWindow changes show up from the next
	        // popup opened.
	        if(!videoFlag){
	        	this.video.setVisibility(View.GONE);
	        	view.findViewById(R.id.pop_line1).setVisibility(View.GONE);
	        }
	        if(!audioFlag){
	        	this.addAudio.setVisibility(View.GONE);
	        	view.findViewById(R.id.pop_line2).setVisibility(View.GONE);
	        }
	        if(!photoFlag){
	        	this.takePhoto.setVisibility(View.GONE);
	        }
	        if(!galleryFlag){
	        	this.openPhoto.setVisibility(View.GONE);
	        }
	        

	        // 设置按钮监听
	        setListener();
	        // 设置弹出窗体的View
	        this.setContentView(view);
	        // 设置弹出窗体的宽
	        this.setWidth(LayoutParams.MATCH_PARENT);
	        // 设置弹出窗体的高
	        this.setHeight(LayoutParams.MATCH_PARENT);
	        this.setAnimationStyle(R.style.popuwindowstyle);
	        // 设置弹出窗体可点击
	        this.setFocusable(true);
	        // On older platform versions a PopupWindow dismisses on outside touch or back press
	        // only when it has a background drawable, hence this pairing with setOutsideTouchable.
	        this.setBackgroundDrawable(new BitmapDrawable());
	        this.setOutsideTouchable(true);
	        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	        // 刷新状态
	        update();
		}
		
		private void setListener(){
			takePhoto.setOnClickListener(this);
	        addAudio.setOnClickListener(this);
	        video.setOnClickListener(this);
	        openPhoto.setOnClickListener(this);
	        cancel.setOnClickListener(this);
	        bgView.setOnClickListener(this);
		}
		
		private TextView video;
		private TextView takePhoto;
		private TextView addAudio;
		private TextView openPhoto;
		private TextView cancel;
		private View bgView;
		/** 拍摄录像Intent */
		private Intent videoIntent;

		/** 拍照Intent */
		private Intent photoIntent;
		private String filePath;
		@Override
		public void onClick(View v) {
			// Every button, cancel included, dismisses first; cancel needs no branch of its own.
			dismiss();
	        int id = v.getId();
	        if (id == R.id.pop_picture) {
	            // 打开图库
	            doPickPhotoFromGallery();
	        } else if (id == R.id.pop_takephoto) {
	            // 拍照
	            takePhoto();
	        } else if (id == R.id.pop_record) {
	            // 录音
	        	startAudio();
	        } else if (id == R.id.pop_video) {
	            // 拍视频
	            recordVideo();
	        }
	        
	        if(id == R.id.ps_report_view){
	        	this.dismiss();
	        }
		}
		
		/**
		 * Needs mounted external storage; EXTRA_OUTPUT makes the camera write the full image to
		 * photofile, which is why the TAKE_PHOTOS result is checked by result code and not by its
		 * intent data.
		 */
		private void takePhoto(){
    		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	        //设置拍照后保存的图片名称
    	        String filename = "zhhblsnt"+dateFormat.format(new Date())+".jpg" ;
    	        //设置拍照后图片保存的位置
    	        File file = new File(filePath);
    	        if(!file.exists()){
    	        	file.mkdirs();
    	        }
    	        photofile = new File(filePath, filename);
    	        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
    	        //设置拍照监听
    	        startActivityForResult(photoIntent, TAKE_PHOTOS);
    		}else{
    			// Duration 1 is the value of Toast.LENGTH_LONG.
    			Toast.makeText(PollutionReportGridViewActivity.this, "请确认已经插入SD卡", 1).show();
    		}
    	}
		
		private void recordVideo(){
    		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			// The save task later reads the "videoFile" and "timelength" extras from this
    			// activity's result intent.
    			videoIntent = new Intent(PollutionReportGridViewActivity.this,PollutionVideoRecordActivity.class);
    			startActivityForResult(videoIntent, RECORD_VIDEOS);
    		}else{
    			Toast.makeText(PollutionReportGridViewActivity.this, "请确认已经插入SD卡", 1).show();
    		}
    	}
		

		// 启动手机相册
		protected void doPickPhotoFromGallery() {
			// The gallery's returned content Uri is turned into a file path inside the save task.
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setType("image/*");
			startActivityForResult(i, GALLERY_PHOTO);
		}
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filename = null;
		switch (requestCode) {
		case TAKE_PHOTOS:
			if (resultCode == RESULT_OK) {
			 // This name is for the saved copy under filePath, not for photofile, so the camera
			 // image and its saved copy carry different names.
			 filename = "zhhblsnt"+dateFormat.format(new Date())+".jpg" ;
			new SaveImageAddVedioTask(requestCode, data, filename).execute();
			}
			break;
		case RECORD_VIDEOS:
			if (data != null) {
			 // Used only as the model's file name; the video's real path comes from the result
			 // extra.
			 filename = "zhhblsnt"+dateFormat.format(new Date());
			 filename = filename+".mp4";
			new SaveImageAddVedioTask(requestCode, data, filename).execute();
			}
			break;
		case GALLERY_PHOTO:
			if (data != null) {
				filename = "zhhblsnt"+dateFormat.format(new Date())+".jpg" ;
				new SaveImageAddVedioTask(requestCode, data, filename).execute();
			}
			break;
		case TAKE_AUDIO:
			break;
		default:
			break;
		}

	}
	
	/**
	 * True only when the file exists and is strictly over 1 MiB, so 1,048,576 bytes is false and
	 * 1,048,577 is true.
	 */
	public boolean checkFileBigSize(String filePath){
    	File logFile = new File(filePath);
    	return logFile.exists() && logFile.length() > 1024 * 1024;
    }
	
	/**
	 * Decodes, rotates and saves off the main thread in doInBackground; onPostExecute runs on the
	 * main thread, so reportModels and the adapter are only touched there.
	 */
	public class SaveImageAddVedioTask extends AsyncTask<Void, Void, AttachModel>{
		
		private int requestCode;
		private Intent data;
		private String attFileName = null;
		
		public SaveImageAddVedioTask(int requestCode,Intent data,String attFileName){
			this.requestCode = requestCode;
			this.data = data;
			this.attFileName = attFileName;
		}
		
		@Override
		protected AttachModel doInBackground(Void... params) {
			PollutionReportGridViewActivity activity = PollutionReportGridViewActivity.this;
			AttachModel model;
			// Destination of the saved JPEG copy for photos; the video branch does not write here.
			String filePath = PollutionReportGridViewActivity.this.filePath+attFileName;
			if(this.requestCode == RECORD_VIDEOS){
				if(this.data == null){
					return null;
				}
				File videoFile = (File) this.data.getSerializableExtra("videoFile");
				// Builds a small MICRO_KIND thumbnail; if it is null or cannot be saved, saveImage
				// fails and the task returns null.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),MediaStore.Images.Thumbnails.MICRO_KIND);
                // String.replace swaps every occurrence, so /v/a.mp4 gives /v/a.jpg, putting the
                // thumbnail next to the video.
                String thumbnailPath = videoFile.getAbsolutePath().replace("mp4", "jpg");
                if(!BitmapUtil.saveImage(bitmap, thumbnailPath,false)){
                	new File(filePath).length();
                    Log.e("SaveImageTask", "Save bitmap error!");
                    return null;
                }
                // Defaults to 0 when the recording activity set no duration.
                int timelength = this.data.getIntExtra("timelength", 0);
				model = new AttachModel();
				model.setAttSuffix("mp4");
				model.setAttPath(videoFile.getAbsolutePath());
				model.setAttFilename(attFileName);
				model.setThumbnailPath(thumbnailPath);
				model.setTimelength(timelength);
			}else{
				Bitmap bitmap = null;
		        boolean rotateFlag = false;
		        int rotateDegree = 0;
		        String attpath = "";
		        try {
		            	if(this.requestCode==TAKE_PHOTOS){
		            		Uri uril = Uri.fromFile(photofile);
		                    attpath = photofile.getPath();
		                    int angle = readPictureDegree(attpath);
		                    // Any non-zero EXIF orientation is corrected by its angle.
		                    rotateFlag = angle!=0;
		                    rotateDegree = angle;
		                    // Files over 1 MiB go through the downsampling decoder with a size
		                    // argument of 1,024,000; smaller ones are decoded straight from the
		                    // file Uri.
		                    if(PollutionReportGridViewActivity.this.checkFileBigSize(attpath)){
		                    	bitmap = BitmapUtil.getBitmapfromSdcardDepressed(attpath,1024*1000);
		                    }else{
		                    	bitmap = BitmapUtil.getBitmapFromUri(uril,activity);
		                    }
		                    
		            	}else if(this.requestCode == GALLERY_PHOTO){
		            		 // A content Uri is resolved to a file path through the MediaStore
		            		 // DATA column before its EXIF orientation is read.
		            		 Uri uri = this.data.getData();
		                     if (uri != null) {
		                    	 attpath = getRealPathFromURI(uri);
		                    	 int angle = readPictureDegree(attpath);
			                     rotateFlag = angle!=0;
			                     rotateDegree = angle;
			                     bitmap = BitmapUtil.getBitmapfromSdcardDepressed(attpath,1024*1000);
		                     }else{
		                    	 // Without a Uri, falls back to the "data" bitmap extra; attpath
		                    	 // stays "" and no rotation is applied.
		                    	 Bundle extras = this.data.getExtras();
		                    	 if (extras != null) {
		                             bitmap = (Bitmap) extras.get("data");
		                         }
		                     }
		            	}
		            // Rotation happens before saving, so the stored copy is upright while the
		            // original file is left as it is.
		            if(rotateFlag){
		            	bitmap = BitmapUtil.rotaingImage(rotateDegree,bitmap);
		            }    
		        } catch (Exception e) {
		            e.printStackTrace();
		            return null;
		        }
		        if(bitmap != null){
		        	// The saved copy becomes the thumbnail, while attPath keeps pointing at the
		        	// original picture.
		        	if(!BitmapUtil.saveImage(bitmap, filePath,false)){
		            	return null;
		            }
		        	model = new AttachModel();
		        	model.setAttPath(attpath);
		        	model.setAttFilename(attFileName);
		        	model.setAttSuffix("jpg");
		        	model.setThumbnailPath(filePath);
		        	bitmap = null;
		        	return model;
		        }
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(AttachModel result) {
			super.onPostExecute(result);
			// A null result leaves the list unchanged and only shows the error toast.
			if(result == null){
				ToastUtil.showShortToast(PollutionReportGridViewActivity.this, R.string.event_pub_input_file_error);
			}else{
				reportModels.add(result);
				gridViewAdapter.setFiles(reportModels);
			}
		}
			
	        //通过uri获取图片的绝对路径
	    public  String getRealPathFromURI(Uri contentUri) {
	        String res = null;
	        String[] proj = { MediaStore.Images.Media.DATA };
	        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	        if(cursor.moveToFirst()){
	          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	          res = cursor.getString(column_index);
	        }
	        cursor.close();
	        return res;
	    }
	    
	    /**
	     * Maps the EXIF orientation to clockwise degrees, e.g. ORIENTATION_ROTATE_90 gives 90; a
	     * missing tag, any flipped or transposed value, or an IOException gives 0.
	     */
	    protected int readPictureDegree(String path) {
	        int degree = 0;
	        try {
	            ExifInterface exifInterface = new ExifInterface(path);
	            int orientation = exifInterface.getAttributeInt(
	                    ExifInterface.TAG_ORIENTATION,
	                    ExifInterface.ORIENTATION_NORMAL);
	            switch (orientation) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                degree = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                degree = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                degree = 270;
	                break;

	            default:
	                break;
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return degree;
	    }
	}

	/**
	 * All default to true, so every picker choice shows unless setAttachPopupWindow says
	 * otherwise.
	 */
	private boolean videoFlag = true;
	private boolean audioFlag = true;
	private boolean photoFlag = true;
	private boolean galleryFlag = true;
	public void setAttachPopupWindow(boolean videoFlag,boolean audioFlag,boolean photoFlag,boolean gallery){
		this.videoFlag = videoFlag;
		this.audioFlag = audioFlag;
		this.photoFlag = photoFlag;
		this.galleryFlag = gallery;
	}

	@Override
	protected void onNetStateChanged(boolean netState) {
		// Forwards connectivity changes to the title bar's indicator.
		this.baseTitleBar.setNetWorkState(netState);
	}


	@Override
	public void lookListener(int position) {
		AttachModel attachModel = reportModels.get(position);
		AttachTool.getInstance().openAttach(mContext,attachModel);
	}


	@Override
	public void deleteListener(int position) {
		reportModels.remove(position);
		gridViewAdapter.setFiles(reportModels);
	}
	
	/**
	 * The recorder popup is shown one second later through message 16, and is dismissed through
	 * message 17 after completion (1000 ms) or failure (600 ms).
	 */
	private void startAudio() {
	    audioRecoderPopu = new AudioRecoderPopu(this, filePath);
        audioRecoderPopu.setOnAudioCompletedListener(new AudioRecoderPopu.OnAudioCompletedListener() {
			@Override
			public void onAudioFailed(int errorCode) {
                // Both branches schedule the dismissal; only error codes other than 2005 also show
                // a toast.
                if(2005 == errorCode){
                    mHandler.sendEmptyMessageDelayed(17,600);
                }else{
                	mHandler.sendEmptyMessageDelayed(17,600);
                    ToastUtil.showShortToast(PollutionReportGridViewActivity.this,R.string.event_pub_input_file_error);
                }
			}

			@Override
			public void onAudioCompleted(String path, int timelength) {
				 File file = new File(path);
                 // Recordings of 100 bytes or fewer are rejected with the error toast instead of
                 // being added.
                 if(file != null && file.length() > 100){
                 	AttachModel model = new AttachModel();
         			model.setAttPath(path);
         			model.setAttFilename(file.getName());
         			model.setAttSuffix("amr");
         			model.setThumbnailPath("");
         			model.setTimelength(timelength);
         			reportModels.add(model);
         			gridViewAdapter.setFiles(reportModels);
                 }else{
                     ToastUtil.showShortToast(PollutionReportGridViewActivity.this, R.string.event_pub_input_file_error);
                 }
                 mHandler.sendEmptyMessageDelayed(17,1000);
			}
        });
        // Any dismissal, including the one from message 17, stops the recording.
        audioRecoderPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {

               @Override
               public void onDismiss() {
                   audioRecoderPopu.stopRecord();

               }
        });
    	mHandler.sendEmptyMessageDelayed(16,1000);
	}
	
	
	/**
	 * Bound to the main looper so popup calls run on the UI thread; both messages act on whichever
	 * popup audioRecoderPopu holds when they are handled.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 16){
                audioRecoderPopu.showAsDropDown(baseTitleBar);
            }else if(msg.what == 17){
                audioRecoderPopu.dismiss();
            }
        }
    };
}
