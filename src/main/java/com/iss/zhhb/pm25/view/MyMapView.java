/*
 * A RelativeLayout that stores the context and a saved-state Bundle passed to its constructors.
 * Each constructor only calls the matching superclass constructor and keeps both values; it
 * inflates no layout and adds no child views.
 */
package com.iss.zhhb.pm25.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iss.zhhb.pm25.activity.BaseActivity;

@SuppressLint("NewApi")
public class MyMapView extends RelativeLayout {
	private static final String TAG = "MyMapView";

	private Context mContext;
	private BaseActivity mBaseActivity;
	private Bundle savedInstanceState;
	
	public MyMapView(Context context, AttributeSet attrs, int defStyle, Bundle savedInstanceState) {
		super(context, attrs, defStyle);
		mContext = context;
		this.savedInstanceState = savedInstanceState;
	}

	public MyMapView(Context context, AttributeSet attrs, Bundle savedInstanceState) {
		super(context, attrs);
		mContext = context;
		this.savedInstanceState = savedInstanceState;
	}

	public MyMapView(Context context, Bundle savedInstanceState) {
		super(context);
		mContext = context;
		this.savedInstanceState = savedInstanceState;
	}
}
