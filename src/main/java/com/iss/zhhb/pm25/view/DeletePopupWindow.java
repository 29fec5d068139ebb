/*
 * Full-screen popup for one task, identified by its position, offering look, delete and cancel.
 * The constructor inflates, styles and shows the window at once, then wires the clicks. Callers
 * must call setListener(PopuListener) before the user can pick look or delete, because onClick
 * calls the listener without a null check. Every option, and a tap on the background panel,
 * dismisses the window.
 */
package com.iss.zhhb.pm25.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;

public class DeletePopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {
	private Activity activity;
	private RelativeLayout popuRL;
	private TextView look, delete, cancle;
	/**
	 * This public overload stores the callback. The private no-argument setListener below only
	 * wires the click handlers.
	 */
	public void setListener(PopuListener listener) {
		this.listener = listener;
	}
	private PopuListener listener;
	
	/**第几个任务**/
	private int position;
	/**
	 * 构造方法:构造一个查看/删除的选择窗口
	 * @param activity
	 */
	public DeletePopupWindow(Activity activity,View view,int position) {
		super(activity);
		this.activity = activity;
		this.position = position;
		View contentView = View.inflate(this.activity,
				R.layout.layout_task_warn_popupwindows, null);
		Animation popAnim = AnimationUtils.loadAnimation(activity,
				R.anim.pop_enter);
		contentView.startAnimation(popAnim);
		popuRL = (RelativeLayout) contentView.findViewById(R.id.report_warn_popup);
		look = (TextView) contentView.findViewById(R.id.report_warn_look);
		delete = (TextView) contentView.findViewById(R.id.report_warn_delete);
		cancle = (TextView) contentView.findViewById(R.id.report_warn_cancel);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popuwindowstyle);
		// A non-null background lets the back key and touches dismiss the window on older platform
		// versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// The window fills the screen, so taps outside the buttons land on popuRL, and its click
		// handler dismisses the window.
		setOutsideTouchable(false);
		setContentView(contentView);
		// The view is only used to find the target window. The popup is anchored to that window's
		// bottom edge.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		update();
		setListener();
	}
	
	private void setListener() {
		popuRL.setOnClickListener(this);
		look.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	public interface PopuListener {
		void lookListener(int position);
		void deleteListener(int position);
	}

	

	@Override
	public void onClick(View arg0) {
		// Look and delete pass the stored position to the listener before dismissing. The
		// background and cancel only dismiss.
		int id = arg0.getId();
		if(id == R.id.report_warn_popup){
			dismiss();
		}else if(id == R.id.report_warn_look){
			listener.lookListener(position);
			dismiss();
		}else if(id == R.id.report_warn_cancel){
			dismiss();
		}else if(id == R.id.report_warn_delete){
			listener.deleteListener(position);
			dismiss();
		}
	}
}
