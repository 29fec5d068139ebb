/*
 * Shows one inspection task's details and lets the user accept it, submit a result or return it.
 * initData reads the TaskBean from the intent and sets the layout's read-only or editable sections
 * from the task state. setTaskData loads the detail and picks which sections and buttons to show
 * from the form id. The confirm dialogs set type and post WHAT_MSG_GOTO_REPORT to mHandler, which
 * calls postDealWithAndBackTask once per upload. A successful accept stores the returned task id
 * in newTaskId and reloads the detail, so the next commit submits against that new task.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.popupwindow.BottomTwoMenuPopu;
import com.android.common.baseui.popupwindow.BottomTwoMenuPopu.OnMenuClickListener;
import com.android.common.baseui.popupwindow.SpeechVolumePopu;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.baseui.webviewtookit.DownloadUtil.DownLoadProgressListener;
import com.android.common.utils.AttachTool;
import com.android.common.utils.DateUtil;
import com.android.common.utils.FileUtils;
import com.android.common.utils.FileUtils.FileType;
import com.android.common.utils.MD5;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.android.volley.manager.VolleyTool.ErrorListener;
import com.android.volley.manager.VolleyTool.ResponseListenerString;
import com.android.volley.manager.VolleyTool.UploadProgressListener;
import com.ifly.teck.speech.IFlySpeechEngine;
import com.ifly.teck.speech.IFlySpeechEngine.OnVolumeChangedListener;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.FileGridViewAdapter;
import com.iss.zhhb.pm25.bean.InspectType;
import com.iss.zhhb.pm25.bean.OfficeUser;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.TaskDetailBean;
import com.iss.zhhb.pm25.bean.TaskNode;
import com.iss.zhhb.pm25.bean.TaskProcess;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.TaskHelper;
import com.iss.zhhb.pm25.util.TaskHelper.OnDetailCallback;
import com.iss.zhhb.pm25.util.TaskHelper.OnInspectTypeCallback;
import com.iss.zhhb.pm25.view.ReportConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on TaskAbsGridViewActivity. It relies on the inherited grid helpers setGridView
 * and getReportModels for the attachments the user adds, and on the inherited mainContentLayout,
 * baseTitleBar and netWorkState.
 */
@SuppressWarnings("deprecation")
public class  TaskInspectDetailActivity extends TaskAbsGridViewActivity {


	private ScrollGridView addGridView;
	private ScrollGridView mGridView;
	private EditText mEditText;
	private ScrollView mScrollView;
	private LinearLayout bottomLayout;
	private ReportConfirmDialog backDiaog;
	private Button backButton;
	private Button submitButton;
	private FileGridViewAdapter mGridViewAdapter;
	private View mGridViewLine;
	 private TextView creatTime;
	 private TaskBean taskBean;
	 private TextView tvDeviceNum;
	 private TextView tvContent;
	 private TextView tvPhone;
	 private TextView tvCaseTypeName;
	 private TextView tvRegionName;
	 private TextView tvLocation;
	 private TextView tvStation;
	 private TextView tvProcessDate;
	 private TextView tvProcessTime;
	 private TextView tvProcessState;
	 private TextView tvProcessPersion;
	 private TextView tvProcessRegionName;
	 private TextView tvProcessRole;
	private TextView tvNode;
	private TextView tvFailureName;
	private LinearLayout failureLayout;
	private RelativeLayout normalLayout;
	private TextView tvIfNormal;
	/**
	 * Attachments of the loaded detail shown in mGridView. Item clicks index into this list, so it
	 * must match the adapter's contents.
	 */
	private List<AttachModel> taskModels;
	private RelativeLayout processLayout;
	/**
	 * Next workflow nodes taken from the loaded detail; reset to an empty list on each initData.
	 */
	private List<TaskNode> nextNodeList;
	private List<TaskProcess> taskProcessList;
	private BottomTwoMenuPopu normalPopu;
	protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 0x0013;
	protected static final int WHAT_MSG_VALICODE_ERRO = 0x0014;
	/**
	 * Posted by both the commit and return confirm dialogs. The handler turns it into an upload
	 * only when no upload is already running.
	 */
	protected static final int WHAT_MSG_GOTO_REPORT = 0x0015;
	protected static final int WHAT_MSG_DOWNLOAD_SUCC = 0x0016;
	protected static final int WHAT_MSG_DOWNLOAD_FAILD = 0x0017;
	/**
	 * Carries the upload percentage in arg1 from the upload progress callback to progressBar.
	 */
	private static final int MSG_WHAT_PROGRESS = 0;
	private ReportConfirmDialog submitDiaog;
	private Context mContext = this;
	private RelativeLayout outLayout;
	private RelativeLayout maintainLayout;
	private TextView tvMaintain;
	private BottomTwoMenuPopu inspectTypePopu;
	private List<InspectType> inspectTypeTypeList;
	/**
	 * Selects the request postDealWithAndBackTask builds: 0 for a return, 1 for accept or submit.
	 * It is set just before WHAT_MSG_GOTO_REPORT is posted.
	 */
	private int type;
	/**
	 * Replaced by the result of another activity when it returns result code 32; its id is sent as
	 * nextUserId on submit.
	 */
	private OfficeUser officeUser;
	/**
	 * Set before an upload and cleared on error, on response or on a validation failure; it keeps
	 * a repeated tap from sending a second request.
	 */
	private boolean isUploading = false;
	/**
	 * Sent as nextTask when submitting.
	 */
	private String nextNodeName = "";
	/**
	 * Task id returned by a successful accept. When it is non-empty, a later submit uses it
	 * instead of the original task id.
	 */
	private String newTaskId = "";
	private TaskDetailBean taskDetailBean;
	private SpeechVolumePopu speechVolumePopu;
	private RelativeLayout descLayout;
	private IFlySpeechEngine speechEngine;
	private NumberProgressBar progressBar;
	

