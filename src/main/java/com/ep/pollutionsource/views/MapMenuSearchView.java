/*
 * Combines a search bar and a horizontal menu of business types in one view. Each constructor
 * first runs init, which inflates the layout into this view and binds the adapter, and then
 * setUpView, which attaches listeners to those views. Tapping a menu item marks it selected in
 * TopMenuListAdapter, sets the hint from TypeMenu.TIP_ARRAY at that position and reports the type.
 * Touching the search box reports the selected item along with any sub-type position that
 * setSubTypeIndex stored in selectedMenuMap. Text changes toggle the clear button and are
 * forwarded, and every event goes to one OnMenuSearchListener, which may be unset.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.HorizontalListView;
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.TypeMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapMenuSearchView extends LinearLayout {
    private EditText queryEditText; // 搜索框
    private ImageButton clearSearch; // 清除搜索条
    protected HorizontalListView menuListView; //顶部菜单栏（水平ListView效果）
    protected TopMenuListAdapter menuAdapter; //顶部菜单栏的适配器

    private RelativeLayout searchBarRL;

    private OnMenuSearchListener onMenuSearchListener;

    private Context mContext;
    private TypeMenu.BusnessType mBusnessType = TypeMenu.BusnessType.REPORT_SUGGEST;
    /**
     * Keyed by type enum, so there is one stored entry per type, and a later setSubTypeIndex call
     * for the same type replaces the earlier entry.
     */
    private HashMap<TypeMenu.BusnessType, TypeMenu> selectedMenuMap = new HashMap<>();   //menu ListView的所有item的当前状态


    public MapMenuSearchView(Context context) {
        super(context);
        mContext = context;

        init();
        setUpView();
    }

    public MapMenuSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
        setUpView();
    }

    @SuppressLint("NewApi")
    public MapMenuSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        init();
        setUpView();
    }

    @SuppressLint("NewApi")
    public MapMenuSearchView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;

        init();
        setUpView();
    }

    private void init() {
        // Inflating with this as root attaches the layout to this view and returns this, which is
        // why the cast to LinearLayout holds.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_common_menu1_search_bar, this);

        searchBarRL = (RelativeLayout)view.findViewById(R.id.menusearch_search_layout);
        queryEditText = (EditText)view.findViewById(R.id.menusearch_layout_query);
        clearSearch = (ImageButton)view.findViewById(R.id.menusearch_layout_clear);

        // Looked up on this view itself, which works because the inflated layout is already
        // attached.
        menuListView = (HorizontalListView)findViewById(R.id.menusearch_topmenu);
        menuAdapter = new TopMenuListAdapter(mContext); //创建顶部菜单栏的适配器
        menuListView.setAdapter(menuAdapter);

    }

    private void setUpView() {


        //清楚搜索条按钮监听器
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string first, which hides
                // the button and notifies the listener before onClearSearch runs.
                queryEditText.getText().clear();
                hiddenInput();
                if (onMenuSearchListener != null){
                    onMenuSearchListener.onClearSearch();
                }
            }
        });


        //菜单栏每个项目点击事件
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuAdapter.setOnSelected(position);  //设置点击的项目
                TypeMenu typeMenu = menuAdapter.getItem(position);
                // The hint is picked by list position, so position 1 always uses TIP_ARRAY[1][0]
                // whatever item sits there.
                String searchHint = TypeMenu.TIP_ARRAY[position][0];
                setSearchTextHint(searchHint);  //设置搜索框提示内容


                if (onMenuSearchListener != null){  //回调顶部菜单栏点击事件，类型是的枚举类型（TypeMenu.BusnessType）和类型的名称
                    onMenuSearchListener.onSelectedType(typeMenu, typeMenu.getTypeName());
                }
            }
        });

        queryEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Falls back to sub-type 0 when nothing is selected or no sub-type was stored for
                // the selected type.
                int position = 0;

                TypeMenu mItem = menuAdapter.getSelectedItem();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (onMenuSearchListener != null){  //回调搜索框点击事件，当前菜单项和其子类型位置
                            if (mItem != null && selectedMenuMap.containsKey(mItem.getTypeEnum())) {
                                TypeMenu typeMenu = selectedMenuMap.get(mItem.getTypeEnum());
                                position = typeMenu.getPosition();
                            }
                            // Only ACTION_DOWN is reported. Returning the listener's result lets
                            // it consume the touch so the EditText does not handle it; every other
                            // action returns false and reaches the EditText.
                            return onMenuSearchListener.onSearchClick(mItem, position);
                        }
                        break;
                }
                return false;
            }
        });


        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //如果是输入状态下，执行清除键的显示
                if (editable.length()>0){
                    clearSearch.setVisibility(View.VISIBLE);
                }else {
                    // INVISIBLE keeps the button's space, so the text field does not shift when
                    // the button appears.
                    clearSearch.setVisibility(View.INVISIBLE);
                }
                if (onMenuSearchListener != null){
                    onMenuSearchListener.afterSearchTextChanged(editable.toString());
                }
            }
        });
    }

    public void setMenuVisiable(int visiable){
        menuListView.setVisibility(visiable);
        ((ViewGroup)menuListView.getParent()).setVisibility(visiable);
    }

    public void setSearchVisiable(int visiable){
        searchBarRL.setVisibility(visiable);
    }

    public void setSearchTextClear(){
        queryEditText.getText().clear();
    }

    public void setSearchTextHint(int hintString){
        queryEditText.setHint(hintString);
    }

    public void setSearchTextHint(String hintString){
        queryEditText.setHint(hintString);
    }

    public void setOnMenuSearchListener(OnMenuSearchListener onMenuSearchListener) {
        this.onMenuSearchListener = onMenuSearchListener;
        // Reports the first item at once, so a newly set listener learns the initial type without
        // waiting for a tap.
        if (menuAdapter.getCount()>0){
            TypeMenu typeMenu = menuAdapter.getItem(0);
            this.onMenuSearchListener.onSelectedType(typeMenu, typeMenu.getTypeName());
        }
    }

    /**
     * This overload takes a colour and paints the search bar and the menu, not this view itself.
     */
    public void setBackground(int color) {
        searchBarRL.setBackgroundColor(color);
        menuListView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The resource goes to the two child areas rather than to this view.
        searchBarRL.setBackgroundResource(resid);
        menuListView.setBackgroundResource(resid);
    }

    /**
     * A null or empty list is ignored. With a single item the menu bar is hidden and its first
     * hint is used, so that hint list must not be empty; several items show the bar again. The
     * callback receives MENU_ARRAY[0] as the name, not the item's own name.
     */
    public void setMenuStr(List<TypeMenu> menuStrs){
        if (menuStrs != null && menuStrs.size() > 0){
            if (menuStrs.size() == 1){
                menuListView.setVisibility(View.GONE);
                setSearchTextHint((String) menuStrs.get(0).getHintList().get(0));
                menuAdapter.updateData(menuStrs);
            }else if (menuStrs.size() > 1){
                menuListView.setVisibility(View.VISIBLE);
                menuAdapter.updateData(menuStrs);
            }
            if (onMenuSearchListener != null){
                onMenuSearchListener.onSelectedType(menuStrs.get(0), TypeMenu.MENU_ARRAY[0]);
            }

        }
    }


    class TopMenuListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<TypeMenu> menuModels = new ArrayList<TypeMenu>();
        private Context context;
        private int selectedResource = R.drawable.menu_round_box_round; //预选项背景图片
        /**
         * Starts at -1, so nothing is highlighted and getSelectedItem returns null until an item
         * is tapped.
         */
        private int selectedIndex = -1;//选中项的索引，-1表示未选中


        public TopMenuListAdapter(Context context) {
            super();
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list by reference; selectedIndex is cleared when it no longer fits the list.
         */
        public void updateData(List<TypeMenu> typeMenus){
            if (typeMenus != null){
                this.menuModels = typeMenus;
                // For example, with selectedIndex 3 and a new two-item list the index resets to
                // -1. An index of 1 would be kept and now point at whatever item sits at position
                // 1.
                if (this.selectedIndex >= typeMenus.size()) this.selectedIndex = -1;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return menuModels.size();
        }

        @Override
        public TypeMenu getItem(int position) {
            return menuModels.get(position);
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler viewHodler = null;
            View view = null;

            if (convertView == null) {
                viewHodler = new ViewHodler();

                view = mInflater.inflate(R.layout.pollution_layout_menu_item, null);

                viewHodler.menuName = (TextView) view.findViewById(R.id.menu_name);

                view.setTag(viewHodler);
            } else {
                view = convertView;
                viewHodler = (ViewHodler) view.getTag();
            }


            TypeMenu menuModel = this.getItem(position);
            viewHodler.menuName.setText(menuModel.getTypeName());
            viewHodler.menuName.setTag(menuModel);


            // Rows are recycled, so both branches set the background and text colour. Otherwise a
            // reused row would keep the highlight of the position it showed before.
            if (position == selectedIndex) {
                viewHodler.menuName.setBackgroundResource(selectedResource);
                viewHodler.menuName.setTextColor(Const.MAIN_THEME_COLOR);
            } else {
                viewHodler.menuName.setBackground(null);
                viewHodler.menuName.setTextColor(0xFF9E9E9E);
            }


            return view;
        }

        public void  setOnSelected(int pos){
            // The position comes from the menu's item click, and getSelectedItem trusts it when
            // indexing the list.
            this.selectedIndex = pos;
            this.notifyDataSetChanged();
        }

        public TypeMenu getSelectedItem(){
            if (this.selectedIndex == -1){
                return null;
            }else {
                return this.getItem(this.selectedIndex);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        final class ViewHodler {
            TextView menuName;
        }

    }

    public void setSubTypeIndex(TypeMenu typeMenu,int position, boolean isCheck) {
        // The passed TypeMenu itself is modified and stored, so the caller's object and the map
        // entry are the same instance.
        typeMenu.setPosition(position);
        typeMenu.setCheck(isCheck);
        selectedMenuMap.put(typeMenu.getTypeEnum(), typeMenu);
        System.out.println("======TypeMenu : " + typeMenu.getTypeEnum() +" position ： "+position+ " isCheck ："+isCheck);

    }

    public TypeMenu getCurrentMenu(){
        TypeMenu selectMenu = menuAdapter.getSelectedItem();
        if (selectMenu == null) return null;

        // Prefers the entry stored by setSubTypeIndex for the selected type, which carries its
        // sub-type position and check flag. Without one, the adapter's own item is returned.
        TypeMenu.BusnessType busnessType = menuAdapter.getSelectedItem().getTypeEnum();
        if (selectedMenuMap.containsKey(busnessType)) {
            selectMenu = selectedMenuMap.get(busnessType);
        }
        System.out.println("======TypeMenu : " + selectMenu.getTypeEnum() +" position ： "+selectMenu.getPosition()+ " isCheck ："+selectMenu.isCheck());

        return selectMenu;
    }

    public TypeMenu.BusnessType  getSearchType(){
        return this.mBusnessType;
    }

    public static interface OnMenuSearchListener {
        void onSelectedType(TypeMenu TypeMenu,String typeName); //选择业务类型监听器

        void afterSearchTextChanged(String typeName);   //输入状态下的搜索框字符改变事件

        boolean onSearchClick(TypeMenu typeMenu, int subTypeIndex);  //搜索按钮的事件

        void onClearSearch();   //点击清楚事件
    }


    protected void hiddenInput(){
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (queryEditText != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
