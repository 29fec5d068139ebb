/*
 * Shows a settings screen with the app version and a checkbox that turns push messages on or off,
 * and the back button closes it. onCreate must run initView before initData, because initView sets
 * the context that initData passes to BaseHelper. The checkbox listener resumes push when checked
 * and stops it when unchecked.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jpushlibrary.PushManager;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.BaseHelper;

public class SetActivity extends BaseActivity {
	private static final String TAG = "SetActivity";
	
	private TextView tvCache,tvVersion;
	private CheckBox mCheckBox;
	private LinearLayout layout;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		// Must be set before initData, which reads mContext to look up the version.
		mContext = this;
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_set_layout, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitleButton(View.VISIBLE, View.VISIBLE,View.GONE);
		baseTitleBar.setTitleText(R.string.set_set);   
		
		tvCache = (TextView) layout.findViewById(R.id.tv_set_cache);
		tvVersion = (TextView) layout.findViewById(R.id.tv_set_version);
		mCheckBox = (CheckBox) layout.findViewById(R.id.set_button);
	}

	@Override
	protected void initData() {
		// BaseHelper supplies the version string, and it is shown unchanged.
		String version = BaseHelper.getInstance().getVersion(mContext);
		tvVersion.setText(version);
	}

	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs only when the checked state changes; each change goes straight to the push manager.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PushManager.getInstance().resumePush();
				}else{
					PushManager.getInstance().stopPush();
				}
			}
		});
	}

	/**
	 * Network-state changes have no effect on this screen.
	 */
	@Override
	protected void onNetStateChanged(boolean netWorkState) {
	}

}
