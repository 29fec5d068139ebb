/*
 * A drag panel body that shows a user's details from a UserLocation model. init inflates the user
 * layout into this view and looks up its icon and text views, and setModel stores the model and
 * fills in the name only. The title view and UI tools are reported as null, and the remaining
 * panel and data hooks do nothing.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionBaseDragView;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.UserLocation;

public class UserDragView extends PollutionBaseDragView {

	private ImageView iconView;
	private TextView nameTextView;
	private TextView telTextView;
	private TextView roleTextView;
	private TextView officeTextView;
	private UserLocation userLocation;

	private ListView lawListView;

	public UserDragView(Context context) {
		super(context);
	}

	/**
	 * No separate title view is supplied.
	 */
	@Override
	public View initTitleView() {
		return null;
	}

	@Override
	public void init() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_dragview_user,
				this);
		iconView = (ImageView) findViewById(R.id.dragview_user_icon);
		nameTextView = (TextView) findViewById(R.id.dragview_user_name);
		telTextView = (TextView) findViewById(R.id.dragview_user_tel);
		roleTextView = (TextView) findViewById(R.id.dragview_user_role);
		officeTextView = (TextView) findViewById(R.id.dragview_user_office);
	}

	/**
	 * The model must be a UserLocation; another type throws ClassCastException, and null throws
	 * NullPointerException at getUserName. init must already have run so that nameTextView is set.
	 */
	@Override
	public void setModel(Object obj) {
		userLocation = (UserLocation) obj;
		nameTextView.setText(userLocation.getUserName());
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public PollutionUITools getPollutionUITools() {

		return null;
	}

	@Override
	public void updateViewData(Object obj, boolean changed) {

	}

	@Override
	public void setTitleAndDetailViewVisibilty(int titleVisi, int detailVisi) {

	}

	@Override
	public void onPanelHidden(View v) {

	}

	@Override
	public void onPanelSlide(View v, float off) {

	}

	@Override
	public void onPanelCollapsed(View v) {

	}

	@Override
	public void onPanelExpanded(View v) {

	}

	@Override
	public void onPanelAnchored(View v) {

	}

}
