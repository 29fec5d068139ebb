/*
 * Adds two visual presets to the base table by rewriting its shared title, content and colour
 * TextStyle objects in place. setTableMode records the mode, rewrites those styles and then calls
 * updateStyle so that existing cells pick up the title style. Cells created later use the
 * rewritten content and colour styles.
 */
package com.ep.pollutionsource.views.table;

import android.content.Context;
import android.util.AttributeSet;

import com.ep.pollutionsource.R;

/**
 * 简单样式的的列表显示
 */
public class SimplTableView extends BaseTableView {
	// 模式简单
	public static final int MODEL_TABLE_SIMPLE = 6 ;
	// 左侧和右侧的内间距
	public static final int TEXT_PADDING_SIMPLE = 0 ;
	// 模式边框
	public static final int MODEL_TABLE_FRAME = 8;
	// 设置边框间距
	public static final int TEXT_PADDING_FRAME = 8;
	// 模式颜色变化
	public static final int MODEL_TABLE_SIMPLE_COLOR = 20 ;
	// 设置颜色变化边框间距
	public static final int TEXT_PADDING_FRAME_COLOR = 20;
	/**
	 * Only MODEL_TABLE_SIMPLE and MODEL_TABLE_FRAME are handled. Any other value, including
	 * MODEL_TABLE_SIMPLE_COLOR, keeps the current mode, but the styles are still reapplied.
	 */
	private int tableMode = MODEL_TABLE_SIMPLE;//默认简单模式
	public void setTableMode(int tableMode) {
		if (tableMode == MODEL_TABLE_SIMPLE || tableMode == MODEL_TABLE_FRAME){
			this.tableMode = tableMode ;
		}
		setStyleByMode();
	}
	private void setStyleByMode(){
		// The style objects come back from the getters by reference, so the setters below change
		// the table's own styles, not copies.
		if(tableMode == MODEL_TABLE_SIMPLE) {
			setSimpleStyel(gettitleTextStyle() , getcontentTextStyle() , getColorChengeStyle()) ;
		}else if (tableMode == MODEL_TABLE_FRAME){
			setFrameStyel(gettitleTextStyle() ,getcontentTextStyle() ,getColorChengeStyle());
		}
		updateStyle();
	}
	// 设置简单模式的列表
	private void setSimpleStyel(TextStyle title,TextStyle localStyle, TextStyle colorChengeStyle){
		title.paddingleft = TEXT_PADDING_SIMPLE ;
		title.paddingright = TEXT_PADDING_SIMPLE ;
		title.textColor = getResources().getColor(R.color.light_gray) ;
		title.textSize = getResources().getDimension(R.dimen.system_content12);
		localStyle.paddingleft = 0 ;
		localStyle.paddingright = 0 ;
		localStyle.textColor = getResources().getColor(R.color.light_gray) ;
		localStyle.textSize = getResources().getDimension(R.dimen.system_content12);
		colorChengeStyle.paddingleft = 20 ;
		colorChengeStyle.paddingright = 20 ;
		colorChengeStyle.textColor = getResources().getColor(R.color.light_gray) ;
		colorChengeStyle.textSize = getResources().getDimension(R.dimen.system_content12);
	}
	private void setFrameStyel(TextStyle title,TextStyle localStyle, TextStyle colorChengeStyle){
		// Frame mode gets its borders from gaps: the grey table background shows through the 1.2
		// dp row and column spacing between white cells. bound_width must be set before setPadding
		// reads it.
		this.setBackgroundColor(getResources().getColor(R.color.background_color));
		this.setBoundWidth(dip2px(getContext(), 1.2f));
		this.setPadding(0, bound_width, bound_width, bound_width);
		title.paddingleft = dip2px(getContext() , TEXT_PADDING_FRAME) ;
		title.paddingright = dip2px(getContext() , TEXT_PADDING_FRAME) ;
		title.textColor = getResources().getColor(R.color.deep_gray) ;
		// These sizes are applied in sp by setTextViewStyle.
		title.textSize = 14;
		title.bgcolor  = getResources().getColor(R.color.white);
		localStyle.paddingleft = dip2px(getContext() , TEXT_PADDING_FRAME) ;
		localStyle.paddingright = dip2px(getContext() , TEXT_PADDING_FRAME) ;
		localStyle.textColor = getResources().getColor(R.color.light_gray) ;
		localStyle.textSize = 12;
		localStyle.bgcolor  = getResources().getColor(R.color.white);
		colorChengeStyle.paddingleft = dip2px(getContext() , TEXT_PADDING_FRAME_COLOR) ;
		colorChengeStyle.paddingright = dip2px(getContext() , TEXT_PADDING_FRAME_COLOR) ;
		colorChengeStyle.textColor = getResources().getColor(R.color.deep_gray) ;
		colorChengeStyle.textSize = 12;
	}

	public SimplTableView(Context context) {
		super(context);
	}

	public SimplTableView(Context context, int rowsNum, int rowHeight) {
		super(context, rowsNum, rowHeight);
	}

	public SimplTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
