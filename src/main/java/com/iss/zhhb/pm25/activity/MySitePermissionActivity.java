/*
 * Shows two lists of monitoring sites behind a two-button title bar: the sites the current user
 * already holds, and all sites in the current region, where the user can pick sites and submit
 * them as a permission request. onCreate builds the views, fetches the held sites through
 * SysUserHelper and then wires the listeners. Choosing the "all" tab refetches the full list. Each
 * fetched list is grouped under letter header rows by handlerListData before it goes into
 * SiteListAdapter. Typed search text queries the local t_all_point table instead of the server,
 * and the hits show in a second SiteListAdapter. Both SiteListAdapter instances read and write the
 * one outer allSelectMap, so a pick made in the search results also counts on the full list and at
 * submit.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.HasPointsBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.SortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 本地站点的授权
 */
public class MySitePermissionActivity extends BaseActivity {
    /** 父布局 */
    private View rootView;
    /** 当前activity的实例 */
    private Activity mContext;

    /** 全部授权站点ListView */
    private SortListView allSortListView;
    /** 已授权站点ListView */
    private SortListView mySortListView;
    /** 提交按钮 */
    private Button submitBtn;

    /** 全部授权站点Adapter */
    private SiteListAdapter allSiteListAdapter;
    /** 已经授权完毕站点Adapter */
    private MySiteListAdapter mySiteListAdapter;

    /** 搜索结果列表使用的Adapter */
    private SiteListAdapter allResultListAdapter;
    /** 全选/取消 按钮 */
    private Button allSelectBtn;

    /** 全部授权站点选择的数据 */
    private HashMap<String, HasPointsBean> allSelectMap = new HashMap<String, HasPointsBean>();