	/**
	 * Bound to the main looper so download and upload callbacks can update views through messages
	 * whatever thread they run on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_WHAT_PROGRESS:
				progressBar.setProgress(msg.arg1);
				break;
			case WHAT_MSG_GOTO_REPORT:
				// Marks the upload as started before calling the poster, so a second queued
				// GOTO_REPORT message is ignored.
				if (!isUploading) {
					isUploading = true;
					postDealWithAndBackTask();
				}
				break;
			case WHAT_MSG_DOWNLOAD_SUCC:
				onLoadingCompleted();
				break;
			case WHAT_MSG_DOWNLOAD_FAILD:
				onLoadingCompleted();
				ToastUtil.showShortToast(mContext, "下载失败!");
				break;
			case WHAT_MSG_VALICODE_ERRO:
				onLoadingCompleted();
				String result = (String) msg.obj;
				ToastUtil.showShortToast(mContext, result);

				break;

			default:
				break;
			}
		}
	};
	





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		initView();
		setListener();
		initData(getIntent());
	}

	@Override
	protected void initView() {
		
		// The detail layout is inflated into the parent's content container instead of being set
		// as the content view.
		outLayout = (RelativeLayout) mInflater.inflate(
				R.layout.activity_task_inspect_detial, null);
		mainContentLayout.addView(outLayout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle("任务详情");
		mScrollView=(ScrollView)outLayout.findViewById(R.id.detial_scrollview);
		mScrollView.smoothScrollTo(0, 0);
		tvDeviceNum=(TextView)outLayout.findViewById(R.id.tv_device_num);
		creatTime=(TextView)outLayout.findViewById(R.id.tv_detail_time);
		tvPhone=(TextView)outLayout.findViewById(R.id.tv_detail_phone);
		tvCaseTypeName=(TextView)outLayout.findViewById(R.id.tv_detail_type);
		tvNode=(TextView)outLayout.findViewById(R.id.tv_detail_node);
		failureLayout=(LinearLayout)outLayout.findViewById(R.id.layout_failure);
		tvFailureName=(TextView)outLayout.findViewById(R.id.tv_failure_name);
		tvContent=(TextView)outLayout.findViewById(R.id.tv_detail_content);
		tvRegionName=(TextView)outLayout.findViewById(R.id.tv_detail_location);
		tvLocation=(TextView)outLayout.findViewById(R.id.tv_detail_location_name);
		tvStation=(TextView)outLayout.findViewById(R.id.tv_station);
		tvProcessDate=(TextView)outLayout.findViewById(R.id.tv_liu_date);
		tvProcessTime=(TextView)outLayout.findViewById(R.id.tv_liu_time);
		tvProcessState=(TextView)outLayout.findViewById(R.id.tv_node_state);
		tvProcessPersion=(TextView)outLayout.findViewById(R.id.tv_node_name);
		tvProcessRegionName=(TextView)outLayout.findViewById(R.id.tv_node_area);
		tvProcessRole=(TextView)outLayout.findViewById(R.id.tv_node_role);
		mEditText=(EditText)outLayout.findViewById(R.id.et_task);
		mGridView=(ScrollGridView)outLayout.findViewById(R.id.detail_scroll_gridview);
		mGridViewLine=(View)outLayout.findViewById(R.id.detail_scroll_gridview_line);
		addGridView=(ScrollGridView)outLayout.findViewById(R.id.task_add_gridview);
		progressBar=(NumberProgressBar)outLayout.findViewById(R.id.top_progressbar);
		backButton=(Button)outLayout.findViewById(R.id.button_return);
		submitButton=(Button)outLayout.findViewById(R.id.button_commit);
		bottomLayout=(LinearLayout)outLayout.findViewById(R.id.bottom_layout);
		normalLayout=(RelativeLayout)outLayout.findViewById(R.id.layout_normal);
		tvIfNormal=(TextView)outLayout.findViewById(R.id.tv_ifnormal);
		processLayout=(RelativeLayout)outLayout.findViewById(R.id.task_liu_layout);
		maintainLayout=(RelativeLayout)outLayout.findViewById(R.id.layout_maintain_type);
		tvMaintain=(TextView)outLayout.findViewById(R.id.tv_maintaintype);
		descLayout=(RelativeLayout)outLayout.findViewById(R.id.task_desc_layout);
		speechEngine=new IFlySpeechEngine(ZHHBPM25Application.getContext(), "YOUR_IFLYTEK_APP_ID");
		// Yes/no menu for whether the device is normal; its choice decides whether the
		// maintenance-type row is shown.
		normalPopu = new BottomTwoMenuPopu (this, new String[] { "是", "否" });
	}
	
	/**
	 * Rebuilds the screen for the TaskBean carried by the intent. Task state "1" gets a read-only
	 * layout with the failure row shown, and for any other state the inspection types are fetched.
	 * The same method runs again from onNewIntent.
	 */
	protected void initData(Intent intent) {
		taskBean = (TaskBean) intent.getSerializableExtra("taskBean");
		// Calls the parent class's initData directly; the no-argument override in this class is
		// empty.
		super.initData();
		
		nextNodeList=new ArrayList<TaskNode>();
		officeUser=new OfficeUser();
		taskDetailBean=new TaskDetailBean();
		if("1".equals(taskBean.getTaskState())){
			processLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			addGridView.setVisibility(View.GONE);
			descLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.GONE);
			failureLayout.setVisibility(View.VISIBLE);
		}else{
			failureLayout.setVisibility(View.GONE);
		}
		
