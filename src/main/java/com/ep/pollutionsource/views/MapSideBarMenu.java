/*
 * Builds a vertical side-bar menu for a map inside a caller-supplied LinearLayout and reports item
 * selections through a single OnMenuSelecedListener. Either setMenuItems overload clears that
 * container, stores it in sideBarMenu, and adds one view per item: a title-and-subtitle box that
 * reacts to clicks, or a background-only CheckBox that reacts to check changes. Each item gets
 * view id index + ID_OFFSET and tag index, and both shared listeners report that tag as the
 * zero-based position. The click listener recolours items by walking sideBarMenu, so a
 * setMenuItems call must come before any clicks and before getLayoutAtPosition.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ep.pollutionsource.R;

/**
 * ClassName: MapSideBarMenu 地图侧边栏菜单
 */
public class MapSideBarMenu {

	/**
	 * Define Field SELECTEDCOLOR: 选中时文字颜色
	 */
	private final int SELECTEDCOLOR = 0xFFFFFFFF;

	/**
	 * Define Field NORMALCOLOR: 正常时文字颜色
	 */
	private final int NORMALCOLOR = 0xFFBBBBBB;

	/**
	 * Define Field mContext: 上下文
	 */
	private Context mContext;

	/**
	 * Define Field sideBarMenu: 存放侧边栏的布局
	 */
	private LinearLayout sideBarMenu;

	/**
	 * Define Field menuSelecedListener: 菜单选中监听器
	 */
	private OnMenuSelecedListener menuSelecedListener;

	/**
	 * 每个item的view的ID所添加的偏移量
	 */
	private int ID_OFFSET = 18;

