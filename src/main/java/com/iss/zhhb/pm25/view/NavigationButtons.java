/*
 * Provides a bottom bar of five tappable slots, each an icon plus a label, together with a count
 * badge. The bar inflates its own layout into itself in every constructor. A tap recolours the
 * slots so that only the tapped one is highlighted, then passes the tapped slot to the one
 * registered listener. setCount shows or hides the badge and places it over the first slot.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.iss.zhhb.pm25.R;

public class NavigationButtons extends LinearLayout implements View.OnClickListener{

	private final int SELECTEDCOLOR = 0xFF1C82D4;
	private final int NORMALCOLOR = 0xFF999999;
	
	private OnMenuSelecedListener menuSelecedListener;
	private Context mContext;
	private LinearLayout buttomBarGroup;
	private LinearLayout layoutOne;
	private LinearLayout layoutTwo;
	private LinearLayout layoutThree;
	private LinearLayout layoutFour;
	private LinearLayout layoutFive;
	private IconFontTextView iconfontOne;
	private IconFontTextView iconfontTwo;
	private IconFontTextView iconfontThree;
	private IconFontTextView iconfontFour;
	private IconFontTextView iconfontFive;
	private TextView textviewOne;
	private TextView textviewTwo;
	private TextView textviewThree;
	private TextView textviewFour;
	private TextView textviewFive;
	private TextView markAlarminfomation;
	
	public NavigationButtons(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public NavigationButtons(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		initView();
	}
	
	public NavigationButtons(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	public void initView(){
		// With attachToRoot set to true, inflate returns the root, which is this view, so the
		// layout must be inflated before any findViewById lookup below can find its children.
		buttomBarGroup =    (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.navigationbuttons_main, this,true);
		layoutOne = (LinearLayout) findViewById(R.id.layout_one);
		layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
		layoutThree = (LinearLayout) findViewById(R.id.layout_three);
		layoutFour = (LinearLayout) findViewById(R.id.layout_four);
		layoutFive = (LinearLayout) findViewById(R.id.layout_five);
		iconfontOne = (IconFontTextView) findViewById(R.id.iconfont_one);
		iconfontTwo = (IconFontTextView) findViewById(R.id.iconfont_two);
		iconfontThree = (IconFontTextView) findViewById(R.id.iconfont_three);
		iconfontFour = (IconFontTextView) findViewById(R.id.iconfont_four);
		iconfontFive = (IconFontTextView) findViewById(R.id.iconfont_five);
		textviewOne = (TextView) findViewById(R.id.textview_one);
		textviewTwo = (TextView) findViewById(R.id.textview_two);
		textviewThree = (TextView) findViewById(R.id.textview_three);
		textviewFour = (TextView) findViewById(R.id.textview_four);
		textviewFive = (TextView) findViewById(R.id.textview_five);
		markAlarminfomation = (TextView) findViewById(R.id.mark_alarminfomation);
		// All five slots share this object as their click handler, and onClick tells them apart by
		// view id.
		layoutOne.setOnClickListener(this);
		layoutTwo.setOnClickListener(this);
		layoutThree.setOnClickListener(this);
		layoutFour.setOnClickListener(this);
		layoutFive.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Every icon and label is reset to the normal colour first, so at most one slot is left
		// highlighted after the switch.
		iconfontOne.setTextColor(NORMALCOLOR);
		iconfontTwo.setTextColor(NORMALCOLOR);
		iconfontThree.setTextColor(NORMALCOLOR);
		iconfontFour.setTextColor(NORMALCOLOR);
		iconfontFive.setTextColor(NORMALCOLOR);
		textviewOne.setTextColor(NORMALCOLOR);
		textviewTwo.setTextColor(NORMALCOLOR);
		textviewThree.setTextColor(NORMALCOLOR);
		textviewFour.setTextColor(NORMALCOLOR);
		textviewFive.setTextColor(NORMALCOLOR);
        switch (v.getId()) {
		case R.id.layout_one:
			    iconfontOne.setTextColor(SELECTEDCOLOR);
			    textviewOne.setTextColor(SELECTEDCOLOR);
			break;
		case R.id.layout_two:
				iconfontTwo.setTextColor(SELECTEDCOLOR);
				textviewTwo.setTextColor(SELECTEDCOLOR);
			break;
		case R.id.layout_three:
				iconfontThree.setTextColor(SELECTEDCOLOR);
				textviewThree.setTextColor(SELECTEDCOLOR);
			break;
		case R.id.layout_four:
				iconfontFour.setTextColor(SELECTEDCOLOR);
				textviewFour.setTextColor(SELECTEDCOLOR);
		    break;
		case R.id.layout_five:
				iconfontFive.setTextColor(SELECTEDCOLOR);
				textviewFive.setTextColor(SELECTEDCOLOR);
	        break;
		}
        // The listener runs after the colours change and gets the tapped slot view; with no
        // listener set, a tap only changes the highlight.
        if(menuSelecedListener!=null){
        	menuSelecedListener.onMenuSeleced(v);
        }
	}

	/**
	 * @desc 显示数量标记，超过30显示30+
	 * */
	public void setCount(int count) {
		// A count of zero or less hides the badge with GONE, so it takes no space. For example, 5
		// shows "5", 30 shows "30" and 31 shows "30+".
		if (count > 0) {
			String showCount =  String.valueOf(count);
			if (count > 30) {
				showCount = "30+";
			} 
			markAlarminfomation.setVisibility(View.VISIBLE);
			markAlarminfomation.setText(showCount);
			setMarkPositions();
		} else {
			markAlarminfomation.setVisibility(View.GONE);
		}
	}
    
	/**
	 * Places the badge near the top of the bar at about half the width of the first slot. For
	 * example, a slot 200 px wide at left 0 gives a left margin of 104.
	 */
	public void setMarkPositions(){   // 设置标识的位置
		
		// Before the first layout pass, both getWidth and getLeft return 0, which puts the badge
		// at the far left.
		int left = (int) (0.52 * layoutOne.getWidth() + layoutOne.getLeft());
		
		// These new params replace whatever params the badge had before, and the top margin is a
		// fixed 2 px.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.setMargins(left, 2, 0, 0);
		markAlarminfomation.setLayoutParams(rlp);
		markAlarminfomation.postInvalidate();
	}
	
	/**
	 * Only one listener is kept: a new one replaces the old one, and null turns the callback off.
	 */
	public void setOnMenuSelecedListener(OnMenuSelecedListener menuSelecedListener) {
		this.menuSelecedListener = menuSelecedListener;
	}

	/**
	 * Callers receive the tapped slot view and can tell which slot it is by its id.
	 */
	public interface OnMenuSelecedListener{
		public void onMenuSeleced(View view);
	}
}
