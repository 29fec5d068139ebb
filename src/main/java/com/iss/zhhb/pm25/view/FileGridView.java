/*
 * Shows attachments in a grid and opens the tapped one according to the type found from its
 * suffix. Images open in a one-picture viewer. Videos first ask the server for a saved file name
 * to build a play URL, and audio from an "http:" path is downloaded to a local file before it is
 * opened. Any other type shows a toast. setGridViewData gives the same list to the adapter and to
 * the click handler's bounds check.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.utils.AttachTool;
import com.android.common.utils.FileUtils;
import com.android.common.utils.MD5;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.VideoPlayActicity;
import com.iss.zhhb.pm25.adapter.FileGridViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileGridView extends LinearLayout {

	private Context mContext;
	private ScrollGridView reportGridView;
	private List<AttachModel> reportModels;
	private FileGridViewAdapter mGridViewAdapter;
	public static final int TAKE_PHOTOS = 2;
	public static final int RECORD_VIDEOS = 3;
	public static final int GALLERY_PHOTO = 4;
	public static final int TAKE_AUDIO = 5;
	private String filePath;

	public FileGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FileGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FileGridView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates the grid layout into this view. initGridView then starts with an empty model list
	 * and attaches the click listener.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.layout_gridview,
				this);
		reportGridView = (ScrollGridView) findViewById(R.id.report_gridview);
		initGridView();
	}

	public void initGridView() {
		reportModels = new ArrayList<AttachModel>();
		mGridViewAdapter = new FileGridViewAdapter(mContext, false);
		reportGridView.setAdapter(mGridViewAdapter);

		setMyListener();
	}

	public void setGridViewData(List<AttachModel> attachModels) {
		this.reportModels = attachModels;
		mGridViewAdapter.setFiles(attachModels);
	}

	/**
	 * 点击附件时监听事件
	 */
	protected void setMyListener() {
		reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps at a position at or past the size of reportModels do nothing.
				if (position < reportModels.size()) {
					AttachModel attachModel = reportModels.get(position);
					String fileFormat = attachModel.getAttSuffix();
					// The type is a string from FileUtils.checkAttachType, compared with each
					// FileType's type string.
					String checkAttachType = FileUtils
							.checkAttachType(fileFormat);
					if (FileUtils.FileType.IMAGE.getType().equals(checkAttachType)) {// 图片
						List<String> picUrl = new ArrayList<String>();
						// The viewer gets a one-element list and starts at index 0.
						picUrl.add(attachModel.getSetUpDownloadUrl());
						AttachTool.getInstance().goToMoreImage(mContext,
								picUrl, 0);

					} else if (FileUtils.FileType.VIDEO.getType().equals(checkAttachType)) {// 视频
						// This branch takes the model from the adapter's getItem, not from
						// reportModels.
						final AttachModel attach = (AttachModel) mGridViewAdapter
								.getItem(position);
						try {
							// The server first maps the attachment id to a saved file name, and
							// the play URL is the fixed prefix plus that name. Error responses fall
							// back to goToVideo. The catch covers exceptions thrown while issuing the
							// request, and then also falls back to goToVideo.
							VolleyTool
									.getInstance(mContext)
									.volleyGetRequest(
											"http://media.example:9000/case/rest/attach/getFileSavedNameById/"
													+ attach.getId(),
											new VolleyTool.ResponseListenerString() {
												@Override
												public void onResponse(
														String savedName) {
													String httpPreFix = "http://media.example:8788/";
													String playUrl = httpPreFix
															+ savedName;
													// The title, play URL and thumbnail URL are passed
													// as extras under these keys, spelled exactly as
													// written.
													Intent intent = new Intent(
															mContext,
															VideoPlayActicity.class);
													intent.putExtra(
															"videoTitle",
															attach.getAttFilename());
													intent.putExtra("vedioUrl",
															playUrl);
													intent.putExtra("thumbUrl",
															attach.getSetUpImageUrl());
													mContext.startActivity(intent);
												}
											}, new VolleyTool.ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError error) {
													AttachTool.getInstance().goToVideo(mContext,
															attach);
												}
											});
						} catch (Exception e) {
							AttachTool.getInstance().goToVideo(mContext,
									attach);
						}
					} else if (FileUtils.FileType.AUDIO.getType().equals(checkAttachType)) {// 音频
						AttachModel attach = (AttachModel) mGridViewAdapter
								.getItem(position);
						// attPath is overwritten with the download URL, so both the "http:" check
						// and openAttach use it.
						attach.setAttPath(attach.getSetUpDownloadUrl());
						// 如果是语音并且来自服务器
						if (attach.getAttPath().startsWith("http:")) {
							final String urlpath = attach.getAttPath();
							// The file is named by the MD5 of the URL plus ".amr", so the same URL
							// always maps to the same local file.
							final String audiopath = getBasePath()
									+ MD5.GetMD5Code(urlpath) + ".amr";
							new DownloadUtil(attach.getSetUpDownloadUrl(),
									audiopath, new DownloadUtil.DownLoadProgressListener() {

										@Override
										public void onDownloadProgress(int curPos) {

										}

										@Override
										public void onDownloadCompleted(int status) {
											// 16 表示下载完成
											if (status == 16
													&& new File(audiopath)
															.exists()) {
												FileUtils
														.OpenFile(mContext,
																"audio/*",
																"file://"
																		+ audiopath);
											}
										}
									}).startDownload();

						} else {
							AttachTool.getInstance().openAttach(mContext,
									attach);
						}
					} else {// 其他格式不支持
						// The toast names the unsupported suffix.
						ToastUtil.showShortToast(mContext, "不支持" + fileFormat
								+ "格式的文件");

					}
				}
			}
		});

	}

	/**
	 * Returns a directory under the app's external files area, or its internal files area when
	 * external storage is unavailable, named "files", always ending with a separator.
	 */
	private String getBasePath() {
		File finalFile = mContext.getExternalFilesDir("files");
		if (finalFile == null) {
			finalFile = new File(mContext.getFilesDir(), "files");
		}
		if (!finalFile.exists()) {
			finalFile.mkdirs();
		}
		return finalFile.getAbsolutePath() + File.separator;
	}

}
