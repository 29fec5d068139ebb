/*
 * Lets the user pick a staff member to hand a task over to. It fetches a department tree, turns
 * each top-level department into a tab holding a pull-to-refresh list, and fills the current tab
 * with the users returned for a department and the role id passed in the launching intent.
 * requestGridData runs first, and its callback builds the tabs with setHeaderView, adds
 * sub-department chips with setHeaderData, then loads the first department's users. Tab changes
 * and chip taps both go through requestUserList, which writes into the per-tab collections indexed
 * by CURRENT_STATE. Tapping a user returns it to the caller with result code 32 and closes the
 * screen.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.PulltoRefreshViewPagerAdapter;
import com.iss.zhhb.pm25.adapter.TurnDoListViewAdapter;
import com.iss.zhhb.pm25.adapter.ViewPageAdapter;
import com.iss.zhhb.pm25.bean.OfficeBean;
import com.iss.zhhb.pm25.bean.OfficeUser;
import com.iss.zhhb.pm25.util.TaskHelper;
import com.iss.zhhb.pm25.view.FlowLinearLayout;
import com.iss.zhhb.pm25.view.MyViewPager;
import com.shizhefei.view.ScrollIndicatorViewAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 转办界面
 */
public class TurnDoActivity extends BaseActivity {
    private Context mContext;


    private ScrollIndicatorView indicator;
    /**
     * ViewPager
     */
    private MyViewPager mViewPager;
    /**
     * 页卡适配器
     */
    private ViewPageAdapter pageAdapter;

    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorViewAdapter tabsAdapter;

    //ListView容器
    private List<PullToRefreshListView> pmRefreshViewLists = new ArrayList<>();
    /**
     * pmList, pmListAdapters, pmRefreshViewLists, layoutList and positionList are parallel lists
     * with one entry per tab, appended together in setHeaderView, so index i in each refers to the
     * same department tab.
     */
    private ArrayList<List<OfficeUser>> pmList = new ArrayList<>();
    private ArrayList<TurnDoListViewAdapter> pmListAdapters = new ArrayList<>();
    /**
     * 列表头布局容器
     */
    private List<LinearLayout> layoutList = new ArrayList<>();


    /**
     * 无数据更新数据
     */
    private NoDataLoadingView noDataLoading;

    /**
     * 当前页码
     */
    private int CURRENT_PAGE = 1;

    /**
     * 当前tab标志
     */
    private int CURRENT_STATE = 0;