	public MapSideBarMenu(Context context) {
		this.mContext = context;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast truncates, e.g. 10 dp at
	 * density 1.5 gives 15 + 0.5 = 15.5, which becomes 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 动态添加并配置菜单，并且根据布局参数自适应屏幕
	 * 
	 * @param sideBarMenu
	 * @param items
	 *            [i][0] : title [i][1] : subtitle
	 */
	public void setMenuItems(LinearLayout sideBarMenu, int[][] items) {
		// Any earlier items are dropped, so each call rebuilds the menu from scratch.
		sideBarMenu.removeAllViews();
		this.sideBarMenu = sideBarMenu;// 存放菜单的容器

		int mbottomPadding = dip2px(mContext, 10);

		/**
		 * 菜单item View参数
		 */
		// LinearLayout item容器堆叠宽度(px)
		int layout_width = dip2px(mContext, 40);
		// LinearLayout item容器堆叠高度(px)
		int layout_height = dip2px(mContext, 40);
		// LinearLayout item容器内的TextView间距
		int _margin = dip2px(mContext, 6);
		// LinearLayout item容器内的subTextView间距
		int _minMargin = dip2px(mContext, 2);

		// 初始化主title参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.topMargin = _minMargin;
		params.leftMargin = _margin;
		params.rightMargin = _margin;
		// 初始化参数
		params.width = layout_width;

		// 初始化附属Title参数
		LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		subParams.gravity = Gravity.CENTER;
		subParams.leftMargin = _margin;
		subParams.rightMargin = _margin;
		subParams.topMargin = -_minMargin;
		subParams.bottomMargin = _minMargin;
		subParams.width = layout_width;

		// i runs over the offset id range, and i - ID_OFFSET is the row read from items.
		for (int i = ID_OFFSET; i < items.length + ID_OFFSET; i++) {
			PollutionSourceTextView tv = new PollutionSourceTextView(mContext);
			// Both entries of a row are passed to setText(int), so they are string resource ids,
			// not text.
			tv.setText(items[i - ID_OFFSET][0]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setTextColor(NORMALCOLOR);

			TextView subTv = new TextView(mContext);
			subTv.setText(items[i - ID_OFFSET][1]);
			subTv.setGravity(Gravity.CENTER);
			subTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			subTv.setTextColor(NORMALCOLOR);
			subTv.setSingleLine();

			LinearLayout llContainer = new LinearLayout(mContext);
			llContainer.setBackgroundResource(R.drawable.mapmenu_gradientbox_selector);
			// 竖直方向
			llContainer.setOrientation(LinearLayout.VERTICAL);

			// The same params and subParams objects are given to every item, so a later change to
			// one of them affects all titles or all subtitles.
			llContainer.addView(tv, params);
			llContainer.addView(subTv, subParams);

			llContainer.setId(i);
			llContainer.setTag(i - ID_OFFSET);
			llContainer.setOnClickListener(mClickListener);
			this.sideBarMenu.addView(llContainer, new LinearLayout.LayoutParams(layout_width, layout_height));
			// 参数必须放在 addView 之后 , 不然不会起作用(因为系统会调用setLayoutParams)
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.width = layout_width;
			layoutParams.height = layout_width;

			// Only items after the first get a top margin, which spaces the boxes apart without
			// adding a gap above the first one.
			if (i - ID_OFFSET > 0) {
				layoutParams.topMargin = mbottomPadding;
			}
		}
		this.sideBarMenu.invalidate();
	}

	/**
	 * 
	 * setMenuItems:添加菜单LinearLayout布局中，并设置边框样式选择器 <br/>
	 * 
	 * @param sideMenu
	 *            容纳菜单的LinearLayout布局
	 * @param backgrounddrawables
	 *            每个item的背景资源
	 */
	public void setMenuItems(LinearLayout sideMenu, int[] backgrounddrawables) {
		sideMenu.removeAllViews();
		this.sideBarMenu = sideMenu;// 存放菜单的容器

		int mbottomPadding = dip2px(mContext, 10);

		/**
		 * 菜单item View参数
		 */
		// LinearLayout item容器堆叠宽度(px)
		int layout_width = dip2px(mContext, 40);
		// LinearLayout item容器堆叠高度(px)
		int layout_height = dip2px(mContext, 40);
		// LinearLayout item容器内的TextView间距
		int _margin = dip2px(mContext, 6);
		// LinearLayout item容器内的subTextView间距
		int _minMargin = dip2px(mContext, 2);

		for (int i = ID_OFFSET; i < backgrounddrawables.length + ID_OFFSET; i++) {
			CheckBox cb = new CheckBox(mContext);
			cb.setBackgroundResource(backgrounddrawables[i - ID_OFFSET]);
			// Clearing the button drawable leaves the background drawable as the only visual, so
			// its state selector has to show the checked state.
			cb.setButtonDrawable(null);

			cb.setId(i);
			cb.setTag(i - ID_OFFSET);
			cb.setOnCheckedChangeListener(mCheckedChangedListener);
			this.sideBarMenu.addView(cb);
			// 参数必须放在 addView 之后 , 不然不会起作用(因为系统会调用setLayoutParams)
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) cb.getLayoutParams();
			param.gravity = Gravity.CENTER;
			param.width = layout_width;
			param.height = layout_height;

			if (i - ID_OFFSET > 0) {
				param.topMargin = mbottomPadding;
			}
		}
		this.sideBarMenu.invalidate();
	}

	/**
	 * 监听组件选中状态改变
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (menuSelecedListener != null) {
				// Called on both checking and unchecking, so the receiver must read the checked
				// state from the view itself.
				menuSelecedListener.onMenuSeleced(buttonView, (Integer) buttonView.getTag());
			}
		}
	};

	/**
	 * Define Field mClickListener: item单击监听
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		/**
		 * Define Field lastClickId: 上次点击的菜单ID
		 */
		private int lastClickId;

		/**
		 * 上次点击的菜单View
		 */
		private View lastClickView;

		@Override
		public void onClick(View v) {
			// 重复点击，取消执行
			if (lastClickId == v.getId() && lastClickView == v) {
				return;
			}
			lastClickId = v.getId();
			lastClickView = v;
			// 设置每个Select文字颜色
			for (int i = 0; i < sideBarMenu.getChildCount(); i++) {
				View view = sideBarMenu.getChildAt(i);
				// Only the text boxes are LinearLayouts with two children, so the CheckBox items
				// are skipped when recolouring.
				if (view instanceof LinearLayout) {
					LinearLayout parent = (LinearLayout) view;
					if (parent.getChildCount() > 1) {
						if (v.getId() == parent.getId()) {
							((TextView) parent.getChildAt(0)).setTextColor(SELECTEDCOLOR);
							((TextView) parent.getChildAt(1)).setTextColor(SELECTEDCOLOR);
						} else {
							((TextView) parent.getChildAt(0)).setTextColor(NORMALCOLOR);
							((TextView) parent.getChildAt(1)).setTextColor(NORMALCOLOR);
						}
					}
				}
			}

			if (menuSelecedListener != null) {
				// which is the zero-based tag, not the view id.
				menuSelecedListener.onMenuSeleced(v, (Integer) v.getTag());
			}
		}
	};

	public void setOnMenuSelecedListener(OnMenuSelecedListener listener) {
		// The listeners read this field when an event fires, so it can be set before or after
		// setMenuItems, and null silences notifications.
		this.menuSelecedListener = listener;
	}

	/**
	 * 
	 * getLayoutAtPosition:获得组件中某一个子组件(需要在所有的子组件添加完成后再掉用) <br/>
	 * 
	 * @param position
	 * @return
	 */
	public View getLayoutAtPosition(int position) {
		View view = null;
		// Returns null when no setMenuItems call has stored the container yet.
		if (sideBarMenu != null && position <= sideBarMenu.getChildCount()) {
			view = sideBarMenu.getChildAt(position);
		}
		return view;
	}

	/**
	 * ClassName: OnMenuSelecedListener 菜单选中监听
	 */
	public interface OnMenuSelecedListener {
		/**
		 * which is the item's zero-based position in the array given to setMenuItems.
		 */
		public void onMenuSeleced(View view, int which);
	}
}