    /**
     * Order matters: initView must run before setListener, because the listeners are attached to
     * submitBtn, allSelectBtn and the two SortListViews that initView assigns. initData only
     * starts the held-sites request, and its callback fills mySiteListAdapter later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        mContext = this;

        initView();
        initData();
        setListener();
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        // The page layout is inflated without a parent and added to mainContentLayout, which this
        // class uses but does not declare.
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_site_permission, null);
        mainContentLayout.addView(rootView);

        // 设置标题
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE,
                View.GONE, View.GONE, View.GONE);
        baseTitleBar.setRadioButtonText(R.string.request_site_my,
                R.string.request_site_all);

        // 我的站点
        mySortListView = (SortListView) rootView
                .findViewById(R.id.sitepermission_my);
        mySortListView.getShowListView().setDivider(null);
        mySortListView.getResultListView().setDivider(null);
        mySortListView.setSearbarVisiable(View.GONE);
        mySortListView.setCurrentVisiable(View.GONE);
        mySortListView.setSortbarVisible(View.GONE);
        // The held-sites list has its search bar, current bar and sort bar hidden, so its listener
        // below has nothing to react to and stays empty.
        mySiteListAdapter = new MySiteListAdapter();
        mySortListView.setListAdapter(mySiteListAdapter);

        // 全部站点
        allSortListView = (SortListView) rootView
                .findViewById(R.id.sitepermission_all);
        allSortListView.getShowListView().setDivider(null);
        allSortListView.getResultListView().setDivider(null);
        // 屏蔽掉索引
        allSortListView.setSearbarVisiable(View.GONE);
        allSortListView.setCurrentVisiable(View.GONE);
        allSortListView.setSearbarHint(R.string.request_site_search_hint);

        // Two separate SiteListAdapter instances back the full list and the search results. They
        // hold their own rows and letter positions but share allSelectMap, so a site selected in
        // either one shows as selected in both.
        allSiteListAdapter = new SiteListAdapter();
        allSortListView.setListAdapter(allSiteListAdapter);

        allResultListAdapter = new SiteListAdapter();
        allSortListView.setSearchResultListAdapter(allResultListAdapter);

        // 底部提交按钮
        submitBtn = (Button) rootView
                .findViewById(R.id.sitepermission_subbtn);

        // 全选/取消 按钮
        allSelectBtn = baseTitleBar.getRightButton();
    }

    /**
     * 设置监听事件
     */
    @Override
    protected void setListener() {
        // 标题栏返回按钮
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题栏切换我的站点和全部审批
        baseTitleBar
                .setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {

                        // 我的
                        if (checkedId == R.id.radiobutton_zikong) {
                            baseTitleBar.radioAll.setTextColor(getResources()
                                    .getColor(R.color.white));
                            baseTitleBar.radioZiKong.setTextColor(getResources()
                                    .getColor(R.color.title_green));

                            // Switching to "my sites" hides the select-all and submit buttons,
                            // which only act on the full list, and swaps which SortListView is
                            // visible.
                            allSelectBtn.setVisibility(View.GONE);
                            submitBtn.setVisibility(View.GONE);
                            mySortListView.setVisibility(View.VISIBLE);
                            allSortListView.setVisibility(View.GONE);

                            // Clears any search still active on the hidden full list, so the list
                            // is back to its unfiltered state when the user returns to it.
                            allSortListView.searchReset();
                        } else if (checkedId == R.id.radiobutton_all) { // 全部
                            baseTitleBar.radioAll.setTextColor(getResources()
                                    .getColor(R.color.title_green));
                            baseTitleBar.radioZiKong.setTextColor(getResources()
                                    .getColor(R.color.white));

                            // Each time the "all" tab is chosen, the button text goes back to "全选"
                            // and the full list is fetched again. The click handler of
                            // allSelectBtn reads its next action from this text.
                            allSelectBtn.setVisibility(View.VISIBLE);
                            allSelectBtn.setText("全选");
                            onLoading();
                            requestAllSite();
                            submitBtn.setVisibility(View.VISIBLE);
                            allSortListView.setVisibility(View.VISIBLE);
                            mySortListView.setVisibility(View.GONE);
                            mySortListView.searchReset();
                        }

                    }
                });

        // ListView的item点击事件
        mySortListView
                .setSortListViewListener(new SortListView.SortListViewListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                    }

                    @Override
                    public void onListItemClickListener(AdapterView<?> parent,
                            View view, int position, long id) {
                    }

                    @Override
                    public void onCurrentClick(String str) {
                    }

                    @Override
                    public void onTextChanged(String text) {
                    }

                    @Override
                    public void onResultListItemClickListener(
                            AdapterView<?> parent, View view, int position,
                            long id) {
                    }
                });

        // ListView的item点击事件
        allSortListView
                .setSortListViewListener(new SortListView.SortListViewListener() {

                    // 查询结果的ListView的item点击事件
                    @Override
                    public void onResultListItemClickListener(
                            AdapterView<?> parent, View view, int position,
                            long id) {
                        // The position is an index into the result adapter's own rows. Header rows
                        // are ignored by selectItem, and a picked site goes into the shared
                        // allSelectMap.
                        allResultListAdapter.selectItem(position);
                    }

                    // onTouchingLetterChanged
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        SiteListAdapter adapter = null;
                        // 判断当前的显示list类型
                        int showType = allSortListView.getShowType();
                        // A show type of 0 selects the full-list adapter, and any other value
                        // selects the result adapter. The letter is then looked up in whichever
                        // list is on screen.
                        if (showType == 0) {
                            adapter = allSiteListAdapter;
                        } else { // 显示Filter
                            adapter = allResultListAdapter;
                        }

                        if (adapter != null) {
                            // 根据筛选字母找
                            int position = adapter.getTargetPosition(s);
                            // getTargetPosition falls back to the last found position when the
                            // letter has no header, so the list stays where it was instead of
                            // jumping to the top.
                            allSortListView.setListViewSelection(position);
                        }
                    }

                    // item点击事件
                    @Override
                    public void onListItemClickListener(AdapterView<?> parent,
                            View view, int position, long id) {
                        allSiteListAdapter.selectItem(position);
                    }

                    // 监听输入框文字的变化
                    @Override
                    public void onTextChanged(String text) {
                        // 当前的输入是否为空
                        if ((text.toString() == null)
                                || ("".equals(text.toString()))) {
                            // 重置当前筛选状态
                            allSortListView.searchReset();
                            // Empty text ends the search and returns here without querying the
                            // local table.
                            return;
                        }

                        // 查询当前结果
                        List<HasPointsBean> filterList = getResultList(text
                                .toString());
                        // 用筛选的结果判断，是否显示界面中无数据的View
                        if (filterList.size() == 0) {
                            // With no hits, only the no-data flag is set, and the result adapter
                            // is not touched.
                            allSortListView.setShowNoData(true);
                        } else {
                            allSortListView.setShowNoData(false);
                            // 处理数据排序
                            List<HasPointsBean> handlerResultListData = handlerListData(filterList);
                            // 更新显示的结果集
                            allResultListAdapter
                                    .updateData(handlerResultListData);
                            // 刷新结果列表
                            allResultListAdapter.notifyDataSetChanged();

                            // Hits are regrouped by handlerListData, so the result list gets
                            // letter header rows in the same way as the full list.
                            if (allResultListAdapter.getCount() == 0) {
                                allSortListView
                                        .setNoDataVisibility(View.VISIBLE);
                            } else {
                                allSortListView.setNoDataVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCurrentClick(String str) {
                    }

                });

        // 提交点击事件
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拿到所有的选中站点的集合
                HashMap<String, HasPointsBean> newSelectedAllMap = allSiteListAdapter
                        .getSelectedMap();

                // Returning here keeps the comma trimming below from running on an empty string.
                if (newSelectedAllMap.size() == 0) {
                    ToastUtil.showShortToast(mContext, "请先选择未授权站点！");
                    return;
                }

                // The selected ids are joined with commas. For keys "12" and "15" the loop builds
                // "12,15," and the substring drops the last comma to give "12,15". Order follows
                // HashMap iteration, which is unspecified.
                String pointId = "";
                Iterator<String> pointerator = newSelectedAllMap.keySet().iterator();
                while (pointerator.hasNext()) {
                    pointId = pointId + (String) pointerator.next() + ",";
                }

                pointId = pointId.substring(0, pointId.length() - 1);
                postRequestPermission(pointId);
            }
        });

        // 点击cancle事件
        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            boolean isAllSelect = true;

            @Override
            public void onClick(View v) {
                // The action is decided from the button's current text on every click, not from
                // the field, so "全选" selects all and switches the label to "取消", and the next
                // click clears the selection.
                isAllSelect = "全选".equals(((Button) v).getText().toString());
                if (isAllSelect) {
                    ((Button) v).setText("取消");
                } else {
                    ((Button) v).setText("全选");
                }

                // Only the full-list adapter is walked. Because the map is shared, the result list
                // also reflects the change the next time it redraws.
                allSiteListAdapter.selectAllItem(isAllSelect);

                isAllSelect = !isAllSelect;
            }
        });
    }

    /**
     * 根据传入的text，在点位库中查询
     * 
     * @param text
     * @return
     */
    public List<HasPointsBean> getResultList(String text) {

        // Runs synchronously on the calling thread against the local database. It matches the text
        // anywhere in pointName or pinyin and returns rows ordered by pinyin, with no header rows
        // added.
        List<HasPointsBean> resultList = new ArrayList<HasPointsBean>();

        // 转义双引号，防止拼接进SQL
        String keyword = text.replace("\"", "\"\"");
        // Each double quote is doubled so it stays inside the double-quoted LIKE pattern. For
        // example, a"b becomes a""b. The % and _ wildcards are not escaped, so a typed % matches
        // any run of characters.
        String sql = "select * from t_all_point where pointName like \"%"
                + keyword + "%\"" + " or pinyin like \"%" + keyword
                + "%\" order by pinyin";
        // A null cursor yields an empty list. When the cursor is not null, it is closed after all
        // rows are read.
        Cursor cursor = DbHelper.getInstance(this).execQuerySQL(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HasPointsBean data = new HasPointsBean();
                data.setId(cursor.getString(cursor.getColumnIndex("id")));
                data.setPointName(cursor.getString(cursor
                        .getColumnIndex("pointName")));
                data.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                data.setPointId(cursor.getString(cursor.getColumnIndex("pointId")));

                resultList.add(data);
            }
            cursor.close();
        }

        return resultList;
    }

    /**
     * Only the held-sites request is made here. The full list is not loaded until the "all" tab is
     * chosen.
     */
    @Override
    protected void initData() {
        // 显示loading
        onLoading();
        // 请求已授权站点
        requestMySite();

    }

    /**
     * 请求已授权站点
     */
    private void requestMySite() {
        // 已授权站点
        SysUserHelper.getInstance().getUserPointListByUserId(mContext,
                new SysUserHelper.OnUserPointListByUserIdCallBack() {
                    // Any code other than "1" leaves the previous rows in the adapter. The loading
                    // state ends in both cases, and the no-data view follows the resulting row
                    // count.
                    @Override
                    public void onUserPointListByUserIdCallBack(String code,
                            List<HasPointsBean> list) {
                        // 更新扩展UI
                        if ("1".equals(code)) {
                            mySiteListAdapter.updateData(list);
                        }

                        // 加载完毕
                        onLoadingCompleted();
                        // 显示是否无数据界面
                        if (mySiteListAdapter.getCount() == 0) {
                            mySortListView.setNoDataVisibility(View.VISIBLE);
                        } else {
                            mySortListView.setNoDataVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 请求全部站点
     */
    private void requestAllSite() {
        // The request is scoped to the current region code and user id, with an empty pointName so
        // that no name filter is applied.
        HashMap<String, String> map = new HashMap<String, String>();
        String currentUserId = BaseHelper.getInstance().getCurrentUserId(
                mContext);
        map.put("pointRegionCode",
                ZHHBPM25Application.getCurrentRegionCode());
        map.put("pointName", "");
        map.put("userId", currentUserId);

        // 全部站点
        SysUserHelper.getInstance().getUserPointList(mContext, map,
                new SysUserHelper.OnUserPointListCallBack() {

                    @Override
                    public void onUserPointListCallBack(String code,
                            List<HasPointsBean> list) {

                        // 更新扩展UI
                        if ("1".equals(code)) {
                            // On success, the rows are grouped with letter headers before they
                            // replace the adapter's data.
                            List<HasPointsBean> handlerListData = handlerListData(list);
                            allSiteListAdapter.updateData(handlerListData);
                        } else {
                            // 失败时清空列表
                            List<HasPointsBean> emptyList = new ArrayList<HasPointsBean>();
                            emptyList.clear();

                            // On failure, an empty list goes through the same path, so the full
                            // list is cleared and the no-data view below becomes visible.
                            List<HasPointsBean> handlerListData = handlerListData(emptyList);
                            allSiteListAdapter.updateData(handlerListData);
                        }

                        // 加载完毕
                        onLoadingCompleted();
                        // 显示是否无数据界面
                        if (allSiteListAdapter.getCount() == 0) {
                            allSortListView.setNoDataVisibility(View.VISIBLE);
                        } else {
                            allSortListView.setNoDataVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 处理监测点位排序
     * 
     * @param dataList
     * @return
     */
    private List<HasPointsBean> handlerListData(List<HasPointsBean> dataList) {
        // Inserts a header row (TAG_TYPE 0, pointName set to the letter) before the first site
        // whose pinyin starts with each letter. For pinyin beijing, baoding, chengde, the output
        // is [B, beijing, baoding, C, chengde]. The input must already be ordered by pinyin: a
        // letter that shows up again later gets no new header. Every bean needs a non-empty
        // pinyin, because charAt(0) throws on an empty string.
        List<HasPointsBean> resultList = new ArrayList<HasPointsBean>();
        List<String> letterList = new ArrayList<String>();
        String tip = "";

        for (HasPointsBean bean : dataList) {
            tip = String.valueOf(bean.getPinyin().charAt(0));
            tip = tip.toUpperCase();

            // letterList tracks the letters already seen, so each letter gets only one header row.
            if (!letterList.contains(tip)) {
                HasPointsBean bean_tip = new HasPointsBean();
                bean_tip.TAG_TYPE = 0;
                bean_tip.setPointName(tip.toUpperCase());

                resultList.add(bean_tip);
                letterList.add(tip);
            }

            resultList.add(bean);
        }

        return resultList;
    }

    /**
     * 申请授权站点
     * 
     * @param pointIds
     */
    private void postRequestPermission(final String pointIds) {
        // loading
        onLoading();
        // The comma-joined ids are sent in one request. The loading state ends whatever code comes
        // back.
        SysUserHelper.getInstance().AddNewUserPoints(mContext, pointIds,
                new SysUserHelper.OnAddNewUserPointsCallBack() {

                    @Override
                    public void onAddNewUserPointsCallBack(String code) {
                        if ("1".equals(code)) { // 后台返回成功
                            System.out.println(" postRequestPermission : "
                                    + pointIds + " SUCCESS!");

                            // On success, checking the "my" radio button fires the tab listener,
                            // which hides the full list. The selection is then cleared and the
                            // held sites are fetched again, so the new grants show up.
                            baseTitleBar.radioZiKong.setChecked(true);
                            allSelectMap.clear();
                            requestMySite();

                        }
                        onLoadingCompleted();

                    }

                });
    }

    /**
     * 网络状态改变
     */
    @Override
    protected void onNetStateChanged(boolean isNetStateGood) {
        // 更新titlebar的网络状态
        baseTitleBar.setNetWorkState(isNetStateGood);
    }

    // =====================================
    // =========== 站点内部Adapter =========
    // =====================================
    /**
     * 全部/结果 列表的Adapter
     */
    class SiteListAdapter extends BaseAdapter {
        /** 拿到所有站点ListView的集合 */
        private List<HasPointsBean> allSiteList = new ArrayList<HasPointsBean>();
        /** 存储key为字母,value为position的HashMap */
        private HashMap<String, Integer> letterPositionMap = new HashMap<String, Integer>();
        /** 拿到所有字母的数据集合 */
        private List<String> letterList = new ArrayList<String>();
        /** 筛选的时候，改变位置 */
        private int lastTarget = 0;

        /** 加载原始数据，并作为过滤源 */
        public void setOrignData(List<HasPointsBean> orginList) {
            // Appends the given rows to the current list instead of replacing them. It also
            // rebuilds letterList and the letter-to-position map, using indexes taken from
            // orginList. Those indexes match the adapter rows only when the adapter was empty
            // before the call.
            letterList.clear();
            letterPositionMap.clear();

            for (int i = 0; i < orginList.size(); i++) {
                HasPointsBean bean = orginList.get(i);
                if (bean.TAG_TYPE == 0) {
                    letterPositionMap.put(bean.getPointName(), i);
                    // 根据上面的数据完成LetterList
                    if (!letterList.contains(bean.getPointName())) {
                        letterList.add(bean.getPointName());
                    }
                }
            }

            // The list is filled only after the maps are rebuilt, so getTargetPosition and the
            // rows change together before the redraw.
            allSiteList.addAll(orginList);
            notifyDataSetChanged();
        }

        /** 更新数据-getItem有变化 */
        public void updateData(List<HasPointsBean> updateList) {
            // A null list is ignored and keeps the current rows. Otherwise, header positions are
            // recorded as indexes into updateList, and after the three list calls below the
            // adapter holds exactly the rows of updateList.
            if (updateList != null) {

                letterPositionMap.clear();

                for (int i = 0; i < updateList.size(); i++) {
                    HasPointsBean bean = updateList.get(i);
                    if (bean.TAG_TYPE == 0) {
                        letterPositionMap.put(bean.getPointName(), i);
                    }
                }

                allSiteList.addAll(updateList);
                allSiteList.clear();
                allSiteList.addAll(updateList);
                notifyDataSetChanged();
            }
        }

        /** 根据筛选字母找 */
        public int getTargetPosition(String key) {

            // Returns the position of the header row for the letter. For an unknown letter it
            // returns the last position found, which starts at 0. With headers B at 0 and C at 3,
            // "C" gives 3 and a later "Z" gives 3 again.
            if (letterPositionMap.containsKey(key)) {
                lastTarget = letterPositionMap.get(key);
            }

            return lastTarget;
        }

        public List<HasPointsBean> getData() {
            return allSiteList;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the bean's TAG_TYPE, and getView uses it to decide
            // whether the next row is a header.
            return getItem(position).TAG_TYPE;
        }

        /** 全选/取消全选 */
        public void selectAllItem(boolean isSelectAll) {
            // Every row is walked, header rows included. A row is added only when its id is not
            // null, and clearing removes each row's id from the shared map.
            for (HasPointsBean bean : allSiteList) {
                if (isSelectAll && bean.getId() != null) {
                    allSelectMap.put(bean.getId(), bean);
                } else {
                    allSelectMap.remove(bean.getId());
                }
            }
            notifyDataSetChanged();
        }

        /** 记录选择的item */
        public void selectItem(int position) {
            HasPointsBean item = getItem(position);
            // Taps on header rows do nothing. For site rows, the id is toggled in and out of the
            // shared map, and the list redraws so the dot image updates.
            if (item.TAG_TYPE == 0) {
                return;
            } else {
                if (allSelectMap.containsKey(item.getId())) {
                    allSelectMap.remove(item.getId());
                } else {
                    allSelectMap.put(item.getId(), item);
                }
                // 刷新界面
                notifyDataSetChanged();
            }
        }

        /** 获取选中的站点 */
        public HashMap<String, HasPointsBean> getSelectedMap() {
            // Returns the outer allSelectMap itself, so the result adapter returns the same map.
            return allSelectMap;
        }

        @Override
        public int getCount() {
            return allSiteList.size();
        }

        @Override
        public HasPointsBean getItem(int position) {
            return allSiteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler viewHodler = null;
            View view = null;
            // New rows are inflated once, and their child views are cached in a ViewHodler stored
            // as the view's tag. Recycled rows reuse that holder.
            if (convertView == null) {
                viewHodler = new ViewHodler();
                view = mInflater.inflate(R.layout.layout_site_permission, null);

                viewHodler.letterTextView = (TextView) view
                        .findViewById(R.id.listsite_letter);

                viewHodler.pointLayout = (RelativeLayout) view.findViewById(R.id.listsite_name_layout);
                viewHodler.nameTextView = (TextView) view
                        .findViewById(R.id.listsite_name);
                viewHodler.timeTextView = (TextView) view
                        .findViewById(R.id.listsite_time);
                viewHodler.selectDotImageView = (ImageView) view
                        .findViewById(R.id.listsite_select_dot);

                viewHodler.mLine = view
                .findViewById(R.id.listsite_line);

                view.setTag(viewHodler);

            } else {
                view = convertView;
                viewHodler = (ViewHodler) view.getTag();

            }

            // 从集合中拿到对象的信息给布局中的对象赋值
            HasPointsBean bean = allSiteList.get(position);
            viewHodler.nameTextView.setText(bean.getPointName());

            // A recycled view may have been a header row or a site row before, so each branch sets
            // the visibility of the letter, the site layout and the line again.
            if (bean.TAG_TYPE == 0) {
                // 设置字母
                viewHodler.letterTextView.setText(bean.getPointName());
                viewHodler.letterTextView.setVisibility(View.VISIBLE);
                viewHodler.pointLayout.setVisibility(View.GONE);
                viewHodler.mLine.setVisibility(View.GONE);
                

            } else {
                viewHodler.letterTextView.setVisibility(View.GONE);
                viewHodler.pointLayout.setVisibility(View.VISIBLE);
                //选中
                viewHodler.selectDotImageView.setVisibility(View.VISIBLE);
                // The dot shows on or off depending only on whether the row's id is in the shared
                // map, so selections made in either list appear here.
                if (allSelectMap.containsKey(bean.getId())) {
                    viewHodler.selectDotImageView
                            .setBackgroundResource(R.drawable.radiobutton_on);
                } else {
                    viewHodler.selectDotImageView
                            .setBackgroundResource(R.drawable.radiobutton_off);
                }
                // The separator line is shown by default and hidden when the following row is a
                // header, so no line sits right above a letter header. The bounds check skips this
                // for the last row.
                viewHodler.mLine.setVisibility(View.VISIBLE);
                //下一项为字母索引时隐藏分割线
                if(getCount() > (position + 1)){
                    if (getItemViewType(position + 1) == 0) {
                        viewHodler.mLine.setVisibility(View.GONE);
                    }
                }

            }

            return view;
        }

    }

    /**
     * 全部/结果 列表中显示的视图对象
     */
    final class ViewHodler {
        /** 字母索引 */
        TextView letterTextView;
        /** 画线 */
        View mLine;
        /** 名称 */
        TextView nameTextView;
        /** 时间 */
        TextView timeTextView;
        /**
         * Filled only by MySiteListAdapter. SiteListAdapter leaves it unset and does not use it.
         */
        TextView stateImageView;
        /** 选中按钮 */
        ImageView selectDotImageView;
        /**布局**/
        RelativeLayout pointLayout;
    }

    // =====================================
    // =========== 已授权站点内部Adapter =========
    // =====================================
    /**
     * 已授权站点列表的Adapter
     */
    class MySiteListAdapter extends BaseAdapter {
        /** 我的站点 */
        private ArrayList<HasPointsBean> siteList = new ArrayList<HasPointsBean>();

        /** 更新数据-getItem有变化 */
        public void updateData(List<HasPointsBean> updateList) {
            // A null list leaves the current rows in place. Otherwise, the rows are replaced
            // completely, with no header rows added.
            if (updateList != null) {
                siteList.clear();
                siteList.addAll(updateList);
                notifyDataSetChanged(); // 通知数据已经改变
            }
        }

        public List<HasPointsBean> getData() {
            return siteList;
        }

        @Override
        public int getCount() {
            return siteList.size();
        }

        @Override
        public HasPointsBean getItem(int position) {
            return siteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler viewHodler = null;
            View view = null;
            // Only the name, time and state views are looked up here. The letter, line, dot and
            // layout fields of the holder stay null in this adapter.
            if (convertView == null) {
                viewHodler = new ViewHodler();
                view = mInflater.inflate(R.layout.layout_site_permission, null);

                viewHodler.nameTextView = (TextView) view
                        .findViewById(R.id.listsite_name);
                viewHodler.timeTextView = (TextView) view
                        .findViewById(R.id.listsite_time);
                viewHodler.stateImageView = (TextView) view
                        .findViewById(R.id.listsite_state);

                view.setTag(viewHodler);

            } else {
                view = convertView;
                viewHodler = (ViewHodler) view.getTag();

            }

            // 拿到对象查看数据
            HasPointsBean bean = siteList.get(position);
            viewHodler.nameTextView.setText(bean.getPointName());

            // 待授权
            if (bean.getStatus() == 0) {
                // The state view is shown for sites whose status is 0 and hidden for any other
                // status, and it is set on every bind because rows are recycled.
                viewHodler.stateImageView.setVisibility(View.VISIBLE);
            } else {
                viewHodler.stateImageView.setVisibility(View.GONE);
            }

            return view;
        }

    }
}
