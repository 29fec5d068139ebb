/*
 * Builds a grid of TextViews as a vertical LinearLayout of horizontal rows and fills it from an
 * ordered map. Callers first set the row count, column count, sizes and styles; updateDatas then
 * stores the map, creates rowsNum rows through makeSureView, createRowView and the two cell
 * factories, and writes one map entry into each TextView in row-major order. Row 0 holds title
 * cells. Later rows hold content cells wrapped in white RelativeLayouts. The text views and row
 * views collected during building are shared with getTextViews, getRowView and updateStyle.
 */
package com.ep.pollutionsource.views.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ep.pollutionsource.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义table基类
 */
public class BaseTableView extends LinearLayout {

    // 显示消失的key
    public static final String GONE_KEY = "*#GONE#*";
    // 居中的key
    public static final String CENTER_KEY = "*#CENTER#*";
    // 空白的key
    public static final String NULL_KEY = "*#NUll#*";
    // 默认表格行数,
    private int rowsNum;
    // 默认表格列数
    private int columnNum = 2;
    // 隔断大小
    protected int bound_width = DEFAULT_BOUND_WIDTH;
    /**
     * Width and weight for cells: leftWidth and leftWeight go into the LayoutParams of every cell
     * in a row, and conentWidth is the width of contentParams.
     */
    private int leftWidth = LayoutParams.WRAP_CONTENT;
    private int conentWidth = LayoutParams.WRAP_CONTENT;
    private float leftWeight = 1f;
    private float contentWeight = 1.5f;
    /**
     * Default row height, used for any row whose entry in rowsHeight is absent or 0.
     */
    private int tableRowHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Optional per-row heights indexed from 0. When set, the array must hold at least rowsNum
     * entries, because getRowLayoutParams reads rowsHeight[i] for every row.
     */
    private int[] rowsHeight;
    private int tableWidth = LayoutParams.WRAP_CONTENT;
    /**
     * -1 means not yet computed. getCellPaddingTop and getCellPaddingBottom fill these lazily from
     * dp and cache the pixel result.
     */
    private int padding_top = -1;
    private int padding_bottom = -1;
    // 是否加粗
    private int boldTextViewPos = -1;
    // 是否设置某列为背景
    private int colum_bg = -1;
    // 是否设置某列为下划线
    private int colum_line = -1;
    /**
     * Rebuilt at the start of each createRowView call and passed to addView for every cell in that
     * row.
     */
    private LayoutParams titleParams;

    private RelativeLayout.LayoutParams contentParams;

    /**
     * The three styles are created in init and mutated in place by SimplTableView.
     * colorChengeStyle applies only to the column chosen with setColum_bg.
     */
    private TextStyle titleTextStyle,contentTextStyle,colorChengeStyle;
    // 垂直方向的marin
    private static final int TV_PADDING_BOTTOM= 5;
    private static final int TV_PADDING_TOP= 5;
    // margin 默认宽度 0
    private static final int DEFAULT_BOUND_WIDTH = 0;
    /**
     * Cell order comes from iterating this map's keys, so updateDatas accepts only a
     * LinkedHashMap, which iterates in insertion order.
     */
    private Map<? extends CharSequence, ? extends CharSequence> maps;
    /**
     * Cells in row-major order: with columnNum 2, index 0 and 1 are the title row, and row 2,
     * column 1 is index 2*2+1 = 5.
     */
    private List<TextView> textViewArray = null;
    private List<View> rowViews;
    private Context mContext;

    public BaseTableView(final Context context) {
        super(context);
        mContext = context;
        textViewArray = new ArrayList<TextView>();
        init();
    }

    /**
     * rowHeight is in pixels or a LayoutParams constant such as WRAP_CONTENT. rowsNum must be
     * positive or makeSureView builds nothing.
     */
    public BaseTableView(final Context context, final int rowsNum, final int rowHeight) {
        super(context);
        mContext = context;
        this.rowsNum = rowsNum;
        tableRowHeight = rowHeight;
        textViewArray = new ArrayList<TextView>();
        init();
    }

