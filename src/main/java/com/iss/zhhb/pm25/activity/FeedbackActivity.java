/*
 * Collects a feedback title, body, type and optional contact, checks them, and sends them to the
 * server through SysUserHelper. onCreate inflates the layout into the base activity's content
 * area, then initView looks up the widgets and setListener wires them. Both the submit button and
 * the title bar's right button lead to submit(). The type picked in the wheel popup is kept in
 * typeId, and the network flag set by onNetStateChanged decides whether submit() sends anything.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.baseui.popupwindow.SingleWheelPopu;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "FeedbackActivity";

	// 内容输入框
	private EditText feedbackContentText;
	// 联系方式
	private EditText feedbackContact;

	/**
	 * Title input, which must be non-empty before anything is sent.
	 */
	private EditText feedbacktitle;

	// 提交
	private Button submit;

	private View rootView;

	// 输入字数显示
	private TextView text_view;


	// 指定的最大字数
	private final int num = 200;

	private Context mContext;

	private String adviceType;

	private TextView tvType;

	/**
	 * Updated only by onNetStateChanged and false until the first call, so submit() sends nothing
	 * until the base activity reports a connection.
	 */
	private boolean	isNetWork;

	/**
	 * Feedback type code sent as "advicetype": the wheel position plus 100, or 0 if no type was
	 * ever picked.
	 */
	private int typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		mContext = this;
		// The layout must be inflated into rootView before initView runs, because every
		// findViewById there goes through rootView.
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_feedback2, null);
		mainContentLayout.addView(rootView);

		initView();
		// Must run after initView, since it registers listeners on the fields initView assigns.
		setListener();
	}

	@Override
	protected void initView() {
		baseTitleBar.setCommonTitleButton(0,0,View.GONE);
		setFunctionTitle(getResources().getString(R.string.text_feedback));
		text_view = (TextView) rootView.findViewById(R.id.text_view);

		feedbackContentText = (EditText) rootView.findViewById(R.id.edittext_feedback);
		feedbackContentText.clearFocus();
		submit = (Button) rootView.findViewById(R.id.feedback_submit);

		feedbacktitle = (EditText) rootView.findViewById(R.id.tv_contact_title);
		feedbackContact = (EditText) rootView.findViewById(R.id.et_feedback_contact);
		tvType = (TextView) rootView.findViewById(R.id.tv_feedback_type);
	}

	@Override
	protected void setListener() {
		tvType.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Captures the layout's original hint once, so it can be restored whenever the content
		// field loses focus.
		final String str = feedbackContentText.getHint().toString().trim();
		feedbackContentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					feedbackContentText.setHint(R.string.text_you_message);
				} else {
					feedbackContentText.setHint(str);
				}

			}
		});

		feedbackContentText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the raw character count, so "ab中" displays 3.
				int number = s.length();
				text_view.setText(number + "");
			}
		});

		// The title bar's right button submits the same way as the submit button.
		baseTitleBar.setRightButtonOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();

			}
		});
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * 计算：中文占2个字符，英文占1个字符
	 * 
	 * @param s
	 *            要计算的String
	 * @return
	 */
	private static int getWordCount(String s) {
		// Every char outside 0x00–0xff becomes two asterisks, so "ab中" becomes "ab**" and counts
		// as 4.
		s = s.replaceAll("[^\\x00-\\xff]", "**");
		int length = s.length();
		return length;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.feedback_submit:
				submit();
				break;
			case R.id.tv_feedback_type:
				// Hides the soft keyboard before the wheel popup opens at the bottom of rootView.
				hintSoftInput();
				setFeedbackType();
			break;
		}
	}

	private void setFeedbackType() {
		final List<String> dataList = new ArrayList<String>();
		dataList.add("内容建议");
		dataList.add("产品建议");
		dataList.add("数据问题");
		dataList.add("技术问题");
		dataList.add("其他");
		SingleWheelPopu singleWheelPopu = new SingleWheelPopu(mContext, new SingleWheelPopu.OnItemSelectedListener() {
			@Override
			public void onItemSelectedListener(int position) {
				// Maps list positions 0–4 to codes 100–104, so picking "其他" at position 4 stores
				// 104.
				typeId = position+100;
				tvType.setText(dataList.get(position).toString());
			}
		}, dataList,false);
		singleWheelPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private void submit() {
		// The content is left untrimmed, so input made only of spaces passes the emptiness check
		// below.
		String mycontent = feedbackContentText.getText().toString();
		String mycontact = feedbackContact.getText().toString().trim();


		// 验证
		if (TextUtils.isEmpty(feedbacktitle.getText().toString())) {
			ToastUtil.showShortToast(this, R.string.text_you_contact_title);
			return;
		}
		if (TextUtils.isEmpty(mycontent)) {
			ToastUtil.showShortToast(this, R.string.content_null);
			return;
		}

		// Contact is optional; when given, it must be either an e-mail or a mobile number.
		if (!TextUtils.isEmpty(mycontact)) {

			if (!isNumeric(mycontact) && !isEmail(mycontact)) {
				ToastUtil.showShortToast(this, R.string.feedback_contact_erro);
				return;
			} else if (isNumeric(mycontact)) {
				if (!isMobileNO(mycontact)) {
					ToastUtil.showShortToast(this, R.string.feedback_contact_erro);
					return;
				}
			}

		}

		if(isNetWork) {
			HashMap<String, String> ht = new HashMap<String, String>();
			ht.put("userid", BaseHelper.getInstance().getCurrentUserId(mContext));
			ht.put("advicetitle", feedbacktitle.getText().toString());
			ht.put("advicecontent", mycontent);
			ht.put("advicetype", String.valueOf(typeId));
			ht.put("contactinfo", mycontact);
			// The loading state is cleared in the callback whatever the result.
			onLoading();
			SysUserHelper.getInstance().addSysUserFeedack(mContext, ht, new SysUserHelper.OnAddSysUserFeedackCallBack() {
				@Override
				public void onAddSysUserFeedackCallBack(String result) {
					onLoadingCompleted();
					// "1" closes the screen and "-1" shows a service error; any other result only
					// ends the loading state and leaves the form open.
					if ("1".equals(result)) {
						finish();
					} else if ("-1".equals(result)) {
						ToastUtil.showShortToast(mContext, R.string.login_service_error);
					}
				}
			});
		}
	}

	// 联系方式验证 手机
	public boolean isMobileNO(String str) {
		Pattern p;
		Matcher m;
		boolean b;
		// Needs exactly 11 digits, a 1 followed by 3–9, so "13812345678" matches and "12812345678"
		// does not.
		String check = "^1[3-9]\\d{9}$";
		p = Pattern.compile(check);
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	// 验证邮箱地址
	public boolean isEmail(String string) {
		String regEx1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regEx1);
		m = p.matcher(string);
		if (m.matches())
			return true;
		else
			return false;
	}

	// 验证数字
	public boolean isNumeric(String string) {
		// "*" also matches the empty string, but submit() only calls this on non-empty input.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(string);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	/**
	 * 隐藏软键盘
	 */
	private void hintSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both the focused view and its window token are checked before hiding, since either can
		// be null.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onNetStateChanged(boolean isNetWork) {
		// Also mirrors the state on the title bar.
		this.isNetWork = isNetWork;
		baseTitleBar.setNetWorkState(isNetWork);
	}
}
