/*
 * Shows the details of one case task and lets the user accept it, return it or submit it with a
 * description, a chosen next node and attachments. onCreate builds the views, attaches listeners,
 * then initData reads the passed TaskBean and setTaskData asks TaskHelper for the detail, filling
 * the screen and choosing which sections show from the task state and form id. A confirmed button
 * sets type and posts WHAT_MSG_GOTO_REPORT to mHandler, whose isUploading guard lets
 * postDealWithAndBackTask run once per request to post parameters and files and then save a
 * location trail. After a successful accept, the returned id goes into newTaskId, the button
 * becomes 提交 and the detail reloads for that id. nextNodeName, officeUser, taskDetailBean and
 * newTaskId carry the user's choices between these steps and are reset in onNewIntent.
 */
package com.iss.zhhb.pm25.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.popupwindow.SpeechVolumePopu;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.utils.AttachTool;
import com.android.common.utils.DateUtil;
import com.android.common.utils.FileUtils;
import com.android.common.utils.MD5;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.ifly.teck.speech.IFlySpeechEngine;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.FileGridViewAdapter;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.OfficeUser;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.TaskDetailBean;
import com.iss.zhhb.pm25.bean.TaskNode;
import com.iss.zhhb.pm25.bean.TaskProcess;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.TaskHelper;
import com.iss.zhhb.pm25.view.ReportConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TaskAbsGridViewActivity, which supplies mInflater, mainContentLayout, baseTitleBar,
 * netWorkState, setGridView, getReportModels and the onLoading/onLoadingCompleted pair used
 * throughout.
 */
public class TaskDetailActivity extends TaskAbsGridViewActivity {
    /**
     * Person picked in TurnDoActivity for the next node; its id is sent as nextUserId on submit.
     * initData replaces it with an empty OfficeUser so a pick from an earlier task is not reused.
     */
    private OfficeUser officeUser;
    private Context mContext = this;
    /**
     * Task received in the intent extra "taskBean"; its task id and process id identify the task
     * for the detail request, accept and return.
     */
    private TaskBean taskBean;
    private RelativeLayout outLayout;
    private NumberProgressBar progressBar;
    private Button backButton, submitButton;
    private TextView tvTaskTime, tvReportPersion, tvContent, tvPolluteType, tvNode, tvRegionName, tvLocation;
    private EditText mEditText;
    private ScrollGridView mGridView, addGridView;
    private View mGridViewLine;
    /**
     * Processing records of the loaded detail; entry 0 labels the current node, and entry 0 or 1
     * fills the process row (see setTaskData).
     */
    private List<TaskProcess> taskProcessList;
    private FileGridViewAdapter mGridViewAdapter;
    private ScrollView mScrollView;
    private TextView tvProcessDate, tvProcessTime, tvProcessState, tvProcessPersion, tvProcessRegionName, tvProcessRole, tvTurnName, tvStation, tvPhone;
    /**
     * Attachments of the loaded detail, indexed by position when an item of mGridView is clicked.
     */
    private List<AttachModel> taskModels;
    private ReportConfirmDialog submitDiaog, backDiaog;
    private RelativeLayout turnLayout, processLayout, stationLayout, descLayout;
    /**
     * Next nodes offered in the transfer dialog; replaced by each loaded detail.
     */
    private List<TaskNode> nextNodeList;
    /**
     * Latest loaded detail; it starts as an empty bean so onClick and postDealWithAndBackTask can
     * read it before the request returns.
     */
    private TaskDetailBean taskDetailBean;
    private LinearLayout bottomLayout;
    /**
     * Source name and id of the detail, used by the station row when no local point list is
     * available.
     */
    private String pointName, pointCode;
    /**
     * Task id that the last accept, return or submit targeted; passed to saveTrail and to
     * TaskReportActivity.
     */
    private String pointTaskId;
    /**
     * Id returned by a successful accept. While non-empty, a later submit sends it as taskId and
     * userTaskId instead of taskBean's id; onNewIntent clears it.
     */
    private String newTaskId = "";

    private IFlySpeechEngine speechEngine;
    private SpeechVolumePopu speechVolumePopu;