    /**
     * This constructor leaves rowsNum at 0, so setTableRowNum must be called before updateDatas or
     * no rows are built.
     */
    public BaseTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViewArray = new ArrayList<TextView>();
        mContext = context;
        init();
    }

    public void setTableRowNum(int _rowsNum) {
        rowsNum = _rowsNum;
    }

    public void setTableColumnNum(int _columnNum) {
        columnNum = _columnNum;
    }

    public void setTableRowHeight(int rowHeight) {
        tableRowHeight = rowHeight;
    }

    public void setTableRowHeight(int[] rowHeights) {
        rowsHeight = rowHeights;
    }

    public void setTableCellWidth(int leftWidth, int conentWidth, float leftWeight, float contentWeight) {
        this.leftWidth = leftWidth;
        this.conentWidth = conentWidth;
        this.leftWeight = leftWeight;
        this.contentWeight = contentWeight;
    }

    public void setTableRowWidth(int rowWidth) {
        tableWidth = rowWidth;
        // Resizes immediately through the layout params. When the view has no params yet, it
        // creates LinearLayout params with the new width.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(tableWidth, LayoutParams.WRAP_CONTENT);
        } else {
            params.width = tableWidth;
        }
        this.setLayoutParams(params);
    }

    /**
     * Builds the rows and fills them in one pass. Keys drive visibility and gravity, and values
     * drive the shown text.
     */
    public void updateDatas(LinkedHashMap<? extends CharSequence, ? extends CharSequence> maps) {
        this.maps = maps;
        updateUi();
    }

    public View getRowView(int index) {
        // Returns null before any rows exist or when index is past the last row. A negative index
        // is not checked and makes get throw.
        if (rowViews == null || index >= rowViews.size()) {
            return null;
        }
        return rowViews.get(index);
    }

    public List<View> getRowViews() {
        return rowViews;
    }

    // 让所有行显示出来
    public void makeAllRowVisiable() {
        if (rowViews == null)
            return;
        for (View row : rowViews) {
            row.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        rowViews = new ArrayList<View>();
        this.setOrientation(VERTICAL);
        // Before the view is attached, getLayoutParams is usually null, so fresh params are built
        // from tableWidth, which is WRAP_CONTENT at this point.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(tableWidth, LayoutParams.WRAP_CONTENT);
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.width = tableWidth;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(params);

        // 标题TextStyle
        titleTextStyle = new TextStyle();
        titleTextStyle.textColor = Color.GRAY;
        titleTextStyle.textSize = 20;
        titleTextStyle.paddingleft = 3;
        titleTextStyle.textGravity = Gravity.CENTER;
        titleTextStyle.bgcolor = Color.TRANSPARENT;
        titleTextStyle.bgDrawable = null;
        // 内容TextStyle
        contentTextStyle = new TextStyle();
        contentTextStyle.textColor = Color.GRAY;
        contentTextStyle.textSize = 18;
        contentTextStyle.paddingleft = 3;
        contentTextStyle.textGravity = Gravity.CENTER;
        contentTextStyle.bgcolor = Color.TRANSPARENT;
        contentTextStyle.bgDrawable = null;
        // 颜色显示TextStyle
        colorChengeStyle = new TextStyle();
        colorChengeStyle.textColor = Color.GRAY;
        colorChengeStyle.textSize = 18;
        colorChengeStyle.paddingleft = 3;
        colorChengeStyle.textGravity = Gravity.CENTER;
        colorChengeStyle.bgcolor = Color.TRANSPARENT;
        colorChengeStyle.bgDrawable = null;
    }

    public void makeSureView() {
        // With zero or negative rows nothing is built and textViewArray keeps its old contents, so
        // a non-empty map makes updateUi throw.
        if (rowsNum <= 0) {
            return;
        }
        if (textViewArray == null) {
            return;
        }
        if (textViewArray != null) {
            // Both lists are emptied so indexes restart at 0 for the rows built below.
            textViewArray.clear();
            rowViews.clear();
        }
        // 创建table的行

        for (int i = 0; i < rowsNum; i++) {
            LayoutParams rowParams = getRowLayoutParams(i);
            // The row tag is 1-based (i + 1) for the bold check, while rowIndex stays 0-based so
            // that row 0 becomes the title row.
            View rowView = createRowView(i + 1, rowParams, i);
            rowViews.add(rowView);
            this.addView(rowView, rowParams);
        }
    }

    public List<TextView> getTextViews() {
        return textViewArray;
    }

    public LinearLayout.LayoutParams getRowLayoutParams(int i) {
        int height = tableRowHeight;
        // A 0 entry falls back to tableRowHeight. For example, rowsHeight {0, 80} with
        // tableRowHeight 60 gives heights 60 and 80.
        if (rowsHeight != null && rowsHeight[i] != 0) {
            height = rowsHeight[i];
        }
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        // 行与行之间的间隙
        if (i != 0) {
            lp.topMargin = bound_width;
        }
        return lp;
    }

    // 创建table的每一行的View
    public View createRowView(int rowNumTag, ViewGroup.LayoutParams lp, int rowIndex) {
        // 每一行的TableRow布局
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(HORIZONTAL);
        // The row background shows through wherever cells leave a margin.
        row.setBackgroundColor(this.getResources().getColor(R.color.background_color));
        // 文本View的宽度的LayoutParams
        titleParams = new LinearLayout.LayoutParams(leftWidth, LayoutParams.MATCH_PARENT, leftWeight);
        for (int i = 0; i < columnNum; i++) {
            // 列与列之间的间隙
            if (i > 0) {
                titleParams.leftMargin = bound_width;
            } else {
                titleParams.leftMargin = 0;
            }
            TextView view = null;
            // 第0行标题显示
            if (rowIndex == 0) {
                view = createTitleTextView(lp, i);
                row.addView(view, titleParams);
            } else {// 内容显示
                List<View> conentView;
                // colum_bg and colum_line are column indexes starting at 0. The default -1 matches
                // no column, and when both name the same column the background branch wins.
                if (i == colum_bg) {
                    conentView = createContentTextView(lp, true);
                    view = (TextView) conentView.get(1);
                }else if (i == colum_line){
                    // The listener receives rowIndex, which is 0-based, so the first data row
                    // reports 1. A table without a listener ignores the click.
                    final int finalRowIndex = rowIndex;
                    conentView = createContentTextView(lp, false);
                    view = (TextView) conentView.get(1);
                    //下划线
                    view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (downLoadFileListener != null) {
                                downLoadFileListener.downLoadFile(finalRowIndex);
                            }
                        }
                    });
                }
                else {
                    conentView = createContentTextView(lp, false);
                    view = (TextView) conentView.get(1);
                }
                // The wrapper layout is added to the row, but the inner TextView is what gets
                // recorded, so callers and updateUi write text into the inner view.
                row.addView(conentView.get(0), titleParams);
            }
            // 设置某一行字体加粗
            if (rowNumTag == boldTextViewPos) {
                Typeface tf = Typeface.create("", Typeface.BOLD);
                view.setTypeface(tf);
            }
            textViewArray.add(view);
        }
        return row;
    }

    /**
     * @return list第0个是相对布局的外布局layout，第一个是真正的文本框
     */
    public List<View> createContentTextView(ViewGroup.LayoutParams lp, boolean isConentcontent) {
        contentParams  = new RelativeLayout.LayoutParams(conentWidth, LayoutParams.WRAP_CONTENT);
        List<View> list = new ArrayList<View>();
        RelativeLayout re_layout = new RelativeLayout(mContext);
        re_layout.setBackgroundColor(getResources().getColor(R.color.white));
        re_layout.setGravity(Gravity.CENTER);
        TextView view = new TextView(mContext);
        if (isConentcontent) {
            setTextViewStyle(view, colorChengeStyle);
        } else {
            setTextViewStyle(view, contentTextStyle);
        }

        // Both padding values are computed only for wrap-content rows.
        if (lp.height == LayoutParams.WRAP_CONTENT) {
            int paddingTop;
            int paddingBottom;
            if (gettitleTextStyle().paddingTop >= 0) {
                paddingTop = gettitleTextStyle().paddingTop;
            } else {
                paddingTop = getCellPaddingTop();
            }
            if (gettitleTextStyle().paddingBottom >= 0) {
                paddingBottom = getcontentTextStyle().paddingBottom;
            } else {
                paddingBottom = getCellPaddingBottom();
            }
        }
        re_layout.addView(view);
        list.add(re_layout);
        list.add(view);
        // Reading the params right after addView works because RelativeLayout gives a child
        // default RelativeLayout params when it is added without any. The TextView is then centred
        // in its white wrapper with 5 px side margins and 10 px top and bottom margins.
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        rParams.setMargins(5, 10, 5, 10);
        rParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        return list;
    }

    public TextView createTitleTextView(ViewGroup.LayoutParams lp, int i) {
        TextView view = new TextView(mContext);
        setTextViewStyle(view, titleTextStyle);
        if (lp.height == LayoutParams.WRAP_CONTENT) {
            int paddingTop;
            int paddingBottom;
            if (gettitleTextStyle().paddingTop >= 0) {
                paddingTop = gettitleTextStyle().paddingTop;
            } else {
                // A style paddingTop of -1, the TextStyle default, means unset, so the cell
                // default in pixels is used instead.
                paddingTop = view.getPaddingLeft() > getCellPaddingTop() ? view.getPaddingLeft() : getCellPaddingTop();
            }
            if (gettitleTextStyle().paddingBottom >= 0) {
                paddingBottom = getcontentTextStyle().paddingBottom;
            } else {
                paddingBottom = view.getPaddingBottom() > getCellPaddingTop() ? view.getPaddingBottom() : getCellPaddingBottom();
            }
            // Left and right padding stay as setTextViewStyle set them from the style.
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), paddingBottom);
        }
        return view;
    }

    private int getCellPaddingTop() {
        if (padding_top < 0) {
            padding_top = dip2px(mContext, TV_PADDING_TOP);
        }
        return padding_top;
    }

    //设置不同边框的宽度
    public void setBoundWidth(int width){
        this.bound_width = width;
    }

    //获取BoundWidth
    public int getBoundWidth(){
        return bound_width;
    }

    private int getCellPaddingBottom() {
        if (padding_bottom < 0) {
            padding_bottom = dip2px(mContext, TV_PADDING_BOTTOM);
        }
        return padding_bottom;
    }


    /**
     * Does nothing until updateDatas has supplied a map.
     */
    private void updateUi() {
        if (maps == null) {
            return;
        }
        makeSureView();
        // The map may be smaller than the grid, leaving trailing cells untouched. It must not be
        // larger: 3 rows by 2 columns give 6 text views, so a 7-entry map throws.
        if (maps.size() > textViewArray.size()) {
            throw new RuntimeException("数据超过能显示的做大值[" + maps.size() + "." + textViewArray.size() + "]");
        }

        int i = 0;
        for (CharSequence key : maps.keySet()) {
            TextView v = textViewArray.get(i);
            // Marker keys are matched by prefix, so a caller can append a suffix, such as GONE_KEY
            // plus a number, to keep several marker keys distinct in the map.
            if (key == null || key.toString().startsWith(GONE_KEY)) {
                v.setText("");
                v.setVisibility(View.GONE);
            } else {

                if (key.toString().startsWith(NULL_KEY)) {
                    v.setText("");
                } else {
                    // The text set from the key here is always replaced further down, by either
                    // the value or a grade label.
                    v.setText(key.toString().replace(CENTER_KEY, ""));
                }
                // 显示位置
                if (key.toString().startsWith(CENTER_KEY)) {
                    // The gravity set here persists on the TextView. Non-centre keys reset it to
                    // the content style gravity so that reused cells do not keep an old centring.
                    v.setGravity(Gravity.CENTER);
                } else {
                    v.setGravity(contentTextStyle.textGravity);
                }
                String value;
                // A null value is shown as an empty string.
                if(null==maps.get(key)){
                    value = "" ;
                }else
                    value = maps.get(key).toString();
                Drawable grad_red;
                // dip2px is applied to getTextSize, which is already in pixels. For example, a 36
                // px text at density 2 gives a 72 by 36 px badge.
                Rect bounds = new Rect(0, 0, dip2px(mContext, v.getTextSize()), dip2px(mContext, v.getTextSize() / 2));
                // Checks run in this order, and the first grade found in the value decides both
                // the colour badge and the label. For example, a value containing "二级" gets the
                // blue shape and "良好" in place of its own text.
                if (value.contains("四级")) {
                    grad_red = getResources().getDrawable(R.drawable.shape_xinyong_red);
                    grad_red.setBounds(bounds);
                    v.setCompoundDrawables(grad_red, null, null, null);
                    v.setText("较差");
                } else if (value.contains("三级")) {
                    grad_red = getResources().getDrawable(R.drawable.shape_xinyong_yellow);
                    grad_red.setBounds(bounds);
                    v.setCompoundDrawables(grad_red, null, null, null);
                    v.setText("一般");
                } else if (value.contains("二级")) {
                    grad_red = getResources().getDrawable(R.drawable.shape_xinyong_blue);
                    grad_red.setBounds(bounds);
                    v.setCompoundDrawables(grad_red, null, null, null);
                    v.setText("良好");
                } else if (value.contains("一级")) {
                    grad_red = getResources().getDrawable(R.drawable.shape_xinyong_green);
                    grad_red.setBounds(bounds);
                    v.setCompoundDrawables(grad_red, null, null, null);
                    v.setText("优秀");
                } else if(value.contains("五级")){
                    grad_red = getResources().getDrawable(R.drawable.shape_xinyong_black);
                    grad_red.setBounds(bounds);
                    v.setCompoundDrawables(grad_red, null, null, null);
                    v.setText("极差");
                }
                else {
                    v.setText(value);
                }
                v.setCompoundDrawablePadding(20);


                // Restores cells that an earlier GONE_KEY entry hid.
                if (v.getVisibility() != View.VISIBLE) {
                    v.setVisibility(View.VISIBLE);
                }
            }
            i++;
        }
    }

    /*设置参数*/
    private void setTextViewStyle(TextView v, TextStyle s) {
        v.setTextColor(s.textColor);
        // The style size is applied in sp, so the same number scales with the user's font setting.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, s.textSize);
        v.setBackgroundColor(s.bgcolor);
        v.setGravity(s.textGravity);
        v.setPadding(s.paddingleft, s.paddingTop, s.paddingright, s.paddingBottom);
    }

    /**
     * Applies the title style to every created cell, content cells included. Styles changed after
     * cells exist reach the screen only through this call.
     */
    public void updateStyle() {
        if (textViewArray == null) {
            return;
        }
        for (int i = 0; i < textViewArray.size(); i++) {
            setTextViewStyle(textViewArray.get(i), titleTextStyle);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure-spec mode 0 is UNSPECIFIED, so the table is measured at its full content height
        // instead of being clipped by a bounded parent height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), 0));
    }

    public TextStyle gettitleTextStyle() {
        return titleTextStyle;
    }

    public void settopTextStyle(TextStyle topTextStyle) {
        this.titleTextStyle = topTextStyle;
    }

    public TextStyle getcontentTextStyle() {
        return contentTextStyle;
    }

    public void setcontentTextStyle(TextStyle leftTextStyle) {
        this.contentTextStyle = leftTextStyle;
    }

    public TextStyle getColorChengeStyle() {
        return colorChengeStyle;
    }

    public void setColorChengeStyle(TextStyle colorChengeStyle) {
        this.colorChengeStyle = colorChengeStyle;
    }

    public void setColum_bg(int colum_bg) {
        this.colum_bg = colum_bg;
    }

    public void setColum_line(int colum_line) {
        this.colum_line = colum_line;
    }

    // 设置第几行加粗
    public void setBoldTextViewPos(int pos) {
        boldTextViewPos = pos;
    }

    public void setDownLoadFileListener(DownLoadFileListener downLoadFileListener) {
        this.downLoadFileListener = downLoadFileListener;
    }

    private DownLoadFileListener downLoadFileListener;

    public static class TextStyle {
        public int textColor;
        public float textSize;
        /**
         * paddingTop and paddingBottom default to -1, which the cell factories read as unset.
         */
        public int paddingleft, paddingright, paddingTop = -1, paddingBottom = -1, textGravity;
        public int bgcolor;
        public Drawable bgDrawable;
    }
    /**
     * Converts dp to pixels and rounds to the nearest integer. For example, 5 dp at density 1.5
     * gives (int)(7.5 + 0.5) = 8.
     */
    public int dip2px(Context context, float arg0) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (arg0 * scale + 0.5f);
    }

    /**
     * Receives the 0-based row index of the clicked underlined cell. Row 0 is the title row, so
     * data rows report 1 or more.
     */
    public interface DownLoadFileListener {
        void downLoadFile(int row);
    }
}
