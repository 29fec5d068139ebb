/*
 * Shows one alarm received in an Intent and lets the user turn it into a reported case. `initData`
 * reads the `AlarmBean` from the "bean" extra, in `onCreate` and again in `onNewIntent`, and
 * `setViewData` fills the views, so `initView` has to run first. Confirming the submit dialog
 * posts `WHAT_MSG_GOTO_REPORT` to the main-thread handler, which calls `addActivitiUser`; that may
 * register the user before `postReport` sends the multipart request. Upload progress returns
 * through the same handler to the progress bar, and a successful report ends by opening
 * `TaskDetailActivity`. Tapping the point-name row opens `PointInfoActivity` for the alarm's
 * point.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AlarmBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.ReportConfirmDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDetailAcivity extends BaseActivity{

	private RelativeLayout factorLayout;
	private LinearLayout layout;
	private RelativeLayout  valueLayout;
	private RelativeLayout typeLayout;
	
	private TextView alarmType;
	private TextView alarmTime;
	private TextView alarmSiteName;
	private TextView alarmFactorName;
	private TextView alarmNumber;
	/**
	 * Captured in initView before any red colour is applied, so setViewData can restore the
	 * layout's own colour when a reused activity shows an alarm that is not over the limit.
	 */
	private ColorStateList defaultNumberColors;
	private TextView alarmContent;
	
	private Button submitButton;
	
	private ReportConfirmDialog submitDiaog;
	
	private AlarmBean alarmBean;
	private String pointName;
	private String pointCode;
	
	private Context mContext = this;
	/**
	 * Holds the named alarm types and the numeric codes "1" to "3" with the same labels, so
	 * alarm_type in either form resolves to one display label.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	
	protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
	protected static final int WHAT_MSG_VALICODE_ERRO = 20;
	protected static final int WHAT_MSG_GOTO_REPORT = 21;
	/**
	 * Set when a report starts and cleared on each failure path or when the success dialog is
	 * dismissed; the handler checks it so a second confirm cannot start a parallel report.
	 */
	private boolean isUploading = false;
	private final String taskSourceId = "0";
	private final String taskSourceName = "大气监测告警";

	private NumberProgressBar progressBar;

	private static final int MSG_WHAT_PROGRESS = 0;
	

	/**
	 * Bound to the main looper so handleMessage runs on the UI thread, where the progress bar,
	 * toasts and loading state are touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_WHAT_PROGRESS:
				// 上报进度条
				progressBar.setProgress(msg.arg1);
				break;
			// Expects a String in msg.obj, which is shown as a toast after the loading state ends.
			case WHAT_MSG_VALICODE_ERRO:
				onLoadingCompleted();
				String message = (String) msg.obj;
				ToastUtil.showShortToast(mContext, message);
				break;

			case WHAT_MSG_GOTO_REPORT:// 添加到正式用户后上报
				// Because every report request passes through this check on the main thread,
				// repeated confirms while one is in flight are ignored.
				if (!isUploading) {
					isUploading = true;
					addActivitiUser();
	 			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		map.put("overProofAlarm", "超标告警");
		map.put("offlineAlarm", "断线告警");
		map.put("overProofWaringAlarm", "超标预警");

		map.put("1", "超标告警");
		map.put("2", "断线告警");
		map.put("3", "超标预警");

		// initView must come before initData because setViewData writes into the views it finds;
		// setListener needs submitButton from initView.
		initView();
		initData(getIntent());
		setListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Re-reading the bean here refreshes a running instance; setViewData resets visibility and
        // number colour, so nothing from the previous alarm is carried over.
        initData(intent);
	}

	@Override
	protected void initView() {
		layout = (LinearLayout) mInflater.inflate(
				R.layout.activity_alarm_detail, null);
		mainContentLayout.addView(layout);
		// 初始化标题栏
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.pm_alert_information);
		
		typeLayout = (RelativeLayout) findViewById(R.id.alarm_content_type_layout);
		factorLayout = (RelativeLayout) findViewById(R.id.alarm_layout_factor);
		valueLayout = (RelativeLayout) findViewById(R.id.alarm_layout_value);
		alarmType = (TextView) layout.findViewById(R.id.alarmdetail_content_type);
		alarmTime = (TextView) layout.findViewById(R.id.alarmdetail_time);
		alarmSiteName = (TextView) layout.findViewById(R.id.tv_point_name);
		alarmFactorName = (TextView) layout.findViewById(R.id.factor_name_alarm);
		alarmNumber = (TextView) layout.findViewById(R.id.alarm_bianhao);
		defaultNumberColors = alarmNumber.getTextColors();
		alarmContent = (TextView) layout.findViewById(R.id.alarmdetail_content);
		submitButton = (Button) layout.findViewById(R.id.button_create_task);
		progressBar = (NumberProgressBar) layout.findViewById(R.id.top_progressbar);

	}

	@Override
	protected void setListener() {
		// 返回按钮监听
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The texts given here are replaced by setButtonText below, which builds the
				// prompt and confirm label from the submit button's current text, e.g. label "提交"
				// gives "确认要提交吗？".
				submitDiaog = new ReportConfirmDialog(mContext, "确认要退回吗？", "取消", "提交",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// netWorkState comes from BaseActivity; when offline the dialog
								// stays open and no report starts.
								if (!netWorkState) {
									ToastUtil.showShortToast(mContext,
											R.string.common_net_failed);
									return;
								}
								mHandler.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);
								submitDiaog.dismissDialog();
							}
						}, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
				String buttonToastText =  submitButton.getText().toString();
				submitDiaog.setButtonText(2, "取消",buttonToastText, "确认要"+buttonToastText+"吗？","");	
				submitDiaog.showDiaglog();
			}
		});
		
	}

	/**
	 * Overload taking the Intent; the no-argument initData override does nothing.
	 */
	protected void initData(Intent intent) {
		alarmBean = (AlarmBean) intent.getSerializableExtra("bean");
		setViewData();
	}

	private void setViewData() {
		if(alarmBean!= null)
		{
			pointName = alarmBean.getPoint_name();
			pointCode = alarmBean.getPoint_id();
			alarmType.setText(map.get(alarmBean.getAlarm_type()));
			// A preformatted alarm time is preferred. Otherwise alarm_time is read as epoch
			// milliseconds and formatted in the device's time zone; a null or non-numeric value
			// makes Long.valueOf throw.
			if (alarmBean.getAlarmTime() != null)
			{
				alarmTime.setText(alarmBean.getAlarmTime());
			}
			else
			{
				SimpleDateFormat sc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d = new Date(Long.valueOf(alarmBean.getAlarm_time()));// 转换为日期
				alarmTime.setText(sc.format(d));
			}  
			
			alarmSiteName.setText(alarmBean.getPoint_name());
			alarmFactorName.setText(alarmBean.getFactor_name());
			alarmNumber.setText(alarmBean.getMonitor_value()+"");
			alarmContent.setText(alarmBean.getAlarm_content());

			// Offline alarms carry no factor or measured value, so both rows are hidden; they are
			// shown again for other types.
			if("offlineAlarm".equals(alarmBean.getAlarm_type())||"2".equals(alarmBean.getAlarm_type())){
				factorLayout.setVisibility(View.GONE);
				valueLayout.setVisibility(View.GONE);
			} else {
				factorLayout.setVisibility(View.VISIBLE);
				valueLayout.setVisibility(View.VISIBLE);
			}
			// Over-limit alarms and over-limit warnings, in named or numeric form, show the value
			// in red; any other type gets the saved default colours back.
			if("overProofAlarm".equals(alarmBean.getAlarm_type())||"overProofWaringAlarm".equals(alarmBean.getAlarm_type())||"1".equals(alarmBean.getAlarm_type())||"3".equals(alarmBean.getAlarm_type())){
				alarmNumber.setTextColor(Color.RED);
			} else {
				alarmNumber.setTextColor(defaultNumberColors);
			}
		}
	}

	@Override
	protected void onNetStateChanged(boolean netState) {
		baseTitleBar.setNetWorkState(netState);
	}
	
	/**
	 * Only the point-name row is handled. The point is looked up in the application's cached point
	 * list to build the bean for PointInfoActivity, along with the current region code.
	 */
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.rl_point_name:
			List<PointData>pointDataList = ZHHBPM25Application.getPointDataList();
			boolean opened = false;
			if (pointDataList!= null&& pointDataList.size()>=1)
			{
				for (PointData pointData : pointDataList)
				{
					// Points are matched by name, not id. The first match found in the cached
					// list supplies the id, classification and online state.
					if (pointData.getPointName().equals(pointName))
					{
						FactorPointBean factory = new FactorPointBean();
						factory.setPointId(pointData.getPointId());
						factory.setPointName(pointData.getPointName());
						factory.setPointclassificat(pointData.getPointClassificat());
						factory.setOnlineStatus(pointData.isDeviceState()?1:0);
						Intent intent = new Intent(mContext,PointInfoActivity.class);
						intent.putExtra("bean", factory);
						intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());
						startActivity(intent);
						opened = true;
						break;
					}
				}
			}
			if (!opened)
			{
				// With no cached point list or no point of that name, the bean is built from
				// the alarm itself, using classification "5" and online status 1.
				Intent intent = new Intent(mContext,PointInfoActivity.class);
				FactorPointBean factory = new FactorPointBean();
				factory.setPointId(pointCode);
				factory.setPointName(pointName);
				factory.setPointclassificat("5");
				factory.setOnlineStatus(1);
				intent.putExtra("bean", factory);
				intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());
				startActivity(intent);
			}
			break;


		default:
			break;
		}
	}
	/**
	 * Starts the loading state, then makes sure the user is registered before reporting. If
	 * BaseHelper says registration has not happened, SysUserHelper is called and only status "1"
	 * continues to postReport; any other status clears isUploading, ends loading and shows an
	 * error toast.
	 */
	private void addActivitiUser() {
		onLoading();
		if (!BaseHelper.getInstance().isAddActivitiUser(mContext)) {
			SysUserHelper.addActivitiUser(mContext,
					new SysUserHelper.OnAddActivitiUserCallback() {
						@Override
						public void onAddActivitiUserCallback(String status,
								String msg) {
							if ("1".equals(status)) {
								// 更新成功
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
	 * Builds the form parameters from the logged-in user and the alarm, then posts them as a
	 * multipart request. A missing user ends the attempt before any request is made.
	 */
	private void postReport() {
		ZHHBPM25Application.getCurrentCity();
		HashMap<String, String> params = new HashMap<String, String>();
		User user = BaseHelper.getInstance().getCurrentUser(mContext);
		if (user == null) {
			isUploading = false;
			onLoadingCompleted();
			ToastUtil.showShortToast(mContext, "当前登录账户异常！");
			return;
		}
		params.put("timestamp", System.currentTimeMillis() + "");
		params.put("createUserId", user.getId());
		params.put("createUserName", user.getName());
		params.put("createUserPhone", user.getLoginName());
		// Both branches send the same pollute code; only the pollute name depends on whether the
		// alarm is an offline one.
		if("offlineAlarm".equals(alarmBean.getAlarm_type())||"2".equals(alarmBean.getAlarm_type())){
			params.put("polluteCode", "36");
			params.put("polluteName", "断线");
		}else {
			params.put("polluteCode", "36");
			params.put("polluteName", "预警");
		}
		// The case type is chosen from the label shown on screen, not from alarm_type, so it
		// depends on the map: type "offlineAlarm" or "2" shows "断线告警" and selects case type 301,
		// every other label selects 300.
		if("断线告警".equals(alarmType.getText().toString())){
			params.put("caseTypeId", "301");
			params.put("caseTypeName", "断线警报");
		}else{
			params.put("caseTypeId", "300");
			params.put("caseTypeName", "监测预警");
		}
		params.put("processRegionCode", user.getAreaId());
		params.put("regionCode", alarmBean.getPointRegionCode());//行政区域编号
		params.put("regionName", alarmBean.getPointRegionName());
		if (alarmBean != null) {
			params.put("sourceType", "0");
			params.put("sourceName", alarmBean.getPoint_name());
			params.put("sourceId", alarmBean.getPoint_id());
		}
		params.put("address", alarmBean.getPoint_name());
		params.put("latitude", alarmBean.getPointLatitude());
		params.put("longitude", alarmBean.getPointLongitude());
		params.put("content", alarmBean.getAlarm_content());
		params.put("address", alarmBean.getPoint_name());
		params.put("href", "http://demo.example/case/#/home/taskManagement");
		params.put("taskSourceName", taskSourceName);
		params.put("taskSourceId", taskSourceId);

		// No file is attached; the request still goes out as multipart, with the parameters as its
		// only parts.
		final File[] files = new File[0];
		isUploading = true;
		progressBar.setVisibility(View.VISIBLE);
		// Three listeners are passed: failure restores the button and hides progress, success
		// parses the reply, and progress is relayed to the bar.
		VolleyTool.getInstance(mContext).volleyPostFiles(
				"http://203.0.113.10:8080/rest/case/sign", new VolleyTool.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isUploading = false;
						onLoadingCompleted();
						progressBar.setVisibility(View.GONE);
						submitButton.setClickable(true);
						ToastUtil.showShortToast(mContext,
								R.string.service_fail);
					}
				}, new VolleyTool.ResponseListenerString() {
		
					@Override
					public void onResponse(String result) {
						Log.d("TaskReport", result);
						onLoadingCompleted();
						progressBar.setVisibility(View.GONE);
						// Status "1" is success; any other status shows the server's msg. A reply
						// that is not JSON only clears isUploading, with no toast, since loading
						// and progress were already ended above.
						try {
							final JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.optString("status");
							String msg = jsonObject.optString("msg");
				
							if ("1".equals(status)) {
								new ReportConfirmDialog(mContext,
										"提交成功","确定",
										new DialogInterface.OnDismissListener() {
											// Navigation waits until the success dialog is
											// dismissed. The task is parsed from the "result"
											// field then, and finish() keeps back navigation from
											// returning to this alarm.
											@Override
											public void onDismiss(
													DialogInterface arg0) {
												isUploading = false;
												TaskBean taskBean = JSON.parseObject(jsonObject.optString("result"), TaskBean.class);
												Intent intent = new Intent(mContext, TaskDetailActivity.class);
												intent.putExtra("taskBean", taskBean);
												startActivity(intent);
												finish();
											}
										}).showDiaglog();
							} else {
								isUploading = false;
								ToastUtil.showShortToast(mContext, msg);
							}
						} catch (JSONException e) {
							isUploading = false;
							e.printStackTrace();
						}
			
					}
		
				}, new VolleyTool.UploadProgressListener() {
		
					// The progress value goes through mHandler as MSG_WHAT_PROGRESS with arg1, so
					// the progress bar is only updated on the main thread.
					@Override
					public void onProgressed(int progress) {
		
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_WHAT_PROGRESS;
						msg.arg1 = progress;
						mHandler.sendMessage(msg);
					}
		
				}, "files", files, params);
		
	}
}
