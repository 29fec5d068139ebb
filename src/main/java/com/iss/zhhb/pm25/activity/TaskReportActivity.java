/*
 * Runs a screen for filing a field report. The user picks a two-level problem category from wheel
 * pickers, gives a location (an automatic location fix, a map picker or a monitoring point),
 * writes or dictates a description, attaches images, and sends everything as one multipart upload.
 * onCreate calls initView, setListener and initData in that order. In initData, intent extras can
 * switch the screen from free reporting (caseTypeId "100") to a monitoring-point task whose
 * details are fetched from the server. State is shared through view tags: typeTextView's tag holds
 * the chosen category code, and positionTextView's tag holds a map with latitude, longitude and
 * regionName. Submitting runs from validation to a confirm dialog, then mHandler, addActivitiUser,
 * postReport and the upload, and isUploading blocks a second upload while one is running.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.popupwindow.SpeechVolumePopu;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ifly.teck.speech.IFlySpeechEngine;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.PointBean;
import com.iss.zhhb.pm25.bean.PointDistance;
import com.iss.zhhb.pm25.bean.PollutionType;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.DoubleWheelPopu;
import com.iss.zhhb.pm25.util.LocationUtil;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.util.TaskHelper;
import com.iss.zhhb.pm25.view.ReportConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务上报
 */
public class TaskReportActivity extends TaskAbsGridViewActivity implements BaiduMapLocationHelper.OnLocationChangeListener {
    /**
     * 上传进度
     */
    private static final int MSG_WHAT_PROGRESS = 0;
    /**
     * Message codes handled by mHandler; WHAT_MSG_GOTO_REPORT is posted by the confirm dialog's
     * submit button and starts the upload chain at most once while isUploading is false.
     */
    protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
    protected static final int WHAT_MSG_VALICODE_ERRO = 20;
    protected static final int WHAT_MSG_GOTO_REPORT = 21;

    /**
     * Task source code and name come from intent extras in initData, while the point fields below
     * are filled by requestTaskRealData; postReport reads all of them only when caseTypeId is not
     * "100".
     */
    private String detail_taskSourceCode;
    private String detail_taskSourceName;
    private String detail_PointName;
    private String detail_PointId;
    private String detail_PointCode;
    private String detail_RegionName;
    private String detail_PointAddrdesc;
    private String detail_PointLongitude;
    private String detail_PointLatitude;

    private RelativeLayout outLayout;
    private RelativeLayout typeLayout, positionLayout, siteLayout, descLayout;
    private NumberProgressBar progressBar;
    private TextView typeTextView;// 问题类型
    private TextView positionTextView;// 地理位置
    private TextView siteTextView;//检测点
    private EditText descReport;
    private ScrollGridView reportGridView;
    private Button submitButton;

    /**
     * Wheel data built by initWheelData: parentArray lines up index for index with parentList,
     * childMapArray and childMap are keyed by parent id, and childArray holds the first parent's
     * child names for the child wheel's first display.
     */
    private DoubleWheelPopu pollTypeSelectPop;//问题类型选择弹窗
    private List<PollutionType> parentList;//问题类别
    private HashMap<String, List<PollutionType>> childMap;//问题类别
    private String[] parentArray = null;
    private String[] childArray = null;
    private HashMap<String, String[]> childMapArray;
    private PollutionType selectPollutionType; //选择的问题类型
    private ReportConfirmDialog submitDiaog;

    /**
     * Set true before addActivitiUser and again just before the upload, and reset on every failure
     * path so the user can retry; after a successful upload it stays true until the screen
     * finishes.
     */
    private boolean isUploading = false;
    private SpeechVolumePopu speechVolumePopu;
    private IFlySpeechEngine speechEngine;
    private LocationClient mLocClient;//定位客户端
    /**
     * City id taken from the first usable location fix; while it is null, LocationChangeListener
     * keeps trying to apply fixes, and once it is set, later fixes are ignored.
     */
    private String locationRegionCode;
    /**
     * Monitoring point picked on TaskCheckPointActivity; when it is set, postReport takes region,
     * coordinates and source from it instead of from the position tag.
     */
    private PointDistance selectPoint;

