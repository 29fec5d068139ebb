/*
 * Base class for the drag panels. Every constructor stores the context, takes the UI tools from
 * the subclass and then calls the subclass's init, so init runs before any subclass field
 * initializer. Subclasses supply the panel callbacks, the title view and the model handling.
 * setClickListener stores the listener and then calls setListener. Touch handling keeps vertical
 * drags with this view and gives horizontal ones back to the parent.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ep.pollutionsource.base.PollutionUITools;

public abstract class PollutionBaseDragView extends LinearLayout {

	private float mDownX;
	private float mDownY;
	public Context mContext;
	public View titleView;
	public DragViewCallBack callBack;
	public PollutionUITools pollutionUITools;
	/**
	 * Subclasses read this in setListener, which setClickListener calls right after storing it, so
	 * the field is already set when it is attached.
	 */
	public View.OnClickListener clickListener;
	public boolean netWorkState; // 网络状态

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		setListener();
	}

	public void setNetWorkState(boolean netWorkState) {
		this.netWorkState = netWorkState;
	}

	public abstract void setModel(Object model);

	public abstract void updateViewData(Object model, boolean isNew);

	public PollutionBaseDragView(Context context) {
		super(context);
		mContext = context;
		// Obtained before init so that subclasses can use pollutionUITools there. Both calls run
		// before any subclass field initializer.
		pollutionUITools = getPollutionUITools();
		init();
	}

	public PollutionBaseDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		pollutionUITools = getPollutionUITools();
		init();
	}

	@SuppressLint("NewApi")
	public PollutionBaseDragView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		mContext = context;
		pollutionUITools = getPollutionUITools();
		init();
	}

	@SuppressLint("NewApi")
	public PollutionBaseDragView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		pollutionUITools = getPollutionUITools();
		init();
	}

	public void setDragViewCallBackListener(DragViewCallBack callBack) {
		this.callBack = callBack;
	}

	public interface DragViewCallBack {
		// 关闭Activity
		void doFinishActivity();
	}

	public abstract PollutionUITools getPollutionUITools();

	public abstract View initTitleView();

	/**
	 * Puts a new title view from initTitleView() into the given row, in place of the previous one.
	 */
	protected void replaceTitleView(LinearLayout titleRow) {
		// On the first call there is nothing to remove. Later calls swap the row's previous title
		// view for a new one.
		if (titleView != null) {
			titleRow.removeView(titleView);
		}
		titleView = initTitleView();
		titleRow.addView(titleView);
	}

	public abstract void init();

	public abstract void setListener();

	public abstract void setTitleAndDetailViewVisibilty(int titleVisibility,
			int detailVisibility);

	public abstract void initData();

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// On touch-down the parent is always kept from intercepting until a move shows which
			// way the gesture goes.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float yDistance = Math.abs(ev.getY() - mDownY);
			float xDistance = Math.abs(ev.getX() - mDownX);
			// If vertical movement exceeds horizontal, the gesture stays with this view. Otherwise
			// the parent may take it. For example, a move of 30 px down and 10 px across stays
			// here.
			if (yDistance > xDistance) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else{
				getParent().requestDisallowInterceptTouchEvent(false);	
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifts the restriction when the gesture ends so the parent can intercept the next
			// one.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		// Whether this view intercepts is still decided by LinearLayout. This method only changes
		// what the parent may do.
		return super.onInterceptTouchEvent(ev);
	}

	public abstract void onPanelSlide(View panel, float slideOffset);

	public abstract void onPanelCollapsed(View panel);

	public abstract void onPanelAnchored(View panel);

	public abstract void onPanelExpanded(View panel);

	public abstract void onPanelHidden(View panel);
}
