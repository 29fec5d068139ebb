/*
 * Displays one UserMessage taken from the "message" extra, both when the activity is created and
 * when a new intent reaches a reused instance. initData(Intent) fills the fields and shows the
 * type row only for the two keys in map. It also hides the factor and value rows for offline
 * alarms and colours the value red for over-limit alarms. Tapping the point row opens
 * PointInfoActivity with the cached point of the same name when there is one, and otherwise with a
 * point built from the message's name and id.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.UserMessage;

import java.util.HashMap;
import java.util.List;

/**
 * 消息详情
 */
public class MessageDetailAcivity extends BaseActivity {

	private TextView alarmType;
	private TextView alarmTime;
	private TextView alarmSiteName;
	private TextView alarmFactorName;
	private TextView alarmNumber;
	/**
	 * The value's original colours, saved before any change so that a later message can undo the
	 * red set for an over-limit alarm.
	 */
	private ColorStateList numberColors;
	private TextView alarmContent;
	private LinearLayout layout;
	private Context mContext = this;
	/**
	 * Maps message type keys to the labels shown; a type not in the map hides the type row. It is
	 * filled in onCreate before initData reads it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private RelativeLayout typeLayout,factorLayout,valueLayout;
	private UserMessage message;
	/**
	 * Kept from the last message shown, for the point-row click.
	 */
	private String pointName,pointCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		map.put("offlineAlarm", "断线告警");
		map.put("overProofAlarm", "超标告警");
		initView();
		initData(getIntent());
		setListener();
	}
	/**
	 * A reused activity shows the new message.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
	}

	@Override
	protected void initView() {
		layout = (LinearLayout) mInflater.inflate(R.layout.activity_alarm_detail, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.message_detail_title);

		typeLayout = (RelativeLayout) findViewById(R.id.alarm_content_type_layout);
		factorLayout=(RelativeLayout) findViewById(R.id.alarm_layout_factor);
		valueLayout=(RelativeLayout) findViewById(R.id.alarm_layout_value);
		alarmType = (TextView) layout.findViewById(R.id.alarmdetail_content_type);
		alarmTime = (TextView) layout.findViewById(R.id.alarmdetail_time);
		alarmSiteName = (TextView) layout.findViewById(R.id.tv_point_name);
		alarmFactorName = (TextView) layout.findViewById(R.id.factor_name_alarm);
		alarmNumber = (TextView) layout.findViewById(R.id.alarm_bianhao);
		numberColors = alarmNumber.getTextColors();
		alarmContent = (TextView) layout.findViewById(R.id.alarmdetail_content);
	}

	/**
	 * Left empty; loading is done by initData(Intent) so that onNewIntent can reuse it.
	 */
	@Override
	protected void initData() {
		
	}
	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	protected void initData(Intent intent) {
		message = (UserMessage) intent.getSerializableExtra("message");
		// With no "message" extra nothing changes, so a reused activity keeps showing the previous
		// message.
		if (message != null) {
			pointName=message.getPointName();
			pointCode=message.getPointId();
			if (map.containsKey(message.getMessageType())) {
				typeLayout.setVisibility(View.VISIBLE);
				alarmType.setText(map.get(message.getMessageType()));
			} else {
				typeLayout.setVisibility(View.GONE);
			}
			alarmTime.setText(message.getTime());
			alarmSiteName.setText(message.getPointName());
			alarmFactorName.setText(message.getFactorName());
			alarmNumber.setText(message.getValue() + "");
			alarmContent.setText(message.getContent());
			// The rows and the colour are reset first because onNewIntent can reuse views changed
			// by an earlier message. For example, an offlineAlarm that follows an overProofAlarm
			// ends with the default colour and the factor and value rows hidden.
			factorLayout.setVisibility(View.VISIBLE);
			valueLayout.setVisibility(View.VISIBLE);
			alarmNumber.setTextColor(numberColors);
		}
		
		if(message != null && "offlineAlarm".equals(message.getMessageType())){
			factorLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
		}
		if(message != null && "overProofAlarm".equals(message.getMessageType())){
			alarmNumber.setTextColor(Color.RED);
		}
	}
	@Override
	protected void onNetStateChanged(boolean connectState) {
		baseTitleBar.setNetWorkState(connectState);
	}
	
	/**
	 * Receives view clicks; only rl_point_name is acted on.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		// Without a cached point list or a point of that name, the info page opens with the message's point,
		// classification "5" and online status 1.
		case R.id.rl_point_name:
			List<PointData> list = ZHHBPM25Application.getPointDataList();
			// A null pointName makes hasPointNamed return false, since equals(null) is false, so
			// such a message takes the fallback branch.
			if (list == null || list.size() < 1 || !hasPointNamed(list, pointName)) {
				Intent intent = new Intent(mContext, PointInfoActivity.class);
				FactorPointBean bean = new FactorPointBean();
				bean.setPointId(pointCode);
				bean.setPointName(pointName);
				bean.setPointclassificat("5");
				bean.setOnlineStatus(1);
				intent.putExtra("bean", bean);
				intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());
				startActivity(intent);
				
			} else {
				// Points are matched by name, not code. The first match starts the info page.
				for (PointData pointData : list) {
					if (pointData.getPointName().equals(pointName)) {
						FactorPointBean bean = new FactorPointBean();
						bean.setPointId(pointData.getPointId());
						bean.setPointName(pointData.getPointName());
						bean.setPointclassificat(pointData.getPointClassificat());
						// A true device state maps to online status 1, and false maps to 0.
						bean.setOnlineStatus(pointData.isDeviceState() ? 1 : 0);
						Intent intent = new Intent(mContext, PointInfoActivity.class);
						intent.putExtra("bean", bean);
						intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());
						startActivity(intent);
						break;
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * True when any cached point's name equals name; this check lets the loop above find a match.
	 */
	private boolean hasPointNamed(List<PointData> list, String name) {
		for (PointData pointData : list) {
			if (pointData.getPointName().equals(name)) {
				return true;
			}
		}
		return false;
	}

}
