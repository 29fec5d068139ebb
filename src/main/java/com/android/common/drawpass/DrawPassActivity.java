/*
 * Lets the user set or check a pattern password drawn on a LocusPassWordView. onCreate reads the
 * stored "password" preference to pick the mode: empty means setup, anything else means verify.
 * Each finished drawing of 4 to 9 characters is MD5-hashed. In setup, the first hash waits in
 * mFirstPwd until a second matching drawing saves it. In verify, the hash is compared with the
 * stored one.
 */
package com.android.common.drawpass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.common.utils.MD5;
import com.android.common.utils.PreferencesUtils;
import com.android.iss.common.R;

public class DrawPassActivity extends Activity {
	private TextView mTextView;
	private Context mContext = this;
	private LocusPassWordView mPwdView;
	boolean setFlag = true; // 定义首次设置密码的标志，true为首次设置密码，false为已经有记录的密码
	private String mFirstPwd = null; // 首次绘制、尚未确认的密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utils_layout_draw_pwd);
		String pwdStr = PreferencesUtils.getSharePreStr(mContext,
				"password");
		mTextView = (TextView) findViewById(R.id.multi_tv_token_time_hint);
		mPwdView = (LocusPassWordView) findViewById(R.id.mPassWordView);
		mPwdView
				.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
					public void onComplete(String mPassword) {
						String errorStr = "密码太短或太长，请重新绘制";
						String mzErrorStr = "输入错误";
						String mzSuccessStr = "输入正确";
						// Drawings outside 4–9 characters are rejected before hashing; for
						// example, a 3-character drawing shows errorStr and never reaches setup or
						// verify.
						if (TextUtils.isEmpty(mPassword)
								|| mPassword.length() < 4
								|| mPassword.length() > 9) {
							mTextView.setText(errorStr);
							mPwdView.markError();
							mPwdView.delayReset();
						} else {
							// The stored hash is read again on each completion, not taken from the
							// value read in onCreate.
							String pwdStr = PreferencesUtils
									.getSharePreStr(mContext, "password");
							String mdPwd = MD5.GetMD5Code(mPassword);
							if (setFlag) { // 用“首次设置密码标志”来判断进入密码输入还是初次设置
								if(mFirstPwd == null){
									mFirstPwd = mdPwd;
									mTextView.setText("再次确认绘制");
									mPwdView.delayReset();
								}else{
									if(mFirstPwd.equals(mdPwd)){
										PreferencesUtils.putSharePre(mContext,"password",mdPwd);
										mTextView.setText("设置成功");
										mPwdView.delayReset();
									}else{
										// Clearing the pending hash restarts setup, so the next
										// valid drawing is treated as a new first entry.
										mFirstPwd = null;
										mTextView.setText("两次绘制不匹配！");
										mPwdView.delayReset();
									}
								}
							} else {
								// Both sides are MD5 strings, so the raw drawing is never compared
								// directly.
								if (pwdStr.equals(mdPwd)){
									mTextView.setText(mzSuccessStr);
									mPwdView.delayReset();
								} else{
									mTextView.setText(mzErrorStr);
									mPwdView.delayReset();
								}
							}
						}
					}
				});
		if (pwdStr.isEmpty()) { // 如果密码记录为空（第一次使用）
			setFlag = true;
			mTextView.setText("请设置密码！");
		} else {
			setFlag = false;
			mTextView.setText("请输入密码！");
		}

	}

}
