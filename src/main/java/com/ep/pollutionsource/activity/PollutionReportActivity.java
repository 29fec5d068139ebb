/*
 * Drives a pollution report form: the user writes a complaint, picks a category from a two-level
 * wheel of pollution types, confirms a location and attaches media, then submits everything in one
 * upload. Category data is read from a local store through searcPollutionType. When the store has
 * no top-level types, it is fetched through postPollutionTypeList, saved, and read again. Chosen
 * values are kept as view tags: the category text view holds the type code and the location text
 * view holds a coordinates map, and submission is refused while either tag is null. A passing
 * Submit click posts WHAT_MSG_GOTO_REPORT to a main-looper handler that calls postReport, whose
 * upload callbacks send progress back through the same handler. Storage, network, SMS and
 * navigation steps are left to subclasses through the abstract methods.
 */
package com.ep.pollutionsource.activity;

import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.baseview.ScrollListView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.DialogUtil;
import com.android.common.utils.FileUtils;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.ReportSoundAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.AudioModel;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.PollutionType;
import com.ep.pollutionsource.views.CategoryWheelPopu;
import com.iss.baidumaputils.BaiduMapLocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 举报
 */
public abstract class PollutionReportActivity extends PollutionReportGridViewActivity implements
        View.OnClickListener, BaiduMapLocationHelper.OnLocationChangeListener {

    /**
     * Message codes shared with subclasses: initSMSSDK receives mHandler, so SMS code can post
     * these to report phone or code errors.
     */
    protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
    /**
     * For this code the handler casts msg.obj to String and shows it, so senders must attach the
     * message text as a String.
     */
    protected static final int WHAT_MSG_VALICODE_ERRO = 20;
    protected static final int WHAT_MSG_GOTO_REPORT = 21;
    private static final String TAG = "ReportActivity";
    /**
     * Carries upload progress; arg1 is the value passed to onLoading and is shown as-is on the
     * progress bar.
     */
    private static final int MSG_WHAT_PROGRESS = 0;
    private RelativeLayout layout_3;
    private EditText etReport, etPhoneNumber, etVerifyCode;
    private Button verifyButton, submitButton;
    private RelativeLayout phoneLayout, verifyLayout, locationLayout, categoryLayout;
    private TextView locationStr, categoryStr;
    private ScrollGridView reportGridView;
    private NumberProgressBar progressBar;
    private ScrollListView soundListView;
    private ReportSoundAdapter soundAdapter;
    /**
     * Recorded audio items appended by onActivityResult; the same list backs soundAdapter, so
     * tapping row n opens the file of element n.
     */
    private ArrayList<AudioModel> soundList = new ArrayList<>();
    private LocationClient mLocClient;
    private CategoryWheelPopu dialog;
    /**
     * parentArray holds top-level type names in parentList order, and childArray holds the first
     * parent's child names as the wheel's initial child items. Both stay null until initWheelData
     * runs, so a null parentArray means the types are not loaded yet.
     */
    private String[] childArray = null, parentArray = null;
    /**
     * Keyed by parent type id: childMap holds the child PollutionType objects and childMapArray
     * their names in the same order, so index j in one matches index j in the other.
     */
    private HashMap<String, List<PollutionType>> childMap;
    private HashMap<String, String[]> childMapArray;
    private List<PollutionType> parentList;
    private EntListModel entInfo;
    /**
     * Set just before the upload starts and cleared on failure or destroy; it keeps a second
     * WHAT_MSG_GOTO_REPORT from starting another upload while one is running.
     */
    private boolean isUploading = false;
    /**
     * Bound to the main looper, so messages posted from upload callbacks or SMS code update views
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_PROGRESS: // 进度条加载

                    // arg1 comes straight from onLoading(bytesLoaded) in postReport.
                    progressBar.setProgress(msg.arg1);

                    break;
                case WHAT_MSG_PHONE_NUMBER_ERRO: // 手机号格式错误

                    onLoadingCompleted();
                    ToastUtil.showShortToast(mContext, R.string.ps_common_check_phonenumber);

                    break;
                case WHAT_MSG_VALICODE_ERRO: // 手机验证码错误

                    onLoadingCompleted();
                    // Any obj that is not a String makes this cast throw.
                    String msgString = (String) msg.obj;

                    ToastUtil.showShortToast(mContext, msgString);

                    break;
                case WHAT_MSG_GOTO_REPORT: // 开始举报流程

                    Log.e("handler---", "执行举报方法" + isUploading);

                    // postReport sets isUploading to true before it returns, so when submit
                    // messages queue up before the upload, only the first one starts it.
                    if (!isUploading) postReport(); // 未在上传时提交举报

                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // mContext is inherited and is used by the toasts, adapters and dialogs in this class.
        mContext = this;

        // The form is inflated without a parent and appended to the inherited content container;
        // every later view lookup searches inside layout_3.
        layout_3 = (RelativeLayout) mInflater.inflate(R.layout.pollution_activity_report, null);
        mainContentLayout.addView(layout_3);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
        baseTitleBar.setTitleText(R.string.bodyguard_verify);

        progressBar = (NumberProgressBar) layout_3.findViewById(R.id.top_progressbar);
        etReport = (EditText) layout_3.findViewById(R.id.et_report);
        phoneLayout = (RelativeLayout) layout_3.findViewById(R.id.layout_phonenumber);
        etPhoneNumber = (EditText) layout_3.findViewById(R.id.et_phonenumber);
        verifyLayout = (RelativeLayout) layout_3.findViewById(R.id.layout_phone_verify);
        etVerifyCode = (EditText) layout_3.findViewById(R.id.et_verifycode);
        verifyButton = (Button) layout_3.findViewById(R.id.btn_get_verifycode);

        // 隐藏手机号和验证码输入
        phoneLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);

        locationLayout = (RelativeLayout) layout_3.findViewById(R.id.layout_report_location);
        locationStr = (TextView) layout_3.findViewById(R.id.tv_location);
        categoryLayout = (RelativeLayout) layout_3.findViewById(R.id.layout_report_category);
        categoryStr = (TextView) layout_3.findViewById(R.id.tv_category);

        reportGridView = (ScrollGridView) layout_3.findViewById(R.id.gridview_report);

        soundListView = (ScrollListView) layout_3.findViewById(R.id.lisview_report);

        submitButton = (Button) layout_3.findViewById(R.id.button_report_submit);
    }

    @Override
    protected void initData() {
        super.initData();

        // The image grid is handled by the inherited class; this class only reads its attachments
        // back through getReportModels when submitting and when deleting files.
        setGridView(reportGridView, layout_3, true);

        soundAdapter = new ReportSoundAdapter(mContext, soundList);
        soundListView.setAdapter(soundAdapter);

        // Top-level types are those whose parent id column equals "0". If the local store has
        // none, the list is requested from the server and the wheel is filled when the callback
        // arrives.
        parentList = searcPollutionType(PollutionType.class, "pollutionTypeParentId", "0");

        if (parentList != null && parentList.size() > 0) {
            initWheelData(parentList);
        } else {
            requestTypeList();
        }

        // mHandler is passed so subclass SMS code can report errors with the WHAT_MSG_* codes.
        initSMSSDK(mHandler);
    }

    /**
     * Sends an empty parameter map. The callback stores the returned types, then reads the
     * top-level ones back from the store instead of filtering dataList, so the wheel is built from
     * the stored data.
     */
    private void requestTypeList() {

        HashMap<String, Object> params = new HashMap<>();
        postPollutionTypeList(mContext, params, new BasePollutionSourceHelper.OnPollutionTypeListCallback() {
            @Override
            public void PollutionTypeListCallback(String msg, List<PollutionType> dataList) {

                saveOrUpdateAll(dataList); // 存数据库
                parentList = searcPollutionType(PollutionType.class, "pollutionTypeParentId", "0");
                initWheelData(parentList);
            }
        });

    }

    /**
     * For each parent, queries the children by parent id and records their names and objects under
     * that id. Example: parent A (id 1) with children x, y and parent B (id 2) with none give
     * parentArray [A, B], childArray [x, y] and childMapArray {1: [x, y], 2: []}. It ends by
     * resetting the category text to the prompt and clearing its tag, so any earlier pick must be
     * made again.
     */
    public void initWheelData(List<PollutionType> parentList) {
        if (parentList == null) return;

        parentArray = new String[parentList.size()];
        childMapArray = new HashMap<>();
        childMap = new HashMap<>();

        int i = 0;
        for (PollutionType parentData : parentList) {
            String parentId = parentData.getId();
            String name = parentData.getPollutionType();
            parentArray[i] = name;

            List<PollutionType> childList = searcPollutionType(PollutionType.class, "pollutionTypeParentId", parentId); // 通过父id查询子类

            // A parent without children gets a zero-length array and an empty list, which is what
            // the isEmpty checks in the dialog listeners detect.
            String[] childArray_new = new String[childList.size()];

            for (int j = 0; j < childList.size(); j++) {
                PollutionType childData = childList.get(j);
                childArray_new[j] = childData.getPollutionType();
            }

            // Only the first parent's names seed the child wheel, matching the parent wheel's
            // starting position 0.
            if (i == 0) {
                childArray = childArray_new;
            }

            childMapArray.put(parentId, childArray_new); // <大类的ID <子类名称>>
            childMap.put(parentId, childList); // <大类的ID <大类所有子类数据>>

            i++;
        }

        String parent = parentArray.length > 0 ? parentArray[0] : null;
        String child = childArray != null && childArray.length > 0 ? childArray[0] : null;
        categoryStr.setText("请选择类别");
        categoryStr.setTag(null);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Starts a location request with this activity as the listener; LocationChangeListener
        // passes the returned client to stopLocation after the first non-null fix.
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext, this);
        setListener(); // 初始化监听器

    }

    protected void setListener() {
        verifyLayout.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 输入框文字监听，没有文字则灰色按钮
        etReport.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which runs before afterTextChanged, so the
            // button style is chosen from the current content.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty for styling. Only the background changes
                // and the button stays clickable, so the submit click runs its own checks.
                if (temp.toString().trim().length() > 0) {
                    submitButton.setBackgroundResource(R.drawable.selector_button_bg);
                } else {
                    submitButton.setBackgroundResource(R.drawable.selector_submit_button);
                }
            }
        });

        categoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // parentArray is null until initWheelData has run, for example while the type
                // request has not returned.
                if (parentArray == null) {
                    ToastUtil.showShortToast(mContext, "请求举报分类信息失败！");
                    return;
                }
                // 开启selector对话框
                dialog = new CategoryWheelPopu(mContext, new CategoryWheelPopu.OnItemSelectedListener() {
                    @Override
                    public void onParentItemSelectedListener(int position) {
                        // 点击父类cell
                        PollutionType parentData = parentList.get(position); // 传进去position到父类集合 获取父类所需数据
                        // Replaces the child wheel items with the tapped parent's child names; a
                        // parent without children yields an empty list.
                        dialog.getWheelChild().setItems(Arrays.asList(childMapArray.get(parentData.getId()))); // 传进去父类id到查询子集合，就会获取子类所需数据
                        dialog.getWheelChild().setSeletion(0);
                        // Reads the remarks of the selected parent's first child, matching the
                        // selection reset to 0 above; a parent without children hides it.
                        dialog.setDescriptionTvStr(childMap.get(parentData.getId()).isEmpty() ? "" : childMap.get(parentData.getId()).get(0).getRemarks());
                    }

                    @Override
                    public void onChildItemSelectedListener(int parentPosition, int childPosition) {
                        // 点击子类cell
                        PollutionType parentData = parentList.get(parentPosition);
                        String parentId = parentData.getId();
                        // Positions past the end are clamped to the last child. Example: with 3
                        // children, childPosition 3 reads the remarks at index 2.
                        if (childMap.get(parentId).isEmpty()) return;
                        if (childPosition >= childMap.get(parentId).size()) {
                            dialog.setDescriptionTvStr(childMap.get(parentId).get(childMap.get(parentId).size() - 1).getRemarks());
                        } else {
                            dialog.setDescriptionTvStr(childMap.get(parentId).get(childPosition).getRemarks());
                        }
                    }

                    @Override
                    public void onSureListener(int parentPosition, int childPosition) {
                        // 确定事件
                        PollutionType parentData = parentList.get(parentPosition);
                        String parentId = parentData.getId();
                        // Confirming a parent that has no children closes the dialog and leaves
                        // the current category unchanged.
                        if (childMap.get(parentId).isEmpty()) {
                            dialog.dismiss();
                            return;
                        }

                        // Same bound as while scrolling: with 3 children, childPosition 3 uses
                        // childPosition - 1 = 2, so the name and the code come from the same
                        // child.
                        if (childPosition >= childMap.get(parentId).size()) {
                            categoryStr.setText(parentArray[parentPosition] + "/" + childMapArray.get(parentId)[childPosition - 1]);
                            // The tag carries the type code; postReport sends it as
                            // pollutionTypeCode, and the submit check treats a null tag as no
                            // category chosen.
                            categoryStr.setTag(childMap.get(parentId).get(childPosition - 1).getPollutionTypeCode());
                        } else {
                            categoryStr.setText(parentArray[parentPosition] + "/" + childMapArray.get(parentId)[childPosition]);
                            categoryStr.setTag(childMap.get(parentId).get(childPosition).getPollutionTypeCode());
                        }

                        dialog.dismiss();
                    }
                }, parentArray, childArray);

                // The description starts with the first child of the first parent, if it has one.
                if (!childMap.get(parentList.get(0).getId()).isEmpty())
                    dialog.setDescriptionTvStr(childMap.get(parentList.get(0).getId()).get(0).getRemarks());
                // A new dialog is built on every tap, seeded with the current parentArray and the
                // first parent's childArray, and shown at the bottom of the form root.
                dialog.showAtLocation(layout_3, Gravity.BOTTOM, 0, 0);
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates map, or null before any location is known, to the
                // subclass that opens the location picker.
                HashMap<String, String> param = (HashMap<String, String>) locationStr.getTag();
                gotoLocationActivityForResult(param);
            }
        });

        soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes soundList directly because that list backs the adapter.
                AudioModel audio = soundList.get(position);
                String path = audio.getFileUrl();
                FileUtils.OpenFile(mContext, FileUtils.FileType.VIDEO.getType(), path);
            }
        }); // 监听音频列表点击开启播放
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 模拟点击手机返回键
                new Thread() {
                    @Override
                    public void run() {
                        // Instrumentation's synchronous key methods refuse to run on the main
                        // thread, hence the worker thread; the synthesized back key then goes
                        // through the activity's normal back handling.
                        Instrumentation inst = new Instrumentation();//初始化该类
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);// 发送一个按钮的点击down和up事件
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Expects the recording screen to return an AudioModel in the "reportModel" extra; a
            // result with null data adds nothing.
            case TAKE_AUDIO: // 录音返回

                if (data != null) {
                    AudioModel audio = (AudioModel) data.getSerializableExtra("reportModel");
                    soundList.add(audio);
                    soundAdapter.notifyDataSetChanged();
                }
                break;
            case CHENGE_LOCATION: // 选择位置返回

                if (data != null) {
                    String location = data.getStringExtra("locationname");
                    // Replaces the location tag with latitude and longitude only, so a regionName
                    // set earlier by the location callback is not kept.
                    HashMap<String, String> locationValue = new HashMap<>();
                    locationValue.put("latitude", data.getStringExtra("latitude"));
                    locationValue.put("longitude", data.getStringExtra("longitude"));
                    locationStr.setTag(locationValue);
                    locationStr.setText(location);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.layout_phone_verify) { // 验证手机

            if (phoneLayout.getVisibility() == View.INVISIBLE) {
                phoneLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(View.GONE);
            }

        } else if (viewId == R.id.btn_get_verifycode) { // 获得验证码

            String phoneNumber = etPhoneNumber.getText().toString().trim();

            Log.e("短信验证---", "开始短信验证" + phoneNumber);
            // The button turns grey and unclickable and shows the current timer value (60 on first
            // use); runnable makes it clickable again when the count reaches zero.
            if (ValidatorUtil.isMobile(phoneNumber)) {
                getVerificationCode(phoneNumber);
                verifyButton.setBackgroundColor(getResources().getColor(R.color.background_color));
                verifyButton.setTextColor(getResources().getColor(R.color.light_gray));
                verifyButton.setText(String.format(getString(R.string
                        .user_vali_count_resend), "" + timer));
                verifyButton.setClickable(false);
                handler.postDelayed(runnable, 1000);
            } else {
                // Invalid numbers go through mHandler, so the toast path is the same one subclass
                // SMS code uses.
                mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
            }
        } else if (viewId == R.id.button_report_submit) { // 开始举报

            Log.e("提交举报---", "开始提交举报信息");
            // The checks run in order and stop at the first failure: network, category tag,
            // location tag, then content length.
            if (!netWorkState) {            // 联网状态,防止没网继续执行

                ToastUtil.showShortToast(mContext, R.string.ps_common_net_failed);

            } else if (categoryStr.getTag() == null) {

                ToastUtil.showLongToast(mContext, R.string.bodyguard_catorynull);
            } else if (locationStr.getTag() == null) {

                ToastUtil.showLongToast(mContext, R.string.bodyguard_locationnull);
            } else if (etReport.getText().toString().length() < 2) {

                ToastUtil.showShortToast(this, R.string.bodyguard_fill_content);

            } else {
                // Submission goes through the handler instead of calling postReport directly, so
                // the isUploading check applies to it.
                mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);
            }
        }
    }

    /**
     * Validates the number before handing both values to the subclass; the code itself is sent as
     * typed, without trimming.
     */
    private void checkValicode() {
        String verificationCode = etVerifyCode.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString().trim();

        if (ValidatorUtil.isMobile(phoneNumber)) {            // 提交短信验证码
            submitVerificationCode(phoneNumber, verificationCode);
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    /**
     * 举报提交
     *
     */
    private void postReport() {
        String content = etReport.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString();
        String locationName = locationStr.getText().toString(); // 地址
        String pollutionTypeName = categoryStr.getText().toString(); // 分类
        // onClick only posts the submit message after checking this tag is non-null; it holds the
        // code set when a category was confirmed.
        String pollutionTypeCode = categoryStr.getTag().toString(); // 分类编号
        String entCode = "", entName = "", regionCode = "";

        HashMap<String, String> map = new HashMap<>();

        // The enterprise extra is optional; without it entCode, entName and regionCode stay empty
        // strings.
        entInfo = (EntListModel) getIntent().getSerializableExtra("entInfo");// 获取所在企业信息

        if (entInfo != null) {

            entCode = entInfo.getId();
            entName = entInfo.getEntName();
            regionCode = entInfo.getRegionCode();
        }


        // Copies latitude, longitude and, when present, regionName from the location tag into the
        // request parameters.
        map.putAll((HashMap<String, String>) locationStr.getTag());
        map.put("pollutionTypeCode", pollutionTypeCode); // 分类编号
        map.put("pollutionType", pollutionTypeName); // 分类名
        map.put("userId", ""); // 用户id
        map.put("entCode", entCode); // 企业id
        map.put("entName", entName); // 企业
        // Falls back to the location name when no enterprise region code is available.
        map.put("regionCode", TextUtils.isEmpty(regionCode) ? locationName : regionCode);
        map.put("entAddress", locationName); // 地址
        map.put("complainContent", content); // 举报内容
        map.put("personPhone", phoneNumber); // 手机
        map.put("timestamp", System.currentTimeMillis() + "");

        // Each attachment becomes a File built from its path, so n attachments give n files in the
        // same order.
        List<AttachModel> fileList = getReportModels();

        File[] files = new File[fileList.size()];

        for (int i = 0; i < files.length; i++) {
            AttachModel attch = fileList.get(i);
            files[i] = new File(attch.getAttPath());
        }

        // The UI is locked and isUploading is set before the asynchronous call, so any submit
        // message still queued finds it true.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setClickable(false); // 提交按钮不可点击
        baseLoading.startLoading();
        isUploading = true;

        postSaveMassComplain(this, map, files, new BasePollutionSourceHelper.OnSaveMassComplainCallBack() {

            @Override
            public void onLoading(int bytesLoaded) {

                // Progress goes through mHandler so the bar is updated on the main looper,
                // whatever thread runs this callback.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_WHAT_PROGRESS;
                msg.arg1 = bytesLoaded;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String result) {

                baseLoading.stopLoading();
                progressBar.setVisibility(View.GONE);
                // isUploading stays true and the submit button stays unclickable here, because
                // both dialog paths below finish the activity.
                setReportSelectedTab(0); // 切换到第一个标签
                deleteReportFiles(); // 删除文件附件

                DialogUtil dilog = new DialogUtil(mContext, "举报成功", getResources().getString(R.string
                        .ps_report_success_warn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button and the dismiss listener run the same closing steps, so the
                        // screen closes however the dialog ends.
                        reportSuccess();

                        setRequestDataFlag(true); // 标记需要刷新数据
                        finish(); // 关闭
                    }
                }, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        reportSuccess();

                        setRequestDataFlag(true); // 标记需要刷新数据
                        finish(); // 关闭
                    }
                });
                dilog.showDiaglog();
            }

            @Override
            public void onFailure(String content) {

                // Failure only restores the form for another attempt: no message is shown and the
                // attachments are kept.
                isUploading = false;
                baseLoading.stopLoading();
                progressBar.setVisibility(View.GONE);
                submitButton.setClickable(true);
            }

        });
    }

    /**
     * 删除已举报的文件
     */
    private void deleteReportFiles() {
        // Removes each attachment file and its thumbnail when they exist; the results of delete
        // are not checked.
        File file;
        List<AttachModel> fileList = getReportModels();
        for (AttachModel model : fileList) {
            file = new File(model.getAttPath());
            if (file.exists()) file.delete();
            file = new File(model.getThumbnailPath()); // 删除缩略图
            if (file.exists()) file.delete();
        }
    }

    @Override
    protected void onNetStateChanged(boolean netState) {
        // netWorkState is the flag the submit click checks first.
        netWorkState = netState;
        baseTitleBar.setNetWorkState(netState);
    }

    @Override
    public void ReceivePoi(BDLocation poiLocation) {
    }

    @Override
    public void LocationChangeListener(BDLocation location, MyLocationData locData) {
        // A null fix is ignored and the location client keeps running.
        if (location == null) return;

        entInfo = (EntListModel) getIntent().getSerializableExtra("entInfo");

        // An enterprise passed in the intent takes priority over the device position: its name and
        // stored coordinates fill the location field.
        if (entInfo != null && entInfo.getEntName() != null) {
            locationStr.setText(entInfo.getEntName());
            HashMap<String, String> tag = new HashMap<>();
            tag.put("latitude", entInfo.getLatitude());
            tag.put("longitude", entInfo.getLongitude());
            tag.put("regionName", entInfo.getRegionName());
            locationStr.setTag(tag);
        } else {
            locationStr.setText(location.getLocationDescribe());
            HashMap<String, String> tag = new HashMap<>();
            tag.put("latitude", location.getLatitude() + "");
            tag.put("longitude", location.getLongitude() + "");
            // regionName is added only when the fix carries an address.
            if (location.getAddress() != null)
                tag.put("regionName", location.getAddress().district);
            locationStr.setTag(tag);
        }

        // The client is stopped after the first usable fix, so later fixes do not overwrite the
        // field or a manual pick.
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and removes pending countdown ticks so neither touches the views
        // after the activity is destroyed.
        isUploading = false;
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    // /////////////////////////////////////////////////////////////////////
    // 验证码相关
    // /////////////////////////////////////////////////////////////////////

    private int timer = 60;

    /**
     * Separate from mHandler; it only drives the resend countdown.
     */
    Handler handler = new Handler();
    /**
     * Each tick decrements timer, shows the new value and reschedules itself one second later. At
     * zero it resets timer to 60, cancels the tick it just scheduled and restores the button.
     * Example: the click shows 60, ticks show 59 down to 1, and the 60th tick, about a minute
     * later, shows the get-code text again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            timer--;
            verifyButton.setText(String.format(getString(R.string
                            .user_vali_count_resend),
                    "" + timer));
            handler.postDelayed(this, 1000);
            if (timer == 0) {

                timer = 60;
                // Removes the callback posted just above, which ends the loop.
                handler.removeCallbacks(runnable);
                verifyButton.setBackgroundColor(getResources().getColor
                        (R.color
                                .title_green));
                verifyButton.setTextColor(getResources().getColor(R.color
                        .white));
                verifyButton.setText(R.string.bodyguard_getverifycode);
                verifyButton.setClickable(true);
            }
        }
    };

    // /////////////////////////////////////////////////////////////////////
    // 回调和抽象方法
    // /////////////////////////////////////////////////////////////////////

    protected abstract void initSMSSDK(Handler handler);

    /**
     * Called only after the number passes ValidatorUtil.isMobile.
     */
    protected abstract void getVerificationCode(String phoneNumber);

    /**
     * Reached only through checkValicode, which checks the number first.
     */
    protected abstract void submitVerificationCode(String phoneNumber, String verificationCode);

    /**
     * param is the current location tag and may be null; onActivityResult reads the result under
     * CHENGE_LOCATION from the locationname, latitude and longitude extras.
     */
    protected abstract void gotoLocationActivityForResult(HashMap<String, String> param);

    /**
     * The list delivered to the callback is saved with saveOrUpdateAll and then read back, so the
     * wheel is built from what gets stored.
     */
    protected abstract void postPollutionTypeList(Context context, HashMap<String, Object>
            paramsMap, BasePollutionSourceHelper.OnPollutionTypeListCallback callback);

    // 查询类型集合
    protected abstract List<PollutionType> searcPollutionType(Class<PollutionType> modelClass, String columnName, String collection);

    /**
     * Types must be stored so that searcPollutionType can later find them by the
     * pollutionTypeParentId column.
     */
    protected abstract void saveOrUpdateAll(List<PollutionType> list);

    /**
     * Implementations report through the callback: onLoading for progress, then onSuccess, which
     * closes the screen, or onFailure, which unlocks the form.
     */
    protected abstract void postSaveMassComplain(Context context, HashMap<String, String> paramsMap, File[] files, BasePollutionSourceHelper.OnSaveMassComplainCallBack callback);

    /**
     * Called with 0 after a successful upload, before the attachment files are deleted.
     */
    protected abstract void setReportSelectedTab(int tabIndex);

    /**
     * Runs just before finish, whether the success dialog is clicked or dismissed.
     */
    protected abstract void reportSuccess();

    /**
     * Always receives true here, set just before the activity finishes after a successful report.
     */
    protected abstract void setRequestDataFlag(boolean flag);
}
