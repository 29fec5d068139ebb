/*
 * Base for fragments that wraps each subclass's view inside a shared LinearLayout and then runs
 * the hooks initView, initData and setListener, in that order, before returning the wrapper.
 * onCreate stores the application context and casts the host activity to both BaseActivity and
 * MainActivity, so any host must be a MainActivity. Subclasses receive city, factor, visibility
 * and network changes through abstract callbacks.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.BaseActivity;
import com.iss.zhhb.pm25.activity.MainActivity;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;

public abstract class BaseFragment extends Fragment {
	// 子类继承 获取资源本类使用 起别名作用
	protected final String getStringSelf(int id) {
		// Resolves through the application context set in onCreate, so it must not be called
		// before onCreate has run.
		return mContext.getString(id);
	}

	protected final Resources getResourcesSelf() {
		return mContext.getResources();
	}

	public abstract void onCityChanged(ServerCityBean bean);

	public abstract void onFactorChanged(FactorBean bean);

	public abstract void onFragmentShow(boolean isShow);

	public abstract void setNetWorkState(boolean isNetWork);

	/**
	 * isNetWork starts false, and within this class isShow is only ever cleared, by
	 * onHiddenChanged.
	 */
	protected boolean isNetWork = false;
	protected boolean isShow;

	protected MainActivity mainActivity;

	protected Context mContext;
	protected BaseActivity mBaseActivity;
	protected LinearLayout content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout params are not applied;
		// the subclass view is added as its child.
		content = (LinearLayout) inflater.inflate(R.layout.basefragment_layout, null);
		// This calls the protected two-argument overload that subclasses implement, not the
		// framework's three-argument method.
		content.addView(onCreateView(inflater, savedInstanceState));
		// The hooks run before getView() returns this wrapper, so inside them this class's
		// findViewById returns null; views must be looked up through content.
		initView();
		initData();
		setListener();
		return content;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = ZHHBPM25Application.getContext();
		mBaseActivity = (BaseActivity) getActivity();
		mainActivity = (MainActivity) getActivity();
	}

	/**
	 * Returns null until onCreateView has returned and again after the view is destroyed.
	 */
	protected View findViewById(int id) {
		View rootView = getView();
		if (rootView != null) {
			return rootView.findViewById(id);
		} else {
			return null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onHiddenChanged(boolean hidden) {
		// Only hiding changes state here; showing leaves isShow at whatever value it already had.
		if (hidden) {
			isShow = false;
		}
		if (!hidden) {
			FragmentActivity fragmentActivity = getActivity();
			if (fragmentActivity != null && fragmentActivity instanceof MainActivity) {
				MainActivity activity = (MainActivity) fragmentActivity;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null && fragmentActivity instanceof MainActivity) {
			MainActivity activity = (MainActivity) fragmentActivity;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Description: 默认View
	 */
	protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * Does nothing when there is no view; otherwise it hides the keyboard using the window token
	 * of the fragment's root view.
	 */
	protected void hiddenInput() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getView() != null) {
			imm.hideSoftInputFromWindow(getView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
