/*
 * Searchable, letter-indexed list widget inflated from item_sort_list_view: a search bar, an
 * optional current row, the full list with an A–Z side bar, and a result list with a no-data text
 * that take its place while searching. Child widgets only forward events to the single
 * SortListViewListener, so filtering, adapters and jumping to a letter stay with the caller.
 * Typing non-empty text switches to result mode and sets showType to 1; searchReset is the way
 * back, restoring the side bar to the visibility last passed to setSortbarVisible. SideBar maps
 * touches on its 27 slots to letters and shows the touched letter in letterDialog.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.iss.zhhb.pm25.R;

/**
 * 字母索引列表：搜索栏、当前项、按拼音首字母分组的列表、搜索结果列表与右侧A-Z索引栏
 */
public class SortListView extends LinearLayout {

    private View searchBarLayout;
    private View currentLayout;
    private ClearEditText searchEdit;
    private TextView currentName;
    private IconFontTextView currentIcon;
    private TextView currentText;
    private ListView listView;
    private ListView resultListView;
    private TextView noDataView;
    private SideBar sideBar;
    private TextView letterDialog;

    /** 0：显示列表，1：显示搜索结果 */
    private int showType = 0;
    private int selectedType = 0;
    /**
     * Kept because search mode hides the side bar; searchReset puts back this value instead of
     * always VISIBLE, so a caller that hid the bar keeps it hidden.
     */
    private int sideBarVisibility = View.VISIBLE;
    private SortListViewListener sortListViewListener;
    private OnClearClickListener onClearClickListener;

    public interface SortListViewListener {
        void onTouchingLetterChanged(String s);

        void onTextChanged(String s);

        void onListItemClickListener(AdapterView<?> parent, View view, int position, long id);

        void onResultListItemClickListener(AdapterView<?> parent, View view, int position, long id);

        void onCurrentClick(String s);
    }

    public interface OnClearClickListener {
        void onClearClick();
    }