    /**
     * 状态: 0：退回；1：提交
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before setListener attaches to them, and listeners must be in place
        // before initData starts loading, so this order is required.
        super.onCreate(savedInstanceState);

        ZHHBPM25Application.addActivity(this);

        initView();
        setListener();
        initData(getIntent());
    }

    @Override
    protected void initView() {
        // The layout is inflated without a parent and added to the base class's content area, so
        // every view below is found through outLayout.
        outLayout = (RelativeLayout) mInflater.inflate(
                R.layout.activity_task_detial, null);
        mainContentLayout.addView(outLayout);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle("任务详情");

        mScrollView = (ScrollView) outLayout.findViewById(R.id.detial_scrollview);
        // Starts the detail at its top; setTaskData repeats this after loading because new content
        // can change the scroll position.
        mScrollView.smoothScrollTo(0, 0);

        tvTaskTime = (TextView) outLayout.findViewById(R.id.tv_detail_time);
        tvReportPersion = (TextView) outLayout.findViewById(R.id.tv_detail_name);
        tvPhone = (TextView) outLayout.findViewById(R.id.tv_detail_phone);
        tvPolluteType = (TextView) outLayout.findViewById(R.id.tv_detail_type);
        tvNode = (TextView) outLayout.findViewById(R.id.tv_detail_node);
        tvContent = (TextView) outLayout.findViewById(R.id.tv_detail_content);
        tvRegionName = (TextView) outLayout.findViewById(R.id.tv_detail_location);
        tvLocation = (TextView) outLayout.findViewById(R.id.tv_detail_location_name);

        tvProcessDate = (TextView) outLayout.findViewById(R.id.tv_liu_date);
        tvProcessTime = (TextView) outLayout.findViewById(R.id.tv_liu_time);
        tvProcessState = (TextView) outLayout.findViewById(R.id.tv_node_state);
        tvProcessPersion = (TextView) outLayout.findViewById(R.id.tv_node_name);
        tvProcessRegionName = (TextView) outLayout.findViewById(R.id.tv_node_area);
        tvProcessRole = (TextView) outLayout.findViewById(R.id.tv_node_role);

        mEditText = (EditText) outLayout.findViewById(R.id.et_task);
        mGridView = (ScrollGridView) outLayout.findViewById(R.id.detail_scroll_gridview);
        mGridViewLine = outLayout.findViewById(R.id.detail_scroll_gridview_line);
        addGridView = (ScrollGridView) outLayout.findViewById(R.id.task_add_gridview);
        progressBar = (NumberProgressBar) outLayout.findViewById(R.id.top_progressbar);

        backButton = (Button) outLayout.findViewById(R.id.button_return);
        submitButton = (Button) outLayout.findViewById(R.id.button_commit);
        bottomLayout = (LinearLayout) outLayout.findViewById(R.id.bottom_layout);

        turnLayout = (RelativeLayout) outLayout.findViewById(R.id.layout_turn);
        processLayout = (RelativeLayout) outLayout.findViewById(R.id.task_liu_layout);
        tvTurnName = (TextView) outLayout.findViewById(R.id.tv_turn);

        stationLayout = (RelativeLayout) outLayout.findViewById(R.id.layout_station);
        tvStation = (TextView) outLayout.findViewById(R.id.tv_station);
        descLayout = (RelativeLayout) outLayout.findViewById(R.id.task_desc_layout);

        // The speech engine is created here, but its result field and volume listener are attached
        // later in initData and setListener.
        speechEngine = new IFlySpeechEngine(ZHHBPM25Application.getContext(), "YOUR_IFLY_APP_ID");
    }

    /**
     * Loads a task from an intent; called from onCreate and again from onNewIntent, so each call
     * resets the next-node list, picked user and detail bean and re-attaches the adapter and
     * station listener on the same views.
     */
    protected void initData(Intent intent) {
        this.taskBean = (TaskBean) intent.getSerializableExtra("taskBean");

        // Calls the parent's no-argument initData; the empty override further down is not what
        // runs here because super bypasses it.
        super.initData();
        nextNodeList = new ArrayList<TaskNode>();
        officeUser = new OfficeUser();
        taskDetailBean = new TaskDetailBean();

        // When the passed task is already in state "1", the action areas are hidden immediately so
        // they do not flash before the detail arrives; setTaskData re-applies visibility from the
        // fetched state.
        if ("1".equals(taskBean.getTaskState())) {
            processLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            turnLayout.setVisibility(View.GONE);
            addGridView.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        }

        // mGridView shows the task's existing attachments, while addGridView is handed to the
        // parent's setGridView for the files added in this step.
        mGridViewAdapter = new FileGridViewAdapter(mContext, false);
        mGridView.setAdapter(mGridViewAdapter);

        setGridView(addGridView, outLayout, true);

        // A null task id makes TaskHelper resolve the detail from taskBean alone; after an accept,
        // the returned id is passed instead.
        setTaskData(null);
        List<EditText> editTexts = new ArrayList<EditText>();
        editTexts.add(mEditText);
        // Recognised speech is written into the description field.
        speechEngine.setResultUI(editTexts);

        stationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station row opens PointInfoActivity, either from a fallback point built from
                // the detail or from a matching entry in the application's point list.
                List<PointData> list = ZHHBPM25Application.getPointDataList();
                Intent intent = null;
                // 本地没有站点列表时，用任务的站点名称和编号跳转
                if (list == null || list.size() < 1) {
                    intent = new Intent(mContext, PointInfoActivity.class);
                    FactorPointBean point = new FactorPointBean();
                    point.setPointId(pointCode);
                    point.setPointName(pointName);
                    point.setPointclassificat("5");
                    point.setOnlineStatus(1);
                    intent.putExtra("bean", point);
                    intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());
                    startActivity(intent);

                }
                // 本地有站点列表时，按站点名称匹配后跳转
                else {
                    // Matches by exact name against the station label. Each matching entry starts
                    // its own activity, so two entries with the same name open two screens, and no
                    // match opens nothing.
                    for (PointData data : list) {
                        if (data.getPointName().equals(tvStation.getText())) {
                            // 找到站点，将站点信息传入，跳转
                            FactorPointBean point = new FactorPointBean();
                            point.setPointId(data.getPointId());
                            point.setPointName(data.getPointName());
                            point.setPointclassificat(data.getPointClassificat());
                            // The device's boolean state is mapped to the integer online status, 1
                            // for true and 0 for false.
                            point.setOnlineStatus(data.isDeviceState() ? 1 : 0);

                            intent = new Intent(mContext, PointInfoActivity.class);
                            intent.putExtra("bean", point);
                            intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());

                            startActivity(intent);
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Per-task choices are cleared before initData, so an accepted id, a chosen node or the
        // 接收/提交 label from the previous task does not carry into the new one.
        newTaskId = "";
        nextNodeName = "";
        tvTurnName.setText("");
        submitButton.setText("提交");
        initData(intent);
    }

    /**
     * Shows the loading state and requests the detail; the callback fills every field, decides
     * which sections are visible, and closes the loading state whether or not the request
     * succeeded.
     */
    private void setTaskData(String taskId) {

        onLoading();
        if (taskBean == null) return;

        TaskHelper.getInstance().getTaskDetail(mContext, taskBean, taskId, new TaskHelper.OnDetailCallback() {

            @Override
            public void onDetail(String status, TaskDetailBean bean) {
                // Only status "1" with a non-null bean counts as success; otherwise the bottom
                // action bar is hidden so no action can be taken on data that did not load.
                if ("1".equals(status) && bean != null) {
                    pointName = bean.getSourceName();
                    pointCode = bean.getSourceId();
                    bottomLayout.setVisibility(View.VISIBLE);
                    taskDetailBean = bean;
                    mScrollView.smoothScrollTo(0, 0);

                    tvTaskTime.setFocusable(true);

                    String state = bean.getTaskState();
                    // State "0" is the actionable case, and formId chooses the layout: "jieshou"
                    // shows only return plus a button relabelled 接收; "chuli" shows transfer,
                    // attachments and description but hides return; any other form shows
                    // everything. Every other state is read-only with the action areas hidden.
                    if (("0").equals(state)) {
                        String formId = bean.getFormId();
                        String customParam = bean.getCustomParam();
                        if (("jieshou").equals(formId)) {
                            processLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);
                            submitButton.setText("接收");
                            turnLayout.setVisibility(View.GONE);
                            addGridView.setVisibility(View.GONE);
                            descLayout.setVisibility(View.GONE);
                        } else if (("chuli").equals(formId)) {
                            // The transfer row is hidden only when customParam equals exactly
                            // {"feedback":"true"}; any other text, including the same content with
                            // different spacing, shows it.
                            if ("{\"feedback\":\"true\"}".equals(customParam)) {
                                turnLayout.setVisibility(View.GONE);
                            } else {
                                turnLayout.setVisibility(View.VISIBLE);
                            }
                            processLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            addGridView.setVisibility(View.VISIBLE);
                            descLayout.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.GONE);
                        } else {//表单为空或为其他
                            processLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            turnLayout.setVisibility(View.VISIBLE);
                            addGridView.setVisibility(View.VISIBLE);
                            descLayout.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        processLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        turnLayout.setVisibility(View.GONE);
                        addGridView.setVisibility(View.GONE);
                        descLayout.setVisibility(View.GONE);
                    }

                    String startTime = DateUtil.parseTimeStamp(bean.getStartTime());
                    if (!"".equals(startTime)) {
                        // Drops the final three characters of the formatted start time; for a
                        // value ending in ":ss" this removes the seconds.
                        tvTaskTime.setText(startTime.substring(0, startTime.length() - 3));
                    }
                    tvReportPersion.setText(bean.getReportPersonName());
                    tvPhone.setText(bean.getReportPersonPhone());
                    tvPolluteType.setText(bean.getPolluteType());
                    nextNodeList = bean.getNextNodeList();
                    taskProcessList = bean.getTaskProcessList();
                    // The node label comes from the first processing record; with an empty or null
                    // list it keeps its previous text.
                    if (taskProcessList != null && taskProcessList.size() > 0) {
                        TaskProcess taskProcess = taskProcessList.get(0);
                        tvNode.setText(taskProcess.getNodeName());
                    }
                    tvContent.setText(bean.getTaskContent());
                    tvRegionName.setText(bean.getRegionName());
                    tvLocation.setText(bean.getTaskAddress());
                    // The station row appears only when the detail names a source; its text is
                    // then matched against the local point list on click.
                    if (bean.getSourceName() != null && !bean.getSourceName().isEmpty()) {
                        stationLayout.setVisibility(View.VISIBLE);
                        tvStation.setText(bean.getSourceName());
                    } else {
                        stationLayout.setVisibility(View.GONE);
                    }

                    // Chooses the record for the process row: with one record it is index 0, with
                    // two or more it is index 1, and state "1" forces index 0 regardless. For
                    // example, three records in state "0" show record 1.
                    if (taskProcessList != null && taskProcessList.size() > 0) {
                        TaskProcess process = taskProcessList.get(0);
                        if (taskProcessList.size() > 1) {
                            process = taskProcessList.get(1);
                        }
                        if ("1".equals(state)) {
                            process = taskProcessList.get(0);
                        }
                        // The time is parsed only when present, and an empty parse result leaves
                        // the date and time fields unchanged.
                        if (!"".equals(process.getHandleTime()) && process.getHandleTime() != null) {
                            String resultTime = DateUtil.parseTimeStamp(process.getHandleTime());
                            if (!"".equals(resultTime)) {
                                // Splits the parsed value at the space and keeps 10 characters of
                                // the date and 5 of the time, so a "yyyy-MM-dd HH:mm:ss" value
                                // becomes the date plus "HH:mm". A value without a space or with
                                // shorter parts would throw here.
                                tvProcessDate.setText(resultTime.split(" ")[0].substring(0, 10));
                                tvProcessTime.setText(resultTime.split(" ")[1].substring(0, 5));
                            }
                        }
                        tvProcessState.setText(process.getNodeName());
                        tvProcessPersion.setText(process.getHandlePerson());
                        tvProcessRegionName.setText(process.getRegionName());
                        tvProcessRole.setText(process.getRoleName());
                    }

                    taskModels = bean.getAttachList();
                    // The divider under the attachment grid is shown only when the task has at
                    // least one attachment.
                    if (taskModels == null || taskModels.size() <= 0) {
                        mGridViewLine.setVisibility(View.GONE);
                    } else {
                        mGridViewLine.setVisibility(View.VISIBLE);
                    }
                    mGridViewAdapter.setFiles(taskModels);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                onLoadingCompleted();
            }
        });
    }

    @Override
    protected void setListener() {

        // The keyboard is hidden before finishing so it does not remain over the previous screen.
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintSoftInput();
                finish();
            }
        });

        // Opens a clicked attachment according to the type derived from its suffix: images open in
        // the image viewer, videos are resolved to a playback URL, and audio is downloaded and
        // then opened. Other types do nothing.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Positions past the end of taskModels are ignored, which covers grid cells that
                // are not attachments.
                if (position < taskModels.size()) {
                    AttachModel item = taskModels.get(position);
                    String type = FileUtils.checkAttachType(item
                            .getAttSuffix());
                    if (FileUtils.FileType.IMAGE.getType().equals(type)) {
                        List<String> list = new ArrayList<String>();
                        list.add(item.getSetUpDownloadUrl());
                        AttachTool.getInstance().goToMoreImage(mContext, list, 0);
                    } else if (FileUtils.FileType.VIDEO.getType().equals(type)) {
                        final AttachModel videoModel = (AttachModel) mGridViewAdapter.getItem(position);
                        try {
                            // Asks the server for the video's saved file name by attachment id and
                            // plays the stream built from it. An error response or a thrown
                            // exception falls back to AttachTool.goToVideo with the same model.
                            VolleyTool.getInstance(mContext).volleyGetRequest(
                                    "http://cases.example:9000/case/rest/attach/getFileSavedNameById/" + videoModel.getId(),
                                    new VolleyTool.ResponseListenerString() {
                                        @Override
                                        public void onResponse(String s) {
                                            String url = "http://cases.example:8788/" + s;
                                            Intent intent = new Intent(TaskDetailActivity.this, VideoPlayActicity.class);
                                            intent.putExtra("videoTitle", videoModel.getAttFilename());
                                            intent.putExtra("vedioUrl", url);
                                            intent.putExtra("thumbUrl", videoModel.getSetUpImageUrl());
                                            startActivity(intent);
                                        }
                                    }, new VolleyTool.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            AttachTool.getInstance().goToVideo(mContext, videoModel);
                                        }
                                    });
                        } catch (Exception e) {
                            AttachTool.getInstance().goToVideo(mContext, videoModel);
                        }
                    } else if (FileUtils.FileType.AUDIO.getType().equals(type)) {
                        final AttachModel audioModel = (AttachModel) mGridViewAdapter.getItem(position);
                        // The download URL is copied into attPath so the http check below and the
                        // fallback openAttach both use it.
                        audioModel.setAttPath(audioModel.getSetUpDownloadUrl());
                        if (audioModel.getAttPath().startsWith("http:")) {
                            onLoading();
                            final String url = audioModel.getAttPath();
                            // The file name is the MD5 of the URL, so the same URL always maps to
                            // the same cached .amr path under getBasePath and a repeat download
                            // overwrites it.
                            final String filePath = getBasePath() + MD5.GetMD5Code(url) + ".amr";
                            DownloadUtil downloadUtil =
                                    new DownloadUtil(audioModel.getSetUpDownloadUrl(),
                                            filePath, new DownloadUtil.DownLoadProgressListener() {
                                        @Override
                                        public void onDownloadProgress(int progress) {

                                        }

                                        @Override
                                        public void onDownloadCompleted(int result) {
                                            // 16 表示下载完成
                                            if (result == 16) {
                                                File file = new File(filePath);
                                                // A file of 10 bytes or fewer is treated as a failed
                                                // download even when the download reported
                                                // completion.
                                                if (file.exists() && file.length() > 10) {
                                                    // Results go through mHandler, which runs on the
                                                    // main looper, so the loading state is closed on the
                                                    // UI thread whichever thread reports completion.
                                                    mHandler.sendEmptyMessage(WHAT_MSG_DOWNLOAD_SUCC);
                                                    FileUtils.OpenFile(
                                                            mContext,
                                                            "audio/*", "file://" + filePath);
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
                            // Paths that do not start with "http:" are opened directly without
                            // downloading.
                            AttachTool.getInstance().openAttach(mContext, audioModel);
                        }
                    }
                }
            }
        });
        // Speech volume drives the popup's progress bar and completion dismisses it;
        // speechVolumePopu is created only in onClick, before recording is started there.
        speechEngine.setOnVolumeChangedListener(new IFlySpeechEngine.OnVolumeChangedListener() {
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
     * Message code for upload progress; it must stay distinct from the WHAT_MSG_* codes below,
     * which share the same switch.
     */
    private final static int MSG_WHAT_PROGRESS = 0;

    /**
     * Main-thread handler that funnels upload progress, download results and report requests from
     * callbacks into UI updates.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_WHAT_PROGRESS:
                    progressBar.setProgress(msg.arg1);
                    break;

                case WHAT_MSG_VALICODE_ERRO:
                    onLoadingCompleted();
                    String errMsg = (String) msg.obj;
                    ToastUtil.showShortToast(mContext, errMsg);
                    break;

                case WHAT_MSG_GOTO_REPORT:
                    // Ignores a report request while one is in flight; isUploading is cleared in
                    // the response and error callbacks and when return validation fails, which
                    // re-enables sending.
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
            }
        }
    };

    /**
     * Returns the app-specific external "files" directory, or internal storage when external
     * storage is unavailable, creating it if needed. The trailing separator lets callers append a
     * file name directly.
     */
    private String getBasePath() {
        File cacheDir = mContext.getExternalFilesDir("files");
        if (cacheDir == null) {
            // 外部存储不可用时使用内部存储
            cacheDir = mContext.getFilesDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath() + File.separator;
    }

    /**
     * Message codes handled by mHandler; each must differ from the others and from
     * MSG_WHAT_PROGRESS.
     */
    protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
    protected static final int WHAT_MSG_VALICODE_ERRO = 20;
    protected static final int WHAT_MSG_GOTO_REPORT = 21;
    protected static final int WHAT_MSG_DOWNLOAD_SUCC = 22;
    protected static final int WHAT_MSG_DOWNLOAD_FAILD = 23;

    /**
     * True from the moment a report request is accepted until its result or error arrives.
     */
    private boolean isUploading = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void onNetStateChanged(boolean netWorkState) {
        // Reflects connectivity in the title bar; the dialogs check netWorkState separately before
        // sending.
        baseTitleBar.setNetWorkState(netWorkState);
    }

    private void hintSoftInput() {
        // Hides the keyboard only when the input method is active and the focused view still has a
        // window token, so an unattached view is skipped.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 是否选择了节点
     */
    private String nextNodeName = "";

    /**
     * Dispatches clicks by view id: return and commit open a confirmation dialog, the transfer row
     * opens next-node selection, the process and location rows open other screens, and the
     * description icon starts voice input.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_return:
                // Returning needs a parent task; without one, only a toast is shown.
                if (taskDetailBean.getParentTaskId() == null) {
                    ToastUtil.showShortToast(mContext, R.string.detial_show);
                    return;
                }
                backDiaog = new ReportConfirmDialog(mContext,
                        "确认要退回吗？", "取消", "提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (false == netWorkState) {
                            ToastUtil.showShortToast(mContext, R.string.common_net_failed);
                            return;
                        }

                        // type must be set before the message is sent, because
                        // postDealWithAndBackTask reads it on the handler to choose the return or
                        // submit branch.
                        type = 0;
                        mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);

                        backDiaog.dismissDialog();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    }
                });
                // Dialog texts are reset from the return button's current label, so the prompt
                // matches whatever the button shows.
                String backText = backButton.getText().toString();
                backDiaog.setButtonText(2, "取消", backText, "确认要" + backText + "吗？", "");
                backDiaog.showDiaglog();
                break;
            case R.id.button_commit:
                // The label decides the action: 接收 accepts and 提交 submits, and
                // postDealWithAndBackTask branches on the same text.
                String text = submitButton.getText().toString();
                submitDiaog = new ReportConfirmDialog(mContext,
                        "确认要" + text + "吗？", "取消", text, new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {

                        if (false == netWorkState) {
                            ToastUtil.showShortToast(mContext, R.string.common_net_failed);
                            return;
                        }
                        // Only a submit is validated here: the description must be non-empty and,
                        // when the transfer row is visible, a next node must have been chosen. An
                        // accept skips both checks.
                        if ("提交".equals(submitButton.getText().toString())) {
                            if (mEditText.getText().toString().length() < 1) {
                                ToastUtil.showShortToast(mContext, R.string.task_problem_desc_tip);
                                return;
                            }
                            if (turnLayout.getVisibility() == View.VISIBLE && "".equals(nextNodeName)) {
                                ToastUtil.showShortToast(mContext, R.string.task_problem_people);
                                return;
                            }
                        }
                        type = 1;
                        mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);

                        submitDiaog.dismissDialog();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    }
                });
                submitDiaog.setButtonText(2, "取消", text, "确认要" + text + "吗？", "");
                submitDiaog.showDiaglog();
                break;
            case R.id.layout_turn:

                // The dialog lists the next-node names in nextNodeList order, so the index of the
                // selected item maps straight back to that list.
                String[] names = new String[nextNodeList.size()];
                for (int i = 0; i < nextNodeList.size(); i++) {
                    names[i] = nextNodeList.get(i).getName();
                }
                new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nextNodeName is stored before any person is chosen; nodes whose
                        // IsNeedPerson is "1" then open TurnDoActivity for that node's role, while
                        // others just show the node name.
                        nextNodeName = nextNodeList.get(which).getName();
                        if ("1".equals(nextNodeList.get(which).getIsNeedPerson())) {
                            Intent intent = new Intent(mContext, TurnDoActivity.class);
                            intent.putExtra("roleId", nextNodeList.get(which).getRoleId());
                            startActivityForResult(intent, 32);
                        } else {
                            tvTurnName.setText(nextNodeName);
                        }
                    }
                }).show().setCanceledOnTouchOutside(true);
                break;
            case R.id.task_liu_layout:
                if (taskDetailBean != null) {
                    Intent intent = new Intent(mContext, TreatProcessActivity.class);
                    intent.putExtra("taskDetailBean", taskDetailBean);
                    intent.putExtra("taskState", taskDetailBean.getTaskState());
                    startActivity(intent);
                }
                break;
            case R.id.tv_detail_location_name:
            case R.id.tv_detail_location:
            case R.id.tv_icon_location:
                if (taskDetailBean != null) {
                    Intent intent = new Intent(mContext, TaskMapActivity.class);
                    intent.putExtra("taskDetailBean", taskDetailBean);
                    startActivity(intent);
                }
                break;
            case R.id.task_desc_icon:
                // The popup is built once and reused; opening calls onSpeechAction(0), and both
                // popup buttons call onSpeechAction(1).
                if (speechVolumePopu == null) {
                    speechVolumePopu = new SpeechVolumePopu(mContext, new SpeechVolumePopu.OnItemSelectedListener() {
                        @Override
                        public void onSureBtnClick(View sureBtn) {
                            speechEngine.onSpeechAction(1);
                        }

                        @Override
                        public void onCancelBtnClick(View cancelBtn) {
                            speechEngine.onSpeechAction(1);
                        }
                    });
                }
                speechVolumePopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
                speechEngine.onSpeechAction(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen user arrives under result code 32 and the label combines node and person; for
        // example, node "A" and user "B" show "A-B".
        if (resultCode == 32) {
            officeUser = (OfficeUser) data.getSerializableExtra("OfficeUser");
            tvTurnName.setText(nextNodeName + "-" + officeUser.getName());
        }
    }

    /**
     * Builds the form for a return or submit, attaches the report files, posts them with progress
     * reporting, handles the reply, and then saves a location trail for the targeted task.
     */
    private void postDealWithAndBackTask() {

        Map<String, String> params = new HashMap<String, String>();
        User user = BaseHelper.getInstance().getCurrentUser(mContext);
        String url = null;

        // Return: ids come from taskBean, and the content is the typed description or the fixed
        // text "退回".
        if (type == 0) {
            params.put("userId", user.getId());
            params.put("taskId", taskBean.getTaskId());
            params.put("userTaskId", taskBean.getTaskId());
            params.put("processId", taskBean.getProcessId());
            // 内容输入框可见时，内容不能为空
            if (mEditText.getVisibility() == View.VISIBLE && ((View) mEditText.getParent()).getVisibility() == View.VISIBLE) {
                if (StringUtil.isEmpty(mEditText.getText().toString())) {
                    ToastUtil.showShortToast(mContext, R.string.task_problem_desc_tip);
                    isUploading = false;
                    return;
                } else {
                    params.put("content", mEditText.getText().toString());
                }
            } else {
                params.put("content", "退回");
            }
            pointTaskId = taskBean.getTaskId();

            url = "http://203.0.113.10:8080/rest/case/back";
        } else {
            // Accept sends taskBean's ids with content "接收". Submit prefers newTaskId; for
            // example, if an accept returned id X, the submit sends taskId and userTaskId X and
            // records X as pointTaskId.
            String btnStr = submitButton.getText().toString();
            if ("接收".equals(btnStr)) {
                params.put("userId", user.getId());
                params.put("taskId", taskBean.getTaskId());
                params.put("userTaskId", taskBean.getTaskId());
                params.put("processId", taskBean.getProcessId());
                params.put("content", "接收");
                pointTaskId = taskBean.getTaskId();
            } else if ("提交".equals(btnStr)) {
                params.put("userId", user.getId());
                if (!StringUtil.isEmpty(newTaskId)) {
                    params.put("taskId", newTaskId);
                    params.put("userTaskId", newTaskId);
                    pointTaskId = newTaskId;
                } else {
                    params.put("taskId", taskBean.getTaskId());
                    params.put("userTaskId", taskBean.getTaskId());
                    pointTaskId = taskBean.getTaskId();
                }
                params.put("content", mEditText.getText().toString() == null ? "" : mEditText.getText().toString());
                // With no person picked, officeUser has a null id, so nextUserId is sent as an
                // empty string.
                params.put("nextUserId", officeUser.getId() == null ? "" : officeUser.getId());
                params.put("nextTask", nextNodeName);
                params.put("customParamMap", taskDetailBean.getCustomParam());
                params.put("processId", taskBean.getProcessId());
                params.put("href", "http://cases.example/case/#/home/taskManagement");
            }
            url = "http://203.0.113.10:8080/rest/case/submit";
        }
        // Creator and pollution fields are sent on every branch, with null values replaced by
        // empty strings.
        params.put("creatRoleName", user.getRoleName() == null ? "" : user.getRoleName());
        params.put("createUserId", user.getId() == null ? "" : user.getId());
        params.put("createUserName", user.getName() == null ? "" : user.getName());
        params.put("createUserPhone", user.getLoginName() == null ? "" : user.getLoginName());
        params.put("polluteCode", taskDetailBean.getPolluteCode() == null ? "" : taskDetailBean.getPolluteCode());
        params.put("polluteName", taskDetailBean.getPolluteType() == null ? "" : taskDetailBean.getPolluteType());
        params.put("regionName", user.getAreaName() == null ? "" : user.getAreaName());

        // These keys are always present but sent empty.
        params.put("caseTypeId", "");
        params.put("caseTypeName", "");
        params.put("regionCode", "");
        params.put("sourceName", "");
        params.put("sourceId", "");
        params.put("sourceType", "");
        params.put("address", "");
        params.put("processRegionCode", "");
        params.put("timestamp", System.currentTimeMillis() + "");

        // Task source id and name are added only when the detail has them.
        if (!StringUtil.isNull(taskDetailBean.getTaskSourceId())) {
            params.put("taskSourceId", taskDetailBean.getTaskSourceId());
        }

        if (!StringUtil.isNull(taskDetailBean.getTaskSourceName())) {
            params.put("taskSourceName", taskDetailBean.getTaskSourceName());
        }

        // Each report attachment becomes a File from its attPath; when getReportModels returns
        // null, files stays null.
        List<AttachModel> attModels = getReportModels();
        File[] files = null;
        if (attModels != null) {
            files = new File[attModels.size()];
            for (int i = 0; i < files.length; i++) {
                AttachModel amodel = attModels.get(i);
                File file = new File(amodel.getAttPath());
                files[i] = file;
            }
        }

        onLoading();
        // Set again here because this method can also be reached without going through the
        // handler's guard.
        isUploading = true;

        System.out.print("post : " + params.toString());
        VolleyTool.getInstance(mContext).volleyPostFiles(url,
                new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the loading state, progress bar and submit button are
                        // restored so the user can retry.
                        isUploading = false;
                        onLoadingCompleted();
                        progressBar.setVisibility(View.GONE);
                        submitButton.setClickable(true);
                    }
                }, new VolleyTool.ResponseListenerString() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingCompleted();
                        isUploading = false;
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.optString("status");
                            String msg = json.optString("msg");
                            if ("1".equals(status)) {
                                // A successful accept does not close the screen: the button
                                // becomes 提交, the id in "result" is stored as newTaskId, and the
                                // detail reloads for that id so the user can continue with the
                                // submit.
                                if (type != 0 && "接收".equals(submitButton.getText().toString())) {
                                    submitButton.setText("提交");
                                    newTaskId = json.optString("result");
                                    setTaskData(newTaskId);
                                    System.out.println(newTaskId);
                                } else {
                                    // A successful return or submit shows a confirmation dialog;
                                    // when it is dismissed the activity finishes.
                                    String mag = type == 0 ? "退回成功" : "提交成功";
                                    new ReportConfirmDialog(mContext, mag, "确定",
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface arg0) {
                                                    // On dismiss, a 后督察处理 next node also opens the
                                                    // report screen with the submitted task's id. The
                                                    // activity finishes in every case.
                                                    if ("后督察处理".equals(nextNodeName)) {
                                                        Intent intent = new Intent(mContext, TaskReportActivity.class);
                                                        intent.putExtra("processRegionCode", true);
                                                        intent.putExtra("taskId", pointTaskId);
                                                        startActivity(intent);
                                                    }
                                                    finish();
                                                }
                                            }).showDiaglog();
                                }
                            } else {
                                // A status other than "1" shows the server's message and leaves
                                // the screen open for another attempt.
                                isUploading = false;
                                ToastUtil.showShortToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON only prints the stack trace; the
                            // loading state was already closed above.
                            e.printStackTrace();
                        }
                    }
                }, new VolleyTool.UploadProgressListener() {
                    @Override
                    public void onProgressed(int progress) {
                        // Progress is forwarded to mHandler so progressBar is updated on the main
                        // thread.
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_WHAT_PROGRESS;
                        msg.arg1 = (progress);
                        mHandler.sendMessage(msg);
                    }
                }, "files", files, params);
        // The trail starts from the detail's coordinates and address and is replaced by the stored
        // user location when one exists. If "address" is missing from that JSON, getString throws
        // after longitude and latitude were already replaced, so the detail's address is kept.
        String latitude = taskDetailBean.getLatitude();
        String longitude = taskDetailBean.getLongitude();
        String locationStr = BaseHelper.getInstance().getUserLocation(mContext);
        String address = taskDetailBean.getAddress();
        if (!locationStr.isEmpty()) {
            try {
                JSONObject location = new JSONObject(locationStr);
                longitude = location.optString("longitude");
                latitude = location.optString("latitude");
                address = location.getString("address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        String taskId = params.get("taskId");
        String processStr = params.get("processId");
        // The trail is saved right after the upload is queued, without waiting for its result, and
        // uses pointTaskId as set by the branch above.
        TaskHelper.getInstance().saveTrail(mContext, longitude, latitude,
                regionCode, processStr, pointTaskId, address);
    }

    /**
     * Deletes each report attachment's file and its thumbnail from disk, skipping any that no
     * longer exist.
     */
    protected void deleteReportFiles() {
        List<AttachModel> attachModels = getReportModels();
        for (AttachModel attach : attachModels) {
            File file = new File(attach.getAttPath());
            if (file.exists()) {
                file.delete();
            }
            File thumbnailPath = new File(attach.getThumbnailPath());
            if (thumbnailPath.exists()) {
                thumbnailPath.delete();
            }
        }
    }

}