		mGridViewAdapter=new FileGridViewAdapter(mContext, false);
		mGridView.setAdapter(mGridViewAdapter);
		// The add grid is set up as editable; its chosen files are what getReportModels later
		// returns for upload.
		setGridView(addGridView, outLayout, true);
		// Passing null loads the detail of the original task; only an accepted task reloads with a
		// new id.
		setTaskData(null);
		if(!"1".equals(taskBean.getTaskState())){
			getInspectType();
		}
		List<EditText> editTextList=new ArrayList<EditText>();
		editTextList.add(mEditText);
		// Recognised speech is written into the description field.
		speechEngine.setResultUI(editTextList);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
	}
	
	/**
	 * Shows loading until the callback arrives; the list is stored and the picker built only when
	 * the state is "1".
	 */
	private void getInspectType(){
		onLoading();
		TaskHelper.getInstance().getInspectTypeList(mContext, new OnInspectTypeCallback() {
			
			@Override
			public void onInspectTypeCallback(String state, List<InspectType> list) {
				onLoadingCompleted();
				if ("1".equals(state)) {
					inspectTypeTypeList = list;
					setInspectTypeData();
				} 
			}
		});
	}
	
	/**
	 * Builds the two-entry picker from the first two inspection types, so the list must hold at
	 * least two. The first entry is the default, and the view's tag keeps the value later sent as
	 * inspectTypeId, while the text is sent as inspectTypeName.
	 */
	private void setInspectTypeData(){
		String[] items = new String[2];
		for (int i = 0; i < 2; i++) {
			items[i] =inspectTypeTypeList.get(i).getLabel();
		}
		tvMaintain.setText(inspectTypeTypeList.get(0).getLabel());
		tvMaintain.setTag(inspectTypeTypeList.get(0).getValue());
		inspectTypePopu=new BottomTwoMenuPopu (this, items);
		inspectTypePopu.setOnMenuClickListener(new OnMenuClickListener() {
			
			@Override
			public void onMenuClick(int id) {
				switch (id) {
				case R.id.utils_popup_menu1:
					tvMaintain.setText(inspectTypeTypeList.get(0).getLabel());
					tvMaintain.setTag(inspectTypeTypeList.get(0).getValue());
					break;
				case R.id.utils_popup_menu2:
					tvMaintain.setText(inspectTypeTypeList.get(1).getLabel());
					tvMaintain.setTag(inspectTypeTypeList.get(1).getValue());
					break;
				default:
					inspectTypePopu.dismissMenu();
					break;
				}
			}
		});
	}
	
	/**
	 * Fetches the detail of taskBean, or of newTaskId when one is given, then fills the views.
	 * Visibility depends on the detail's task state and form id; on a failed or empty result the
	 * action bar is hidden.
	 */
	private void setTaskData(String newTaskId) {
		onLoading();
		if(taskBean==null){
			return;
		}
		TaskHelper.getInstance().getInspectTaskDetail(mContext,taskBean,newTaskId, new OnDetailCallback() {
			
			@Override
			public void onDetail(String state, TaskDetailBean detialBean) {
				if("1".equals(state)&&detialBean!=null){
					taskDetailBean=detialBean;
					mScrollView.smoothScrollTo(0, 0);
					creatTime.setFocusable(true);
					String taskState=detialBean.getTaskState();
					// State "0" means the task still awaits action here; the form id then chooses
					// between the accept-only, process and full layouts.
					if("0".equals(taskState)){
						String formId=detialBean.getFormId();
						detialBean.getCustomParam();
						// Accept step: only the two buttons are shown and the commit button reads
						// "接收". postDealWithAndBackTask later branches on that label.
						if("jieshou".equals(formId)){
							processLayout.setVisibility(View.VISIBLE);
							bottomLayout.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
							submitButton.setText("接收");
							addGridView.setVisibility(View.GONE);
							descLayout.setVisibility(View.GONE);
						}else if("chuli".equals(formId)){
							processLayout.setVisibility(View.VISIBLE);
							bottomLayout.setVisibility(View.VISIBLE);
							addGridView.setVisibility(View.VISIBLE);
							descLayout.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.GONE);
						}else{
							processLayout.setVisibility(View.VISIBLE);
							bottomLayout.setVisibility(View.VISIBLE);
							addGridView.setVisibility(View.VISIBLE);
							descLayout.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
						}
					}else{
						processLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.GONE);
						addGridView.setVisibility(View.GONE);
						descLayout.setVisibility(View.GONE);
					}
					
					tvDeviceNum.setText(detialBean.getSourceDevice());
					String millTime = DateUtil.parseTimeStamp(detialBean.getStartTime());
					// An empty parsed time is skipped, because substring with length minus 3 would
					// fail on a string shorter than three characters.
					if(!"".equals(millTime)){
						String time = millTime.substring(0, millTime.length()-3);
						creatTime.setText(time);
					}
					
					tvPhone.setText(detialBean.getCreateUserPhone());
					tvCaseTypeName.setText(detialBean.getInspectTypeName());
					nextNodeList=detialBean.getNextNodeList();
					taskProcessList=detialBean.getTaskProcessList();
					if(taskProcessList!=null&&taskProcessList.size()>0){
						TaskProcess taskProcess=taskProcessList.get(0);
						tvNode.setText(taskProcess.getNodeName());
					}
					
					tvContent.setText(detialBean.getContent());
					tvRegionName.setText(detialBean.getRegionName());
					tvLocation.setText(detialBean.getAddress());
					tvStation.setText(detialBean.getSourceName());
					tvFailureName.setText(detialBean.getFailureName()==null?"":detialBean.getFailureName());
					
					// The second process entry is shown when there is more than one, except in
					// state "1", where the first is used. For example, with three entries the
					// state "0" detail shows index 1 and state "1" shows index 0.
					if(taskProcessList!=null&&taskProcessList.size()>0){
						TaskProcess taskProcess=taskProcessList.get(0);
						if(taskProcessList.size()>1){
							taskProcess=taskProcessList.get(1);
						}
						if("1".equals(taskState)){
							taskProcess=taskProcessList.get(0);
						}
						// The empty-string check can run before the null check because
						// "".equals(null) is false rather than an exception.
						if(!"".equals(taskProcess.getHandleTime())&&taskProcess.getHandleTime()!=null){
							String handleTimeMill = DateUtil.parseTimeStamp(taskProcess.getHandleTime());
							if(!"".equals(handleTimeMill)){
								
								// Expects the parsed time as a date and a time separated by a
								// space; the first 10 characters of the date part and the first 5
								// of the time part are shown.
								tvProcessDate.setText(handleTimeMill.split(" ")[0].substring(0, 10));
								tvProcessTime.setText(handleTimeMill.split(" ")[1].substring(0, 5));
							}
							
						}
						tvProcessState.setText(taskProcess.getNodeName());
						tvProcessPersion.setText(taskProcess.getHandlePerson());
						tvProcessRegionName.setText(taskProcess.getRegionName());
						tvProcessRole.setText(taskProcess.getRoleName());
					}
					taskModels=detialBean.getAttachList();
					// The divider above the attachment grid is shown only when there is at least
					// one attachment.
					if(taskModels!=null&&taskModels.size()>0){
						mGridViewLine.setVisibility(View.VISIBLE);
					}else{
						mGridViewLine.setVisibility(View.GONE);
					}
					mGridViewAdapter.setFiles(taskModels);
					
				}else{
					bottomLayout.setVisibility(View.GONE);
				}
				onLoadingCompleted();
			}
		});

		
	}
	
	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hintSoftInput();
				finish();
			}
		});
		
		// "是" hides the maintenance-type row and "否" shows it. The upload includes inspectTypeId
		// only while that row is visible, so only a "否" answer sends a maintenance type.
		normalPopu.setOnMenuClickListener(new OnMenuClickListener() {
			@Override
			public void onMenuClick(int resourceId) {
				switch (resourceId) {
				case R.id.utils_popup_menu1:
					maintainLayout.setVisibility(View.GONE);
					tvIfNormal.setText("是");
					break;
				case R.id.utils_popup_menu2:
					maintainLayout.setVisibility(View.VISIBLE);
					tvIfNormal.setText("否");
					break;
				default:
					normalPopu.dismissMenu();
					break;
				}

			}
		});
		
		// Opens a tapped attachment by its suffix type. Images open in the image viewer with one
		// URL. Videos first ask the server for the saved file name, then play from a streaming
		// URL. Audio over http is downloaded and then opened.
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Positions beyond the attachment list are ignored.
				if (position < taskModels.size()) {
					AttachModel model = taskModels.get(position);
					String type = FileUtils.checkAttachType(model.getAttSuffix());
					if (FileType.IMAGE.getType().equals(type)) {
	
						List<String> imageUrls=new ArrayList<String>();
						imageUrls.add(model.getSetUpDownloadUrl());
						AttachTool.getInstance().goToMoreImage(mContext, imageUrls,0);
	
					} else if (FileType.VIDEO.getType().equals(type)) {
						final AttachModel attachModel = (AttachModel) mGridViewAdapter.getItem(position);
						try {
							// If the name lookup fails or throws, the video is opened through
							// AttachTool instead of the player.
							VolleyTool.getInstance(mContext).volleyGetRequest("http://demo.example:9000/case/rest/attach/getFileSavedNameById/"+attachModel.getId()
									, new ResponseListenerString() {
		
										@Override
										public void onResponse(String respFileName) {
											String url="http://demo.example:8788/"+respFileName;
											Intent intent=new Intent(TaskInspectDetailActivity.this,VideoPlayActicity.class);
											intent.putExtra("videoTitle", attachModel.getAttFilename());
											intent.putExtra("vedioUrl", url);
											intent.putExtra("thumbUrl", attachModel.getSetUpImageUrl());
											startActivity(intent);
										}
									}, new ErrorListener() {
		
										@Override
										public void onErrorResponse(VolleyError error) {
											AttachTool.getInstance().goToVideo(mContext, attachModel);
										}
									});
						} catch (Exception e) {
							AttachTool.getInstance().goToVideo(mContext, attachModel);
						}
	
					} else if (FileType.AUDIO.getType().equals(type)) {
						AttachModel attModel = (AttachModel) mGridViewAdapter.getItem(position);
						attModel.setAttPath(attModel.getSetUpDownloadUrl());
						// Only paths starting with "http:" are downloaded; anything else is opened
						// directly as a local attachment.
						if (attModel.getAttPath().startsWith("http:")) {
	
							onLoading();
							final String httpPath = attModel.getAttPath();
							// The local name is the MD5 of the URL plus ".amr", so the same URL
							// always maps to the same file.
							final String filePath = getBasePath()
									+ MD5.GetMD5Code(httpPath) + ".amr";
							DownloadUtil downloadUtil = new DownloadUtil(
									attModel.getSetUpDownloadUrl(), filePath,
									new DownLoadProgressListener() {
										@Override
										public void onDownloadProgress(int count) {
										}
	
										@Override
										public void onDownloadCompleted(
												int downloadCode) {
											// Only download code 0x10 counts as completed, and the
											// file must also exist and be larger than 10 bytes.
											// Every other outcome posts the failure message, which
											// clears loading and shows a toast.
											if (downloadCode == 0x10) {
												File file = new File(filePath);
												if (file.exists()
														&& file.length() > 10) {
													mHandler.sendEmptyMessage(WHAT_MSG_DOWNLOAD_SUCC);  
													FileUtils
															.OpenFile(
																	mContext,
																	"audio/*",
																	"file://"
																			+ filePath);
												} else {
													mHandler.sendEmptyMessage(WHAT_MSG_DOWNLOAD_FAILD);
												}
											} else {
												mHandler.sendEmptyMessage(WHAT_MSG_DOWNLOAD_FAILD);
											}
	
										}
									});
							downloadUtil.startDownload();
						} else {
							// open local file
							AttachTool.getInstance().openAttach(mContext,
									attModel);
						}
	
					}
				}
			}
		});
		
		// speechVolumePopu is created in onClick before speech starts, so these callbacks rely on
		// a speech session having been opened from the description icon.
		speechEngine.setOnVolumeChangedListener(new OnVolumeChangedListener() {
			
			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				speechVolumePopu.setProgress(volume);
			}
			
			@Override
			public void onSpeechCompleted() {
				speechVolumePopu.dismiss();
			}
		});
		
		
	}
	
	/**
	 * Uses the app's external "files" directory and falls back to internal storage when external
	 * storage is unavailable. It creates the directory if needed and returns the path with a
	 * trailing separator so a file name can be appended.
	 */
	private String getBasePath() {
		File mediaFloder = mContext.getExternalFilesDir("files");
		if (mediaFloder == null) {
			mediaFloder = mContext.getFilesDir();
		}
		if (!mediaFloder.exists()) {
			mediaFloder.mkdirs();
		}
		return mediaFloder.getAbsolutePath() + File.separator;
	}

	@Override
	protected void onNetStateChanged(boolean isOpenNet) {
		baseTitleBar.setNetWorkState(isOpenNet);
	}

	/**
	 * Hides the keyboard only when the input method is active and a focused view with a window
	 * token exists.
	 */
	private void hintSoftInput() {
		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm.isActive() && getCurrentFocus() != null) {

			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void initData() {
	}

	/**
	 * Handles taps on the listed view ids. Location views open the map and the process row opens
	 * the process history, both with the loaded detail. The other ids drive the commit, return,
	 * pickers and speech input.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detail_location:
		case R.id.tv_detail_location_name:
		case R.id.tv_icon_location:
			if(taskDetailBean!=null){
				Intent intent=new Intent(mContext,TaskMapActivity.class);
				intent.putExtra("taskDetailBean", taskDetailBean);
				startActivity(intent);
			}
			break;
		case R.id.button_commit:
			// The dialog and its confirm button reuse the current label, so the same code confirms
			// both "接收" and "提交".
			final String btnText = submitButton.getText().toString();
			submitDiaog = new ReportConfirmDialog(mContext, "确认要" + btnText
					+ "吗？", "取消", btnText, new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!netWorkState) {
						ToastUtil.showShortToast(mContext,
								R.string.common_net_failed);
						return;
					}
					// Only a submit needs a non-empty description; an accept goes through with an
					// empty field.
					if ("提交".equals(submitButton.getText().toString())) {
						if(mEditText.getText().toString().length() < 1){
							ToastUtil.showShortToast(mContext,R.string.task_problem_desc_tip);
							return;
						}
					}
					type=1;
					mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);
					submitDiaog.dismissDialog();
				}
			}, new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			submitDiaog.setButtonText(2, "取消", btnText, "确认要" + btnText + "吗？", "");
			submitDiaog.showDiaglog();
			break;
		case R.id.button_return:
			// A return needs a parent task id; without one, a toast is shown and no dialog opens.
			if(taskDetailBean.getParentTaskId()==null){
				ToastUtil.showShortToast(mContext,R.string.detial_show);
				return;
			}
			backDiaog = new ReportConfirmDialog(mContext, "确认要退回吗？", "取消", "提交",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!netWorkState) {
								ToastUtil.showShortToast(mContext,
										R.string.common_net_failed);
								return;
							}
							type=0;
							mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);
							backDiaog.dismissDialog();
						}
					}, new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {

						}
					});
			String btnTextBack = backButton.getText().toString();
			backDiaog.setButtonText(2, "取消", btnTextBack, "确认要" + btnTextBack
					+ "吗？", "");
			backDiaog.showDiaglog();
			break;
		// Opens the yes/no picker for the device-normal answer.
		case R.id.layout_normal:
			normalPopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.layout_maintain_type:
			// The picker exists only after the inspection types have loaded, so taps before that
			// do nothing.
			if(inspectTypePopu!=null){
				inspectTypePopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.task_liu_layout:
			if(taskDetailBean!=null){
				Intent intent=new Intent(mContext,TreatProcessActivity.class);
				intent.putExtra("taskDetailBean", taskDetailBean);
				intent.putExtra("taskState", taskBean.getTaskState());
				startActivity(intent);
			}
			break;
		case R.id.task_desc_icon:
			// The popup is created once and reused. Both its buttons send action 1 to the speech
			// engine, and opening it sends action 0.
			if(speechVolumePopu==null){
				speechVolumePopu = new SpeechVolumePopu(mContext, new SpeechVolumePopu.OnItemSelectedListener() {

					@Override
					public void onSureBtnClick(View view) {
						speechEngine.onSpeechAction(1);
					}
					
					@Override
					public void onCancelBtnClick(View view) {
						speechEngine.onSpeechAction(1);
						
					}
				});
			}
			speechVolumePopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
			speechEngine.onSpeechAction(0);
			break;
		default:
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 32 delivers the chosen next handler.
		if(resultCode==32){
			officeUser=(OfficeUser)data.getSerializableExtra("OfficeUser");
		}
	}


	/**
	 * Builds and posts the multipart request. Type 0 posts a return, with the description as
	 * content when the field and its parent are visible, otherwise "退回". Type 1 posts an accept or
	 * a submit, chosen by the commit button's label. Both add the failure answer, optional
	 * inspection type, current user fields, a timestamp and the added files.
	 */
	private void postDealWithAndBackTask() {
		HashMap<String, String> params = new HashMap<String, String>();
		User user = BaseHelper.getInstance().getCurrentUser(mContext);
		String url="";
		if (type == 0) {
			params.put("userId", user.getId());
			params.put("taskId", taskBean.getTaskId());
			params.put("userTaskId", taskBean.getTaskId());
			params.put("processId", taskBean.getProcessId());
			if(mEditText.getVisibility()==View.VISIBLE&&((View)mEditText.getParent()).getVisibility()==View.VISIBLE){
				if (StringUtil.isEmpty(mEditText.getText().toString())) {
					ToastUtil.showShortToast(mContext, R.string.task_problem_desc_tip);
					// The handler set isUploading before calling here, so it must be cleared on
					// this early exit or later commits would be ignored.
					isUploading=false;
					return;
				}
				params.put("content", mEditText.getText().toString());
			}else{
				params.put("content", "退回");
			}
			url = "http://203.0.113.10:8080/rest/case/back";

		} else {
			
			String btnText = submitButton.getText().toString();
			if("接收".equals(btnText)){
				params.put("userId", user.getId());
				params.put("taskId", taskBean.getTaskId());
				params.put("userTaskId", taskBean.getTaskId());
				params.put("processId", taskBean.getProcessId());
				params.put("content", "接收");
			}else if("提交".equals(btnText)){
				params.put("userId", user.getId());
				// After an accept, the submit goes against the task id the server returned rather
				// than the original one.
				if(!StringUtil.isEmpty(newTaskId)){
					params.put("taskId", newTaskId);
					params.put("userTaskId", newTaskId);
				}else{
					params.put("taskId", taskBean.getTaskId());
					params.put("userTaskId", taskBean.getTaskId());
				}
				params.put("content",mEditText.getText().toString()==null?"":mEditText.getText().toString());
				params.put("nextUserId",officeUser.getId()==null?"":officeUser.getId());
				params.put("nextTask",nextNodeName);
				params.put("customParamMap",taskDetailBean.getCustomParam());
				params.put("processId", taskBean.getProcessId());
				params.put("href", "http://demo.example/case/#/home/taskManagement");
			}
			url = "http://203.0.113.10:8080/operation/case/submit";

		}
		// "是" sends failureCode "0" and "无故障"; any other text, including "否", sends "1" and "有故障".
		params.put("failureCode", "是".equals(tvIfNormal.getText().toString())?"0":"1");
		params.put("failureName", "是".equals(tvIfNormal.getText().toString())?"无故障":"有故障");
		if (maintainLayout.getVisibility() == View.VISIBLE && tvMaintain.getTag() != null) {
			params.put("inspectTypeId", tvMaintain.getTag().toString());
			params.put("inspectTypeName", tvMaintain.getText().toString());
		}
		params.put("creatRoleName", user.getRoleName()==null?"":user.getRoleName());
		params.put("createUserId", user.getId()==null?"":user.getId());
		params.put("createUserName", user.getName()==null?"":user.getName());
		params.put("createUserPhone", user.getLoginName()==null?"":user.getLoginName());
		String areaName=user.getAreaName();
		params.put("regionName", areaName==null?"":areaName);
		params.put("regionCode", "");
		params.put("processRegionCode", "");
		params.put("timestamp", System.currentTimeMillis() + "");
		File[] files = null;
		List<AttachModel> models = this.getReportModels();
		// Each report model becomes one File from its path; with no models, files stays null.
		if (models != null) {
			files = new File[models.size()];
			for (int i = 0; i < files.length; i++) {
				AttachModel attachModel = models.get(i);
				files[i] = new File(attachModel.getAttPath());
			}
		}
		onLoading();
		isUploading = true;
		Log.e("uptask", params.toString());
		VolleyTool.getInstance(mContext).volleyPostFiles(url,
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure, the guard is cleared and the progress bar hidden so the user
						// can try again.
						isUploading = false;
						onLoadingCompleted();
						progressBar.setVisibility(View.GONE);
						submitButton.setClickable(true);
					}
				}, new ResponseListenerString() {

					@Override
					public void onResponse(String response) {
						onLoadingCompleted();
						isUploading = false;
						progressBar.setVisibility(View.GONE);
						try {
							JSONObject temp = new JSONObject(response);
							 String status = temp.optString("status");
							 String msg = temp.optString("msg");
							 // Status "1" is success. After an accept, the button switches to
							 // "提交", the returned task id is stored and the detail reloads. Any
							 // other success shows a dialog that closes the activity when
							 // dismissed.
							 if("1".equals(status)){
								 String textButton = submitButton.getText().toString();
								 if(type!=0&&"接收".equals(textButton)){
									 submitButton.setText("提交");
									 newTaskId=temp.optString("result");
									 setTaskData(newTaskId);
									 System.out.println(newTaskId);
								 }else{
									 String msgText;
									 if (type == 0) {
											msgText = "退回成功";
										} else {
											msgText = "提交成功";
										}
									 new ReportConfirmDialog(mContext, msgText, "确定",new OnDismissListener() {
											
											@Override
											public void onDismiss(DialogInterface dialog) {
												finish();
											}
										})
									.showDiaglog();
								 }
							 }else{
								 isUploading = false;
								 ToastUtil.showShortToast(mContext,msg);
								 return;
							 }

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new UploadProgressListener() {

					@Override
					public void onProgressed(int progress) {
						// Progress is forwarded to mHandler so progressBar is updated on the main
						// thread.
						Message mess=mHandler.obtainMessage();
						mess.what= MSG_WHAT_PROGRESS;
						mess.arg1= progress;
						mHandler.sendMessage(mess);
					}
				}, "files", files, params);
	}

	/**
	 * Deletes each report attachment file and its thumbnail, but only those that exist on disk.
	 */
	protected void deleteReportFiles() {
		List<AttachModel> models = getReportModels();
		for (AttachModel attachModel : models) {
			File file = new File(attachModel.getAttPath());
			if (file.exists()) {
				file.delete();
			}

			File thumbFile = new File(attachModel.getThumbnailPath());
			if (thumbFile.exists()) {
				thumbFile.delete();
			}
		}
	}

}