    public SortListView(Context context) {
        super(context);
        init(context);
    }

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_sort_list_view, this);
        searchBarLayout = findViewById(R.id.sortlist_searchbar_layout);
        currentLayout = findViewById(R.id.sortlist_current_layout);
        searchEdit = (ClearEditText) findViewById(R.id.sortlist_serach_name);
        currentName = (TextView) findViewById(R.id.sortlist_current_name);
        currentIcon = (IconFontTextView) findViewById(R.id.sortlist_current_icon);
        currentText = (TextView) findViewById(R.id.sortlist_current_text);
        listView = (ListView) findViewById(R.id.sortlist_listview);
        resultListView = (ListView) findViewById(R.id.sortlist_result_listview);
        noDataView = (TextView) findViewById(R.id.sortlist_nodata);
        sideBar = (SideBar) findViewById(R.id.sortlist_sidebar);
        letterDialog = (TextView) findViewById(R.id.sortlist_letter_dialog);

        searchEdit.setOnSearchKeyListener(new ClearEditText.OnSearchKeyListener() {
            @Override
            public void onTextChanged(String text) {
                // Only non-empty text switches views; clearing the text by hand leaves the result
                // list showing until searchReset is called.
                if (text.length() > 0) {
                    showType = 1;
                    listView.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                }
                // The listener hears every change, empty text included, and fills the result
                // adapter itself.
                if (sortListViewListener != null) {
                    sortListViewListener.onTextChanged(text);
                }
            }

            @Override
            public void onClearClick() {
                if (onClearClickListener != null) {
                    onClearClickListener.onClearClick();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sortListViewListener != null) {
                    sortListViewListener.onListItemClickListener(parent, view, position, id);
                }
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sortListViewListener != null) {
                    sortListViewListener.onResultListItemClickListener(parent, view, position, id);
                }
            }
        });
        currentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortListViewListener != null) {
                    // Passes the value shown in the row, as last set by setCurrent.
                    sortListViewListener.onCurrentClick(currentText.getText().toString());
                }
            }
        });
        // SideBar shows this TextView with the touched letter and hides it when the finger lifts.
        sideBar.setTextDialog(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (sortListViewListener != null) {
                    sortListViewListener.onTouchingLetterChanged(letter);
                }
            }
        });
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setSearchResultListAdapter(ListAdapter adapter) {
        resultListView.setAdapter(adapter);
    }

    public void setSortListViewListener(SortListViewListener listener) {
        this.sortListViewListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.onClearClickListener = listener;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
    }

    /**
     * 设置"当前"一行：标题、图标字（0为不显示）与当前值
     */
    public void setCurrent(String label, int iconRes, String value) {
        // Calling setCurrent also shows the row, even if setCurrentVisiable hid it earlier.
        currentLayout.setVisibility(View.VISIBLE);
        currentName.setText(label);
        // 0 is taken as no icon, since Android never assigns 0 as a resource id.
        if (iconRes != 0) {
            currentIcon.setVisibility(View.VISIBLE);
            currentIcon.setText(iconRes);
        } else {
            currentIcon.setVisibility(View.GONE);
        }
        currentText.setText(value);
    }

    public void setCurrentVisiable(int visibility) {
        currentLayout.setVisibility(visibility);
    }

    public void setSearbarVisiable(int visibility) {
        searchBarLayout.setVisibility(visibility);
    }

    public void setSearbarHint(int resId) {
        searchEdit.setHint(resId);
    }

    public void setSortbarVisible(int visibility) {
        sideBarVisibility = visibility;
        sideBar.setVisibility(visibility);
    }

    public void setListViewSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * 搜索无结果时显示无数据提示
     */
    public void setShowNoData(boolean show) {
        // The two views swap: true shows the hint in place of the result list, false shows the
        // list again.
        noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        resultListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setNoDataVisibility(int visibility) {
        noDataView.setVisibility(visibility);
    }

    /**
     * 清空搜索并还原为完整列表
     */
    public void searchReset() {
        showType = 0;
        if (searchEdit.getText().length() > 0) {
            searchEdit.setText("");
        }
        resultListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(sideBarVisibility);
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Returns the full list whatever showType says; getResultListView gives the other one.
     */
    public ListView getShowListView() {
        return listView;
    }

    public ListView getResultListView() {
        return resultListView;
    }

    /**
     * 右侧A-Z索引栏
     */
    public static class SideBar extends View {
        /**
         * 27 slots, A to Z and then # last; drawing and touch both divide the height by this
         * count, so they stay in step.
         */
        private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

        public interface OnTouchingLetterChangedListener {
            void onTouchingLetterChanged(String letter);
        }

        private OnTouchingLetterChangedListener listener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Index of the highlighted slot; -1 while no finger is down.
         */
        private int choose = -1;
        private TextView textDialog;

        public SideBar(Context context) {
            super(context);
        }

        public SideBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setTextDialog(TextView textDialog) {
            this.textDialog = textDialog;
        }

        public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int width = getWidth();
            // Each letter gets an equal slice, e.g. a height of 540 gives 20 px per slot.
            float singleHeight = height / (float) LETTERS.length;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    getResources().getDisplayMetrics()));
            for (int i = 0; i < LETTERS.length; i++) {
                paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
                float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
                // The baseline sits at the bottom of slot i: with 20 px slots, C (i = 2) is drawn
                // at y = 60.
                float y = singleHeight * i + singleHeight;
                canvas.drawText(LETTERS[i], x, y, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Maps the touch to a slot: height 540 and y = 65 give 65 / 540 * 27 = 3.25, truncated
            // to 3, so D. The cast truncates toward zero, so a touch just above the top (y = -10
            // gives -0.5) still lands on A.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Lifting or cancelling clears the highlight and hides the dialog without a letter
            // callback.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.GONE);
                }
                invalidate();
                return true;
            }
            // Reports only a change of slot, so dragging within one letter fires once; touches at
            // or below the bottom (index 27 or more) or well above the top are ignored.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textDialog != null) {
                    textDialog.setText(LETTERS[index]);
                    textDialog.setVisibility(View.VISIBLE);
                }
                invalidate();
            }
            // Returning true for every event keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