    /**
     * "100" means a free report; any other value arriving in the intent makes the category,
     * position and site rows fixed and ignore taps.
     */
    private String caseTypeId = "100";
    private String caseTypeName = "案件上报";
    /**
     * Fixed task source sent with free reports; in point-task mode postReport replaces it with the
     * values from the intent.
     */
    private final String taskSourceId = "13";
    private final String taskSourceName = "执法上报";
    private String casePointId = null;
    private String polluteName;
    private String content = "";
    /**
     * Read from the boolean extra named "processRegionCode"; when it is true, postReport sends
     * case type 500 with the "taskId" extra as parentId.
     */
    private boolean ifDuCha = false;
    /**
     * Used as the request code for SelectLocationActivity; the monitoring-point picker uses
     * request code 6.
     */
    private final int Location_Permission = 0x001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener because it creates speechEngine, which setListener
        // registers a listener on; initData then fills the views built by initView.
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        ifDuCha = getIntent().getBooleanExtra("processRegionCode", false);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        // The layout is added into the base class's content container, so activity-level
        // findViewById below also reaches views inside it.
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_task_report, null);
        mainContentLayout.addView(outLayout);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText(R.string.task_submit_name);

        progressBar = (NumberProgressBar) outLayout.findViewById(R.id.top_progressbar);
        typeTextView = (TextView) outLayout.findViewById(R.id.task_type_text);
        positionTextView = (TextView) outLayout.findViewById(R.id.task_position_text);
        siteTextView = (TextView) outLayout.findViewById(R.id.task_site_text);
        descReport = (EditText) outLayout.findViewById(R.id.task_desc_text);
        reportGridView = (ScrollGridView) outLayout.findViewById(R.id.task_gridview);
        submitButton = (Button) findViewById(R.id.button_report_submit);
        siteLayout = (RelativeLayout) findViewById(R.id.task_site_layout);
        // Elevation is only available from API 21, so older devices keep the flat rows.
        if (Build.VERSION.SDK_INT >= 21) {
            typeLayout = (RelativeLayout) findViewById(R.id.task_type_layout);
            positionLayout = (RelativeLayout) findViewById(R.id.task_position_layout);
            descLayout = (RelativeLayout) findViewById(R.id.task_desc_layout);

            typeLayout.setElevation(6);
            positionLayout.setElevation(6);
            siteLayout.setElevation(6);
            descLayout.setElevation(6);
            reportGridView.setElevation(6);
        }
        // 依赖语音引擎控件
        speechEngine = new IFlySpeechEngine(ZHHBPM25Application.getContext(), "YOUR_IFLYTEK_APP_ID");
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts location; fixes arrive through LocationChangeListener and fill the position row
        // in free-report mode.
        startLocation();
        // All task extras are read only when caseTypeId is present, so a plain launch keeps the
        // free-report defaults.
        if (getIntent().getStringExtra("caseTypeId") != null) {
            caseTypeId = getIntent().getStringExtra("caseTypeId");
            caseTypeName = getIntent().getStringExtra("caseTypeName");
            casePointId = getIntent().getStringExtra("point");
            polluteName = getIntent().getStringExtra("polluteName");
            content = getIntent().getStringExtra("content");
            detail_taskSourceCode = getIntent().getStringExtra("taskSourceId");
            detail_taskSourceName = getIntent().getStringExtra("taskSourceName");
        }
        // Asks the server for the category list; its callback stores it locally and rebuilds the
        // wheel data.
        requestTypeList();// 请求问题类型列表

        setGridView(reportGridView, outLayout, true);// 默认添加图片
        // Top-level categories are the rows whose polluteParentId is "0"; children are found by
        // querying with the parent's id.
        parentList = searcPollutionType(PollutionType.class, "polluteParentId", "0"); //从数据库查询父级
        if (parentList != null && parentList.size() > 0) {
            initWheelData(parentList);          //加载子级数据
        } else {
            requestTypeList();
        }
        List<EditText> editArray = new ArrayList<EditText>();
        editArray.add(descReport);
        speechEngine.setResultUI(editArray);
        // In point-task mode, point details are fetched asynchronously and fill the rows when the
        // response code is "1".
        if (!caseTypeId.equals("100")) { //传递过来的检测点任务 进行检测点任务上报
            requestTaskRealData();
        }
        descReport.setText(content);
    }

    private void requestTaskRealData() {
        // The category tag is set to caseTypeId only so that the submit check sees a non-null tag;
        // in this mode postReport sends polluteCode "36" regardless of that tag.
        PointHelper.getInstance().getTaskLocation(mContext, casePointId, new PointHelper.OnTaskLocationCallBack() {
            @Override
            public void taskLocation(String responseCode, PointBean pointDistance) {
                if ("1".equals(responseCode)) {
                    detail_PointId = pointDistance.getId();
                    detail_PointName = pointDistance.getPointname();
                    detail_PointCode = pointDistance.getPointregioncode();
                    detail_RegionName = pointDistance.getPointregionname();
                    detail_PointAddrdesc = pointDistance.getPointaddrdesc();
                    detail_PointLongitude = pointDistance.getPointlongitude() + "";
                    detail_PointLatitude = pointDistance.getPointlatitude() + "";

                    typeTextView.setText(polluteName); //类别
                    typeTextView.setTag(caseTypeId);
                    positionTextView.setText(detail_PointAddrdesc); //地址
                    siteTextView.setText(detail_PointName); //检测点名称
                }
            }
        });
    }

    private void requestTypeList() {
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        TaskHelper.getInstance().postPollutionTypeList(mContext, requestMap, new TaskHelper.OnPollutionTypeListCallback() {

            @Override
            public void PollutionTypeListCallback(String responseCode, List<PollutionType> categoryList) {
                // 缓存中本地查询，获取更新数据
                DbHelper.getInstance(mContext).saveOrUpdateAll(categoryList);
                parentList = searcPollutionType(PollutionType.class, "polluteParentId", "0");
                initWheelData(parentList);
            }
        });
    }

    // 缓存中本地查询，获取更新数据;
    protected List<PollutionType> searcPollutionType(Class<PollutionType> class1, String column,
                                                            String polluteId) {
        // Returns the rows of class1 whose column equals polluteId.
        return DbHelper.getInstance(mContext).searchCriteria(class1, column, polluteId);
    }

    // 获取父级类别和其相应的子级类别
    /**
     * 初始化选择问题类型的二级联动曲线数据内容
     *
     * @param categoryList 需要加载的数据
     */
    public void initWheelData(List<PollutionType> categoryList) {
        // A null list leaves the previous wheel arrays as they were; onTypeClick reports failure
        // while parentArray is still null.
        if (categoryList == null)
            return;

        // Example: parents A (id "1") and B (id "2") give parentArray ["A","B"], map each id to
        // its child names and child rows, and set childArray to A's child names.
        parentArray = new String[categoryList.size()];
        childMapArray = new HashMap<String, String[]>();
        childMap = new HashMap<String, List<PollutionType>>();

        int indext = 0;
        for (PollutionType category : categoryList) {
            String polluteId = category.getId();
            parentArray[indext] = category.getPolluteName();

            List<PollutionType> childList = searcPollutionType(PollutionType.class, "polluteParentId",
                    polluteId);

            String[] childCategoryArray = new String[childList.size()];
            for (int j = 0; j < childList.size(); j++) {
                PollutionType type = childList.get(j);
                childCategoryArray[j] = type.getPolluteName();
            }

            if (indext == 0)
                childArray = childCategoryArray;

            childMapArray.put(polluteId, childCategoryArray);
            childMap.put(polluteId, childList);
            indext++;
        }

        // In free-report mode the label and tag are reset whenever the data is rebuilt, so no
        // earlier choice survives; in point-task mode the fixed category is kept.
        if (caseTypeId.equals("100")) {
            typeTextView.setText("请选择类别");
            typeTextView.setTag(null);
        }
    }

    @Override
    protected void setListener() {
        // 标题栏左监听事件
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The BACK key is injected from a worker thread because Instrumentation's
                // synchronous key sending cannot be called on the main thread; the title arrow
                // then behaves exactly like the hardware back key.
                new Thread() {
                    public void run() {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                }.start();
            }
        });
        // These callbacks assume speechVolumePopu exists; it is created in startSpeechAudio, which
        // is also where listening begins.
        speechEngine.setOnVolumeChangedListener(new IFlySpeechEngine.OnVolumeChangedListener() {

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // 更新语音框UI
                speechVolumePopu.setProgress(volume);
            }

            @Override
            public void onSpeechCompleted() {
                // 关闭语音框
                speechVolumePopu.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("ming","requestCode = "+requestCode+" resultCode = "+resultCode+" data = "+data);
        // The map picker returns strings, and they go into the position tag that both the site
        // picker and postReport read.
        if (requestCode == Location_Permission) {
            if (data != null) {
                String locationName = data.getStringExtra("locationname");
                HashMap<String, String> locationMap = new HashMap<>();
                locationMap.put("latitude",data.getStringExtra("latitude"));
                locationMap.put("longitude",data.getStringExtra("longitude"));
                locationMap.put("regionName",data.getStringExtra("regionName"));
                Log.v("ming","latitude="+data.getStringExtra("latitude")+"longitude = "+data.getStringExtra("longitude")+
                    "regionName ="+data.getStringExtra("regionName"));
                positionTextView.setTag(locationMap);
                positionTextView.setText(locationName);
            }
        }else if (requestCode == 6) {
                siteLayout.setClickable(true);
                if (data != null) {
                    PointDistance pointDistance = (PointDistance) data.getSerializableExtra("pointDistance");
                    selectPoint = pointDistance;
                    HashMap<String, Object> locationMap = new HashMap<>();
                    locationMap.put("latitude",pointDistance.getLatitude());
                    locationMap.put("longitude",pointDistance.getLongitude());
                    locationMap.put("regionName",pointDistance.getRegionName());
                    positionTextView.setTag(locationMap);
                    siteTextView.setText(pointDistance.getPointName());
                }
        }
    }

    /**
     * Handles taps by view id; in point-task mode the category, position and site rows do nothing
     * because their values are fixed.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.task_type_layout:// 类别
                if (caseTypeId.equals("100")) onTypeClick();
                break;
            case R.id.task_position_layout:// 位置
                if (caseTypeId.equals("100")){
                    startActivityForResult(new Intent(mContext,SelectLocationActivity.class),Location_Permission);
                }
                break;
            case R.id.task_site_layout://检测点 任务编号上传
                if (caseTypeId.equals("100")) {
                    //得到点位 传进去
                    Intent intent = new Intent(mContext, TaskCheckPointActivity.class);
                    // The point picker needs the current coordinates, so it refuses to open until
                    // a location fix or map pick has set the position tag.
                    HashMap<String,String> map = (HashMap<String,String>)positionTextView.getTag();
                    if(map == null){
                        ToastUtil.showShortToast(mContext,"请先选择站点");
                        return;
                    }
                    String latitude = map.get("latitude");
                    String longitude = map.get("longitude");
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    startActivityForResult(intent,6);
                }
                break;
            case R.id.task_desc_icon:// 语音输入
                requestSpeechAudioPermission();
                break;
            case R.id.button_report_submit:// 提交
                // netWorkState is checked before anything else, so an offline user never reaches
                // validation or the dialog.
                if (!netWorkState) {
                    ToastUtil.showShortToast(mContext, R.string.common_net_failed);
                    return;
                }

                // 合法性处理
                if (typeTextView.getTag() == null) {//类别
                    ToastUtil.showLongToast(mContext, R.string.task_problem_name_tip);
                    return;
                } else {
                    String descText = descReport.getText() == null ? "" : descReport.getText().toString();
                    // The description needs at least two characters after trimming; for example, "
                    // a " trims to "a", length 1, and is rejected.
                    if (descText == null || descText.length() <= 1 || descText.trim().length() <= 1) {
                        ToastUtil.showShortToast(mContext, R.string.task_problem_desc_tip);
                        return;
                    }
                }

                // The dialog is created once and reused; its submit button goes through mHandler
                // so that the isUploading check there decides whether to start the upload.
                if (submitDiaog == null) {
                    submitDiaog = new ReportConfirmDialog(mContext, "确认要提交吗？", "取消", "提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);
                            submitDiaog.dismissDialog();
                        }

                    }, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                submitDiaog.showDiaglog();
                break;
        }
    }

    @Override
    protected void startSpeechAudio() {
        // The popup is created on first use; opening it sends action 0 to the engine, and either
        // of its buttons sends action 1.
        if (speechVolumePopu == null) {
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
    }

    /**
     * 选择问题类型按钮点击事件
     */
    private void onTypeClick() {
        // parentArray stays null until initWheelData has run with a non-null list.
        if (parentArray == null) {
            ToastUtil.showShortToast(mContext, "请求举报分类信息失败！");
            return;
        }

        if (parentList != null && parentList.size() > 0) {
            // The first parent is preselected to match the wheels' first positions.
            selectPollutionType = parentList.get(0);
            pollTypeSelectPop = new DoubleWheelPopu(mContext, new DoubleWheelPopu.OnItemSelectedListener() {

                @Override
                public void onParentItemSelectedListener(int id) {
                    selectPollutionType = parentList.get(id);
                    pollTypeSelectPop.getWheelChild().setItems(
                            Arrays.asList(childMapArray.get(selectPollutionType.getId())));
                    pollTypeSelectPop.getWheelChild().setSeletion(0);
                    pollTypeSelectPop.setDescriptionTvStr(childMap.get(selectPollutionType.getId()).isEmpty() ? ""
                            : childMap.get(selectPollutionType.getId()).get(0).getRemarks());
                }

                @Override
                public void onChildItemSelectedListener(int parentId, int childId) {
                    String id = parentList.get(parentId).getId();
                    if (childMap.get(id).isEmpty())
                        return;
                    // An index past the end is clamped to the last child; for example, with 3
                    // children an index of 3 shows the remarks of index 2.
                    if (childId >= childMap.get(id).size()) {// 避免滑动误差引起的数组访问越界处理
                        pollTypeSelectPop.setDescriptionTvStr(childMap.get(id)
                                .get(childMap.get(id).size() - 1).getRemarks());
                    } else {
                        pollTypeSelectPop.setDescriptionTvStr(childMap.get(id).get(childId)
                                .getRemarks());
                    }
                }

                @Override
                public void onSureListener(int parentId, int childId) {
                    String id = parentList.get(parentId).getId();
                    if (childMap.get(id).isEmpty()) {
                        pollTypeSelectPop.dismiss();
                        return;
                    }
                    // Here an index past the end uses the entry before it; with 3 children, index
                    // 3 picks index 2 for both the label and the tag.
                    if (childId >= childMap.get(id).size()) {// 避免滑动误差引起的数组访问越界处理
                        typeTextView.setText(parentArray[parentId] + "/"
                                + childMapArray.get(id)[childId - 1]);
                        typeTextView.setTag(childMap.get(id).get(childId - 1).getPolluteCode());
                    } else {
                        // With a single parent the label shows only the child's name, matching the
                        // hidden parent wheel.
                        if (parentArray.length == 1) {
                            typeTextView.setText(childMapArray.get(id)[childId]);
                        } else {
                            typeTextView.setText(parentArray[parentId] + "/"
                                    + childMapArray.get(id)[childId]);
                        }
                        // The tag receives the child's polluteCode, which postReport sends as the
                        // category code in free-report mode.
                        typeTextView.setTag(childMap.get(id).get(childId).getPolluteCode());
                    }
                    pollTypeSelectPop.dismiss();
                }
            }, parentArray, childArray);
            // A single parent has nothing to choose, so its wheel is hidden.
            if (parentArray.length == 1) {
                pollTypeSelectPop.getWheelParent().setVisibility(View.GONE);
            }
            List<PollutionType> firstChildList = childMap.get(parentList.get(0).getId());
            if (firstChildList != null && !firstChildList.isEmpty()) {
                pollTypeSelectPop.setDescriptionTvStr(firstChildList.get(0)
                        .getRemarks());
            }
            pollTypeSelectPop.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
        } else {
            ToastUtil.showShortToast(mContext, "暂无问题类型提供");
        }
    }

    /**
     * 增加流程用户
     */
    private void addActivitiUser() {
        // The loading indicator goes up before the possible async call; the report is posted only
        // once a workflow user exists, either registered now or already recorded as registered.
        onLoading();
        boolean isReg = BaseHelper.getInstance().isAddActivitiUser(mContext);
        if (!isReg) {
            SysUserHelper.addActivitiUser(mContext, new SysUserHelper.OnAddActivitiUserCallback() {
                @Override
                public void onAddActivitiUserCallback(String status, String msg) {
                    if ("1".equals(status)) {
                        postReport();
                    } else {
                        isUploading = false;
                        onLoadingCompleted();
                        ToastUtil.showShortToast(mContext, "上报异常，请联系管理员！");
                    }
                }
            });
        } else {
            postReport();
        }
    }

    /**
     * 提交上报信息
     */
    private void postReport() {
        // Builds the upload form from the current user, the category, location, case type,
        // description and source, then sends the files with progress updates.
        String currentRegionCode = ZHHBPM25Application.getCurrentRegionCode();
        HashMap<String, String> params = new HashMap<String, String>();
        User currentUser = BaseHelper.getInstance().getCurrentUser(mContext);
        if (currentUser == null) {
            ToastUtil.showShortToast(mContext, "当前登录账户异常！");
            isUploading = false;
            onLoadingCompleted();
            return;
        }
        params.put("createUserId", currentUser.getId());
        params.put("createUserName", currentUser.getName());
        params.put("createUserPhone", currentUser.getLoginName());
        String polluteCode = "";
        // A null tag becomes an empty string; free reports send the chosen category code, and
        // point tasks send the fixed "36".
        String tag =(typeTextView.getTag() == null?"":typeTextView.getTag()).toString();
        polluteCode = caseTypeId.equals("100")?tag:"36";
        params.put("polluteCode", polluteCode);
        params.put("polluteName", typeTextView.getText().toString()); //案件类型名称

        //非安全监测点
        if (caseTypeId.equals("100")) {
            // Without a picked point, the position tag supplies the coordinates, and its region is
            // overwritten with the user's area.
            if (selectPoint == null) {
                if (positionTextView.getTag() == null) {
                    ToastUtil.showShortToast(mContext, "开启定位服务，正常使用该功能");
                    isUploading = false;
                    onLoadingCompleted();
                    return;
                }
                HashMap<String, String> placeMap = (HashMap<String, String>) positionTextView.getTag();
                if (currentUser == null) {
                    placeMap.put("regionCode", locationRegionCode);
                } else {
                    placeMap.put("regionCode", currentUser.getAreaId());
                    placeMap.put("regionName", currentUser.getAreaName());
                }
                params.putAll(placeMap);
            }else {
                params.put("regionCode",selectPoint.getRegionCode());
                params.put("regionName",selectPoint.getRegionName());
                params.put("latitude",selectPoint.getLatitude()+"");
                params.put("longitude",selectPoint.getLongitude()+"");
            }
        } else {
            // Point-task coordinates and region come from requestTaskRealData, so that lookup must
            // have succeeded before submitting.
            HashMap<String,String> pointMap = new HashMap<>();
            pointMap.put("latitude",detail_PointLatitude+"");
            pointMap.put("longitude",detail_PointLongitude+"");
            pointMap.put("regionName",detail_RegionName);
            params.put("regionCode", detail_PointCode);
            params.putAll(pointMap);
        }
        //案件类型
        if (ifDuCha) {
            params.put("caseTypeId", "500");
            params.put("caseTypeName", "后督察");
            params.put("processRegionCode", "HDC_370321");
            String taskId = getIntent().getStringExtra("taskId");
            params.put("parentId",  taskId == null?"":taskId);
        }else {
            params.put("caseTypeId", caseTypeId);
            params.put("caseTypeName", caseTypeName);
            params.put("processRegionCode", currentUser!=null?currentUser.getAreaId():currentRegionCode);    //指派 处置
            params.put("parentId","");
        }
        //上报内容
        params.put("content", descReport.getText().toString().trim());
        params.put("href", "http://case-portal.example/case/#/home/taskManagement");
        // The fallbacks apply only if the fixed constants are empty.
        params.put("taskSourceName",taskSourceName.isEmpty()?"文件交办":taskSourceName);
        params.put("taskSourceId",taskSourceId.isEmpty()?"11":taskSourceId);

        // sourceType "0" marks a report tied to a monitoring point, picked or from the task, and
        // "99" marks one with no point.
        if (selectPoint != null) {
            params.put("sourceType","0");
            params.put("sourceName",selectPoint.getPointName());
            params.put("sourceId",selectPoint.getPointId());
        }else if (!caseTypeId.equals("100")) {
            params.put("sourceType","0");
            params.put("sourceName",detail_PointName);
            params.put("sourceId",detail_PointId);

            params.put("taskSourceName",detail_taskSourceName);
            params.put("taskSourceId",detail_taskSourceCode);
        }else{
            params.put("sourceType","99");
            params.put("sourceName","");
            params.put("sourceId","");
        }
        // The address sent is whatever text the position row shows, whether it came from a fix,
        // the map picker or the point lookup.
        params.put("address",positionTextView.getText().toString());
        Log.v("ming","address"+positionTextView.getText().toString());

        //纠偏坐标转百度坐标
        LatLng original = new LatLng(Double.valueOf(params.get("latitude").toString()), Double.valueOf(params.get("longitude").toString()));
        LatLng latLng = LocationUtil.getInstance(mContext).convertLatLng(original);
        params.put("latitude", latLng.latitude + "");
        params.put("longitude", latLng.longitude + "");

        // Each attachment in the base class's grid becomes one File sent under the multipart field
        // "files", in grid order.
        List<AttachModel> attachModels = getReportModels();
        File[] files = new File[attachModels.size()];
        for (int i = 0; i < files.length; i++) {
            AttachModel attachModel = attachModels.get(i);
            files[i] = new File(attachModel.getAttPath());
        }
        isUploading = true;
        // On a network error the flags and progress bar are reset and the submit button is made
        // clickable again so the user can retry.
        VolleyTool.getInstance(mContext).volleyPostFiles("http://203.0.113.10:8080/rest/case/sign", new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isUploading = false;
                onLoadingCompleted();
                progressBar.setVisibility(View.GONE);
                submitButton.setClickable(true);
            }
        }, new VolleyTool.ResponseListenerString() {
            @Override
            public void onResponse(String response) {
                Log.d("TaskReport", response);
                onLoadingCompleted();
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("msg");

                    // Status "1" shows a success dialog that closes the screen when dismissed;
                    // isUploading stays true, so no second upload can start in the meantime.
                    if ("1".equals(status)) {
                        new ReportConfirmDialog(mContext, "提交成功", "确定", new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        }).showDiaglog();
                    } else {
                        // Any other status shows the server's msg and allows a retry; a response
                        // that is not JSON gets a generic error toast.
                        isUploading = false;
                        ToastUtil.showShortToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isUploading = false;
                    ToastUtil.showShortToast(mContext, "上报异常，请联系管理员！");
                }
            }
        }, new VolleyTool.UploadProgressListener() {
            @Override
            public void onProgressed(int percent) {
                // Progress may be reported off the main thread, so it is posted to mHandler, which
                // updates the bar on the main looper.
                Message message = mHandler.obtainMessage();
                message.what = MSG_WHAT_PROGRESS;
                message.arg1 = percent;
                mHandler.sendMessage(message);
            }
        }, "files", files, params);
    }

    /**
     * Deletes each attachment's file and its thumbnail from storage, skipping paths that no longer
     * exist.
     */
    private void deleteReportFiles() {
        List<AttachModel> reportModels = getReportModels();
        for (AttachModel attachModel : reportModels) {
            File attachFile = new File(attachModel.getAttPath());
            if (attachFile.exists()) {
                attachFile.delete();
            }
            File thumbnailFile = new File(attachModel.getThumbnailPath());
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
        }
    }

    /**
     * 网络改变
     *
     * @param netWorkState 网络状态，true--有网；false--无网
     */
    @Override
    protected void onNetStateChanged(boolean netWorkState) {
        // Only updates the title bar's network indicator; the netWorkState field checked on submit
        // is not changed here.
        baseTitleBar.setNetWorkState(netWorkState);
    }

    /**
     * Bound to the main looper so every case can touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case WHAT_MSG_VALICODE_ERRO:
                    onLoadingCompleted();
                    // This case expects message.obj to be a String error text.
                    String erroMsg = (String) message.obj;
                    ToastUtil.showShortToast(mContext, erroMsg);
                    break;
                case WHAT_MSG_GOTO_REPORT:
                    // Ignores the request while an upload is already running, so repeated
                    // confirmations start only one chain.
                    if (!isUploading) {
                        isUploading = true;
                        addActivitiUser();
                    }
                    break;
                case MSG_WHAT_PROGRESS:
                    progressBar.setProgress(message.arg1);
                    break;
            }
        }
    };


    @Override
    public void LocationChangeListener(BDLocation bdLocation, MyLocationData myLocationData) {
        // Applies only the first usable fix, and only in free-report mode; the fix's city must
        // match a row in the local city table, or the fix is skipped and the next one is tried.
        if (bdLocation == null)
            return;
        if (caseTypeId.equals("100") && locationRegionCode == null){
        Address address = bdLocation.getAddress();
            AllCityBean allCity = (AllCityBean) DbHelper.getInstance(mContext).searchOneCriteria(AllCityBean.class, "name", address.city);
        if(allCity == null){
            return ;
        }
        String locationRegionCode = allCity.getId();
        String longitude = bdLocation.getLongitude() + "";
        String latitude = bdLocation.getLatitude() + "";
        String addressDetail = address.address;
        String regionName = address.district;

        // Setting the field blocks all later fixes, so a location the user picks afterwards is not
        // overwritten.
        this.locationRegionCode = locationRegionCode;
        // The row shows just the detailed address, or nothing when the fix has none.
        StringBuffer addressTextBuffer = new StringBuffer();
        if (addressDetail != null) {
            addressTextBuffer.append(addressDetail);
        }
        positionTextView.setText(addressTextBuffer.toString());
        HashMap<String, String> addressMap = new HashMap<String, String>();
        addressMap.put("latitude", latitude + "");
        addressMap.put("longitude", longitude + "");
        if (regionName != null) {
            addressMap.put("regionName", regionName);
        }
        positionTextView.setTag(addressMap);
            Log.v("ming","latitude = "+latitude);
            Log.v("ming","regionName = "+regionName);
    }
}


    @Override
    protected void onDestroy() {
        // Stops the location client started in doForLocation and releases the speech engine before
        // the base class tears down.
        isUploading = false;
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
        // 关闭语音服务
        speechEngine.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The speech engine is told about lifecycle changes before the base class handles them.
        speechEngine.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        speechEngine.onPause(this);
        super.onPause();
    }

    @Override
    protected void doForLocation() {
        // Registers this activity as the listener for fixes and keeps the client so onDestroy can
        // stop it.
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext,this);
        sendUploadLocation(true);
    }

    @Override
    public void ReceivePoi(BDLocation bdLocation) {
    }
}