    private List<OfficeBean> officeList;
    /**
     * Holds the last successful user response; item clicks read from it, so it must match what the
     * visible tab shows.
     */
    private List<OfficeUser> userList;
    //记录部门分类中选中子项
    private List<Integer> positionList;
    /**
     * Read from the launching intent and sent with every user-list request; it stays null if the
     * caller did not supply it.
     */
    private String roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before setListener and initData run, because both use the title
        // bar, indicator and pager that initView inflates.
        mContext = this;
        ZHHBPM25Application.addActivity(this);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {

        //加载视图
        View view = LayoutInflater.from(this).inflate(R.layout.activity_turn_do, null);

        mainContentLayout.addView(view);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle("转办");

        indicator = (ScrollIndicatorView) view.findViewById(R.id.alarm_list_scrolltabs);
        indicator.setScrollBar(new ColorBar(mContext, Color.rgb(43, 174, 93), 3));//设置滚动大小

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.title_green, R.color.gray_font));//滑动指示器监听


        mViewPager = (MyViewPager) view.findViewById(R.id.chart_pager);
        mViewPager.setPadding(0, 0, 0, 0);// 有padding的时候，会出现滑动后的左右两边出现
        // padding页面是上一个view对象（应该是做了缓存）。
        mViewPager.setOffscreenPageLimit(1);

        //无数据提示
        noDataLoading = (NoDataLoadingView) view.findViewById(R.id.common_base_nodata_loading);
    }

    @Override
    protected void initData() {
        officeList = new ArrayList<>();
        userList = new ArrayList<>();
        positionList = new ArrayList<>();
        // Created empty so the page-change listener and chip clicks have lists to index before the
        // department response replaces officeList.
        roleId = getIntent().getStringExtra("roleId");
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        // A tab change resets the selection state and reloads users for that tab: tab 0 uses the
        // first department's own id, and any other tab uses the chip remembered in positionList
        // for that tab.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                CURRENT_STATE = currentItem ;
                CURRENT_PAGE = 1;

                PullToRefreshListView pullToRefreshListView = pmRefreshViewLists.get(CURRENT_STATE);

                // Ends any pull animation still running on the newly shown list so it does not
                // stay stuck in the refreshing state.
                if (pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                }
                if (CURRENT_STATE == 0) {
                    requestUserList(officeList.get(0).getId());
                } else {
                    // p is the chip last tapped on this tab, or 0 if the user never tapped one;
                    // e.g. returning to tab 2 after choosing its third chip requests child 2
                    // again.
                    int p = positionList.get(CURRENT_STATE);
                    // A department with no children has no chips, so no request is made and the
                    // tab keeps whatever it last showed.
                    if (null != officeList.get(CURRENT_STATE).getChildren() && officeList.get(CURRENT_STATE).getChildren().size() > 0) {
                        String deptId = officeList.get(CURRENT_STATE).getChildren().get(p).getId();
                        requestUserList(deptId);
                    }
                }
            }
        });
        requestGridData();
    }

    /**
     * 设置部门分类
     *
     * @param data 数据源
     */
    private void setHeaderView(final List<OfficeBean> data) {
        // Builds one tab per department, each with its own backing list, adapter, list view and
        // header container, all appended at the same index i.
        String[] tabNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            ArrayList<OfficeUser> goodsLists = new ArrayList<>();
            pmList.add(goodsLists);
            TurnDoListViewAdapter pmListViewAdapter = new TurnDoListViewAdapter(mContext, goodsLists);
            pmListAdapters.add(pmListViewAdapter);
            PullToRefreshListView refreshListView = new PullToRefreshListView(mContext);
            // Each row list is created empty and shared by reference with its adapter, so later
            // clear/addAll on pmList updates the view after notifyDataSetChanged.
            refreshListView.setShowDividers(2);

            refreshListView.setOnRefreshListener(mRefreshListener);
            refreshListView.getRefreshableView().setOnItemClickListener(mOnListItemClick);
            refreshListView.setAdapter(pmListViewAdapter);

            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.setDividerDrawable(null);
            refreshListView.getRefreshableView().setDividerHeight(0);
            refreshListView.setScrollBarStyle(0);
            refreshListView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            ListView listView = refreshListView.getRefreshableView();
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);

            // This header container is filled later by setHeaderData with the chips; it is added
            // as a list header so it scrolls with the rows.
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(20, 10, 20, 0);
            listView.addHeaderView(layout);
            layoutList.add(layout);
            pmRefreshViewLists.add(refreshListView);
            tabNames[i] = data.get(i).getName();
            // Every tab starts with its first chip selected, matching setFlowChildSelected(0, ...)
            // in setHeaderData.
            positionList.add(0);
        }

        // The same pmRefreshViewLists list backs both the tab adapter and the pager adapter, so
        // tab i and page i show the same list.
        tabsAdapter = new ScrollIndicatorViewAdapter(mContext, (ScrollIndicatorView) indicator, tabNames, pmRefreshViewLists, getResources().getColor(R.color.title_green), getResources().getColor(R.color.gray_font), getResources().getColor(R.color.title_green));

        mViewPager.setAdapter(new PulltoRefreshViewPagerAdapter(pmRefreshViewLists));

        indicatorViewPager.setAdapter(tabsAdapter);
    }


    /**
     * 设置部门分类内容
     */
    private void setHeaderData(final List<OfficeBean> data) {
        //第一项为全部不添加数据
        for (int i = 0; i < data.size(); i++) {
            // Tab 0 gets no chips and no divider; its header container stays empty.
            if (i != 0) {
                final FlowLinearLayout flowLayout = new FlowLinearLayout(mContext);
                flowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                final OfficeBean office = data.get(i);
                for (int j = 0; null != office.getChildren() && j < office.getChildren().size(); j++) {
                    TextView text = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_textview, null);
                    text.setText(data.get(i).getChildren().get(j).getName());
                    // The chip index is stored as the tag so the shared click handler can tell
                    // which child was tapped.
                    text.setTag(j);
                    text.setLeft(10);
                    text.setTop(10);

                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = (int) view.getTag();

                            // The selection is stored under CURRENT_STATE, the tab showing when
                            // the chip is tapped, which is the tab whose header holds this chip.
                            positionList.set(CURRENT_STATE, position);
                            setFlowChildSelected(position, flowLayout);
                            String deptId = office.getChildren().get(position).getId();
                            requestUserList(deptId);
                        }
                    });
                    flowLayout.addView(text);
                }
                // Highlights the first chip, which is also the child a tab change requests before
                // any chip is tapped.
                setFlowChildSelected(0, flowLayout);
                layoutList.get(i).addView(flowLayout);
                // A 10-pixel band in the background colour, 20 pixels below the chips, separates
                // the header from the user rows.
                View line = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
                layoutParams.setMargins(0, 20, 0, 0);
                line.setLayoutParams(layoutParams);
                line.setBackgroundColor(getResources().getColor(R.color.app_background_color));
                layoutList.get(i).addView(line);
            }
        }
    }

    /**
     * 选中某项指标
     *
     * @param index      选中下标
     * @param layoutView 布局View
     */
    private void setFlowChildSelected(int index, FlowLinearLayout layoutView) {

        // Every child is assumed to be a TextView; exactly the one at index is styled as selected
        // and all others as unselected, and an index beyond the child count leaves all unselected.
        for (int i = 0; i < layoutView.getChildCount(); i++) {
            TextView view = (TextView) layoutView.getChildAt(i);

            if (index == i) {
                view.setBackgroundResource(R.drawable.shape_factor_selelcted);
                view.setTextColor(getResources().getColor(R.color.white));
            } else {
                view.setBackgroundResource(R.drawable.shape_factor_panel_unselelct);
                view.setTextColor(getResources().getColor(R.color.gray_font));
            }
        }
    }


    @Override
    protected void setListener() {

        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TurnDoActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean isNetConnect) {

    }


    /**
     * 网格分类列表
     */
    private void requestGridData() {
        TaskHelper.getInstance().getGrideOfficeList(mContext, new TaskHelper.OnGrideOfficeListCallback() {
            @Override
            public void getGrideOfficeListCallback(String resultCode, List<OfficeBean> list) {
                // Only result code "1" builds the tabs; any other code leaves the screen with no
                // tabs and no request.
                if ("1".equals(resultCode)) {
                    officeList = list;
                    setHeaderView(list);
                    setHeaderData(list);
                    // The first load uses the first department's own id, the same request a return
                    // to tab 0 makes.
                    requestUserList(list.get(0).getId());
                }
            }
        });

    }

    /**
     * 请求人员列表
     */
    private void requestUserList(String deptId) {
        // The loading indicator is shown for each request and is dismissed in the callback before
        // the stale-tab check, so a dropped response still clears it.
        onLoading();
        final int requestState = CURRENT_STATE;
        TaskHelper.getInstance().getOfficeUserList(mContext, deptId, roleId, new TaskHelper.OnOfficeUserListCallback() {
            @Override
            public void getOfficeUserListCallback(String resultCode, List<OfficeUser> officeUsers) {
                onLoadingCompleted();
                // A response that arrives after the tab changed is dropped.
                if (requestState != CURRENT_STATE) {
                    return;
                }
                if ("1".equals(resultCode)) {
                    // Only a successful response replaces userList, and the tab's own backing list
                    // receives a separate copy of its items.
                    userList = officeUsers;
                    // The response lands in the tab that was current when it was requested.
                    pmList.get(CURRENT_STATE).clear();
                    pmList.get(CURRENT_STATE).addAll(officeUsers);
                    pmListAdapters.get(CURRENT_STATE).notifyDataSetChanged();
                } else {
                    // Any result code other than "1" empties both userList and the current tab, so
                    // the adding back of userList adds nothing.
                    userList.clear();
                    pmList.get(CURRENT_STATE).clear();
                    pmList.get(CURRENT_STATE).addAll(userList);
                    pmListAdapters.get(CURRENT_STATE).notifyDataSetChanged();
                }

                // The no-data view follows userList: an empty success or a failure shows the
                // no-data message, otherwise it is hidden.
                if (userList.size() == 0) {
                    noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_no_data));
                }
                else {
                    //数据加载成功
                    noDataLoading.loadSuccess();
                }
            }
        });
    }

    /**
     * 点击跳转（传递人员信息）
     */

    private AdapterView.OnItemClickListener mOnListItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first two positions are not user rows and are ignored; position 2 maps to
            // userList index 0, position 5 to index 3.
            int pos = position - 2;
            if (pos < 0) {
                return;
            }
            Intent intent = new Intent(mContext, TaskDetailActivity.class);
            // The chosen OfficeUser is cast to Serializable to travel as the result extra; the
            // intent serves only as result data here.
            intent.putExtra("OfficeUser", (Serializable)userList.get(pos));
            // Result code 32 is what the caller receives along with the selected user before this
            // screen closes.
            setResult(32,intent);
            TurnDoActivity.this.finish();
        }


    };

    /**
     * 刷新View
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
            // Only the pull labels are updated; the listener starts no data request, so pulling
            // does not reload users.
            if (refreshView.isHeaderShown()) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.pmList_last_refresh_time) + label);
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_refreshing));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_down_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_refresh));

            } else if (refreshView.isFooterShown()) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_loading));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_up_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_load));
            }
            // After 2000 ms the refresh animation is ended; the list content is unchanged.
            refreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    refreshView.onRefreshComplete();
                }
            }, 2000);
        }

    };


}
