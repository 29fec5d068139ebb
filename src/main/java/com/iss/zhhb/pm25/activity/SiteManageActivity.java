/*
 * Shows a searchable, paged list of managed sites, fetched twenty at a time through SysUserHelper,
 * and opens a screen with a bundled web page for a tapped site or for adding a new one. Pull-down
 * and pull-up gestures and the search controls all end in requestAllSite. That method reads the
 * shared fields CURRENT_PAGE and CURRENT_NAME to build the query, then fills SiteListAdapter.
 * Gesture work goes through a main-looper Handler: the refresh listener posts a refresh or
 * load-more message, and each reply posts a completion message that stops the pull indicator and
 * toggles the no-data view. The isSlid flag decides whether a request shows the full-page loading
 * view or relies on the pull indicator.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.EomsPointinfo;
import com.iss.zhhb.pm25.bean.HasPointsBean;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SiteManageActivity extends BaseActivity {
    /**
     * 页面布局
     */
    private View rootView;
    /**
     * context
     */
    private Activity mContext;
    /**
     * Allows pulling at both ends: the header pull reloads page zero and the footer pull loads the
     * next page.
     */
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Shown only when the adapter holds no rows after a request completes.
     */
    private NoDataLoadingView noDataLoading;
    /**
     * 加载更多
     */
    private static final int MSG_WHAT_LOADMORE = 17;
    /**
     * 结束刷新
     */
    private static final int MSG_WHAT_COMPLETE = 18;
    /**
     * 重置目标
     */
    private static final int MSG_WHAT_RESET_TARGET = 19;
    /**
     * 刷新信息
     */
    private static final int MSG_WHAT_REFRESH = 16;
    /**
     * 当前页数
     */
    private int CURRENT_PAGE = 0;
    /**
     * 当前关键词
     */
    private String CURRENT_NAME = "";
    /**
     * 输入框中尚未搜索的关键词
     */
    private String pendingName = "";
    /**
     * 搜索输入框
     */
    private ClearEditText searchEt;
    /**
     * 搜索按钮
     */
    private Button searchBtn;
    /**
     * 新增站点按钮
     */
    private Button submitBtn;
    /**
     * When true, the next requestAllSite shows the full-page loading view. Pull gestures set it to
     * false so only the pull indicator shows, and a reply with code "1" or the reset message sets
     * it back.
     */
    private boolean isSlid = true;
    private SiteListAdapter allSiteListAdapter;
    /**
     * Runs on the main looper so the posted messages can touch views. Each message number selects
     * one of four actions that share the page, keyword and isSlid fields with requestAllSite.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_REFRESH) {
                // A pull-down reload starts over: page zero, no keyword, and the search box
                // emptied so it matches the unfiltered list.
                CURRENT_PAGE = 0;
                isSlid = false;
                searchEt.setText("");
                CURRENT_NAME = "";
                requestAllSite(false, false);
            } else if (msg.what == MSG_WHAT_LOADMORE) {
                // Pages hold twenty rows, so a row count that is a positive multiple of twenty
                // means the last page came back full and another may exist. For example, 40 rows
                // move CURRENT_PAGE on and request the next page, while 0 or 35 rows end the pull,
                // toast that there is no more data and queue the reset a second later. The two
                // tests never both pass.
                int count = allSiteListAdapter.getCount();
                if (count == 0 || count < 20 || count % 20 > 0) {
                    pullToRefreshListView.onRefreshComplete();
                    ToastUtil.showShortToast(mContext, R.string.no_data);
                    resetTarget(true);
                }
                if (count > 0 && count % 20 == 0) {
                    CURRENT_PAGE++;
                    isSlid = false;
                    requestAllSite(false, true);
                }
            } else if (msg.what == MSG_WHAT_COMPLETE) {
                // The check avoids ending a pull that is not running, as when a search or the
                // first load caused the request.
                if (pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                }
                if (allSiteListAdapter.getCount() == 0) {
                    noDataLoading.setVisibility(View.VISIBLE);
                } else {
                    noDataLoading.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_WHAT_RESET_TARGET) {
                // Restores the full-page loading mode for later requests.
                isSlid = true;
                PullToRefreshListView mPullAdapterView = pullToRefreshListView;
                if (mPullAdapterView.isRefreshing()) {
                    mPullAdapterView.onRefreshComplete();
                }
            }
        }
    };

    /**
     * Posts the reset message, one second late when isDelay is true and at once otherwise.
     */
    protected void resetTarget(boolean isDelay) {
        Message msg = mhandler.obtainMessage();
        msg.what = MSG_WHAT_RESET_TARGET;
        if (isDelay) {
            mhandler.sendMessageDelayed(msg, 1000);
        } else {
            mhandler.sendMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object before building views.
        ZHHBPM25Application.addActivity(this);
        mContext = this;
        // initView must come first, because initData's request and setListener both use the list
        // view, adapter and buttons it creates.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_site_manager, null);
        // The inflated layout goes inside the base activity's content area, below its shared title
        // bar.
        mainContentLayout.addView(rootView);
        baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
        baseTitleBar.setTitleText(R.string.site_manage_title);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_expandable_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setDividerDrawable(null);
        pullToRefreshListView.getRefreshableView().setDividerHeight(0);
        allSiteListAdapter = new SiteListAdapter();
        pullToRefreshListView.setAdapter(allSiteListAdapter);
        searchEt = (ClearEditText) rootView.findViewById(R.id.sitemanage_serach_name);
        searchBtn = (Button) rootView.findViewById(R.id.sitemanage_serach_btn);
        submitBtn = (Button) rootView.findViewById(R.id.sitemanage_subbtn);
        noDataLoading = (NoDataLoadingView) rootView.findViewById(R.id.sitemanager_nodata_loading);
        // Sets the no-data view's icon and message once; later code only shows or hides it.
        noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_no_data));
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteManageActivity.this.finish();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current time with date and abbreviated fields for the header's
                // last-updated label.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The header means a pull-down reload and the footer a pull-up load. Each sets its
                // own labels and then, after 200 ms, posts its message to the handler, which does
                // the request.
                if (refreshView.isHeaderShown()) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            getString(R.string.pmList_last_refresh_time)
                                    + label);
                    refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                            getString(R.string.pmList_refreshing));
                    refreshView.getLoadingLayoutProxy().setPullLabel(
                            getString(R.string.pmList_pull_down_refresh));
                    refreshView.getLoadingLayoutProxy().setReleaseLabel(
                            getString(R.string.pmList_begin_refresh));
                    // 刷新
                    mhandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH, 200);
                } else if (refreshView.isFooterShown()) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                            getString(R.string.pmList_loading));
                    refreshView.getLoadingLayoutProxy().setPullLabel(
                            getString(R.string.pmList_pull_up_refresh));
                    refreshView.getLoadingLayoutProxy().setReleaseLabel(
                            getString(R.string.pmList_begin_load));
                    // 加载
                    mhandler.sendEmptyMessageDelayed(MSG_WHAT_LOADMORE, 200);
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, SiteVueActivity.class);
                // The pull-to-refresh list counts its header row in the position, so one is
                // subtracted to index the adapter.
                String id2 = allSiteListAdapter.getItem(position - 1).getId();
                String pointname = allSiteListAdapter.getItem(position - 1).getPointname();
                // The hash route is handled by the bundled web page and carries the site id with
                // target=old. The id and title are also passed as separate extras.
                intent.putExtra("webview_url", "file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html" + "#" + "/operationApp/newPoints" + "?" + "id=" + id2 + "?" + "target=" + "old");
                intent.putExtra("showTitleRightIcon", true);
                intent.putExtra("webview_id", id2);
                intent.putExtra("webview_title", pointname);
                startActivity(intent);
            }
        });

        searchEt.setOnSearchKeyListener(new ClearEditText.OnSearchKeyListener() {
            @Override
            public void onTextChanged(String key) {
                // Typing only records the keyword; the list is not filtered until the search
                // button is pressed.
                pendingName = key;
            }

            @Override
            public void onClearClick() {
                // Clearing the box drops the keyword and reloads from page zero. Unlike a search,
                // an empty reply here leaves the current rows in place.
                CURRENT_NAME = "";
                CURRENT_PAGE = 0;
                requestAllSite(false, false);
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword is ignored, so pressing search on an empty box does not reload;
                // the clear control does that instead.
                if (TextUtils.isEmpty(pendingName)) {
                    return;
                }
                CURRENT_NAME = pendingName;
                CURRENT_PAGE = 0;
                // Passing true makes the reply replace the rows even when it is empty, so a search
                // with no match shows the no-data view.
                requestAllSite(true, false);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SiteManageWebViewActivity.class);
                // id=isfalse in the route opens the same page with no existing site, in the site
                // web view whose scan icon adds a site from its code. Unlike an item click, no
                // webview_id is passed.
                intent.putExtra("webview_url", "file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html" + "#" + "/operationApp/newPoints" + "?" + "id=isfalse" + "?" + "target=" + "old");
                intent.putExtra("showTitleRightIcon", true);
                intent.putExtra("webview_title", getResources().getString(R.string.site_manage_site_new));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the loading view, then fetches page zero with no keyword.
        onLoading();
        requestAllSite(false, false);
    }

    /**
     * 获取所有站点
     */
    private void requestAllSite(boolean isserach, boolean isload) {
        // Pull gestures have already cleared isSlid, so only other callers show the full-page
        // loading view here.
        if (isSlid)
            onLoading();
        // Only a first-page request scrolls back to the top; a next-page load keeps the current
        // scroll position.
        if (CURRENT_PAGE == 0) {
            /**
             * 滚动内容置为顶部
             * */
            pullToRefreshListView.getRefreshableView().setSelection(0);
        }
        String slidJson;
        try {
            // Builds the query from the shared fields. For example, page 0 with keyword "A B"
            // gives ?currentPage=0&map[pointName]=A+B&pageSize=20, since URLEncoder writes a space
            // as a plus sign. The page size of 20 must match the 20 used by the load-more check.
            slidJson = "?currentPage=" + CURRENT_PAGE
                    + "&map[pointName]="
                    + URLEncoder
                    .encode(CURRENT_NAME,
                            "utf-8") + "&pageSize=20";
            // The reply arrives in onManageList: code "1" carries rows, code "0" empties the list,
            // and any other code leaves the rows as they are.
            SysUserHelper.getInstance().getManagePointList(mContext, slidJson, new SysUserHelper.OnManagePointList() {
                @Override
                public void onManageList(String code, List<EomsPointinfo> points) {
                    if ("1".equals(code)) {
                        // A search reply replaces the rows even when empty. Other replies change
                        // the rows only when non-empty, appending on later pages and replacing on
                        // page zero, so an empty next page leaves the list unchanged.
                        if (isserach)
                            allSiteListAdapter.updateData(points);
                        else if (points != null && points.size() > 0) {
                            if (CURRENT_PAGE > 0)
                                allSiteListAdapter.appendData(points);
                            else
                                allSiteListAdapter.updateData(points);
                        }
                        isSlid = true;
                    } else if ("0".equals(code)) {
                        allSiteListAdapter.updateData(new ArrayList<EomsPointinfo>());
                    }
                    // Every reply, whatever its code, stops the pull indicator, updates the
                    // no-data view and hides the loading view.
                    mhandler.sendEmptyMessage(MSG_WHAT_COMPLETE);
                    onLoadingCompleted();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, no request would be sent.
            e.printStackTrace();
        }
    }

    private List<HasPointsBean> handlerListData(List<HasPointsBean> list) {
        List<HasPointsBean> filterList = new ArrayList<HasPointsBean>();
        List<String> nPinyinList = new ArrayList<String>();
        for (HasPointsBean mHasPointsBean : list) {
            String pinyin = String.valueOf(mHasPointsBean.getPinyin().charAt(0)).toUpperCase();
            if (!nPinyinList.contains(pinyin)) {
                HasPointsBean groupBean = new HasPointsBean();
                groupBean.TAG_TYPE = 0;
                groupBean.setPointName(pinyin.toUpperCase());
                filterList.add(groupBean);
                nPinyinList.add(pinyin);
            }
            filterList.add(mHasPointsBean);
        }
        return filterList;
    }

    @Override
    protected void onNetStateChanged(boolean netConnected) {
        // Passes connectivity changes to the title bar so it can show the network state.
        baseTitleBar.setNetWorkState(netConnected);
    }

    /**
     * Holds one row's child views, stored as the row's tag, so recycled rows skip the view
     * lookups.
     */
    final class ViewHodler {
        RelativeLayout pointLayout;
        TextView letterTextView;
        TextView nameTextView;
        TextView timeTextView;
        TextView codeTextView;
    }

    /**
     * Keeps the displayed rows in one list it owns; updates replace or extend that list and then
     * notify the list view.
     */
    class SiteListAdapter extends BaseAdapter {
        private List<EomsPointinfo> allSiteList = new ArrayList<EomsPointinfo>();

        /**
         * A null list is ignored and keeps the current rows; an empty list clears them.
         */
        public void updateData(List<EomsPointinfo> info) {
            if (info != null) {
                allSiteList.clear();
                allSiteList.addAll(info);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds a later page after the existing rows; null is ignored.
         */
        public void appendData(List<EomsPointinfo> info) {
            if (info != null) {
                allSiteList.addAll(info);
                notifyDataSetChanged();
            }
        }

        public List<EomsPointinfo> getData() {
            return allSiteList;
        }

        @Override
        public int getItemViewType(int position) {
            // Row type comes from the bean's TAG_TYPE, where 0 marks a letter header row.
            return getItem(position).TAG_TYPE;
        }

        @Override
        public int getCount() {
            return allSiteList.size();
        }

        @Override
        public EomsPointinfo getItem(int position) {
            return allSiteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            // Inflates and looks up child views only for a new row; a recycled row reads them back
            // from its tag.
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = mInflater.inflate(R.layout.layout_site_item, null);
                hodler.letterTextView = (TextView) convertView.findViewById(R.id.listsite_letter);
                hodler.pointLayout = (RelativeLayout) convertView.findViewById(R.id.listsite_name_layout);
                hodler.nameTextView = (TextView) convertView.findViewById(R.id.listsite_name);
                hodler.timeTextView = (TextView) convertView.findViewById(R.id.listsite_time);
                hodler.codeTextView = (TextView) convertView.findViewById(R.id.listsite_code);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            EomsPointinfo hasPointBean = allSiteList.get(position);
            hodler.nameTextView.setText(hasPointBean.getPointname());
            // A recycled row may have been either kind, so each branch sets the visibility of both
            // the letter text and the detail layout.
            if (hasPointBean.TAG_TYPE == 0) {
                hodler.letterTextView.setText(hasPointBean.getPointname());
                hodler.letterTextView.setVisibility(View.VISIBLE);
                hodler.pointLayout.setVisibility(View.GONE);
            } else {
                hodler.letterTextView.setVisibility(View.GONE);
                hodler.pointLayout.setVisibility(View.VISIBLE);
                hodler.timeTextView.setText("所在地区:" + hasPointBean.getPointregionname());
                // An empty device code writes an empty string, which clears text left from a
                // recycled row.
                if (!StringUtil.isNull(hasPointBean.getDeviceCode()))
                    hodler.codeTextView.setText("设备编号:" + hasPointBean.getDeviceCode());
                else
                    hodler.codeTextView.setText("");
            }
            return convertView;
        }
    }
}
