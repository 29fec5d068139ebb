/*
 * Abstract screen that shows the user's own complaints in a swipe list with paged loading, and
 * swaps to a map panel through the title bar's two radio buttons. The base class owns the adapter
 * and the current page number. Subclasses supply the fetch, navigation and evaluation handling
 * through the abstract hooks. Every refresh path resets the page to 1 and replaces the rows:
 * pull-down, returning to the list tab while it is empty, the network coming up while the list is
 * empty, and the refresh broadcast. Pull-up loading advances the page and appends. A broadcast
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.ep.pollutionsource.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.RecordInfoListViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.fragment.MyReportFragment;
import com.ep.pollutionsource.models.ReportInfoModel;

import java.util.HashMap;
import java.util.List;

/**
 * 我的投诉
 */
public  abstract class PollutionMyReportListActivity extends PollutionBaseActivity {
    /**
     * Compared in onActivityResult against the result code, not the request code, to detect data
     * returned from the evaluation screen.
     */
    protected static final int GOTO_EVALUTION_CODE = 2;
    protected ListView listView_self;
    protected RecordInfoListViewAdapter warrantsAdapter_self;
    protected SwipeRefreshUpDownLayout swipeRefreshLayout_self;
    protected MyReportFragment reportFragment;
    /**
     * One-based number of the last requested page; onLoad increments it before a load-more
     * request, and requestReportInfoData rolls it back if that request is skipped for lack of
     * network.
     */
    protected int MY_CURRENT_PAGE;
    protected LinearLayout reportMapLayout;
    private RelativeLayout outLayout;
    protected FrameLayout frame_self;
    protected List<AttachModel> files;
    /**
     * Holds the activity itself; it is passed to the subclass fetch and to toasts.
     */
    protected Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives the refresh action for this instance; must stay paired with the
        // unregisterReceiver call in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter("pollution_report_refresh"));//注册广播
    }

    @Override
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE,View.GONE, View.VISIBLE);
        baseTitleBar.setRadioButtonText(R.string.bodyguard_list_page, R.string.bodyguard_map_page);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
        baseTitleBar.setRightIconFontText(R.string.ps_icon_add);

        // The inflated layout holds both the list frame and the map panel; below, the list is made
        // visible and the map panel hidden.
        outLayout = (RelativeLayout) mInflater
                .inflate(R.layout.pollution_activity_myreportlist, null);
        mainContentLayout.addView(outLayout);
        frame_self = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_self);
        //我的投诉listview
        swipeRefreshLayout_self = (SwipeRefreshUpDownLayout) frame_self
                .findViewById(R.id.common_refresh_swipe_layout);
        listView_self = (ListView) frame_self
                .findViewById(R.id.common_refresh_list);
        frame_self.setVisibility(View.VISIBLE);
        //当前投诉简图
        reportMapLayout = (LinearLayout) outLayout
                .findViewById(R.id.pollution_report_layout);
        getSupportFragmentManager();
        reportFragment = new MyReportFragment();
        reportMapLayout.setVisibility(View.GONE);
    }
    @Override
    protected void initData() {
        swipeRefreshLayout_self.setColorSchemeResources(R.color.aqpt_hblack,
                R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        swipeRefreshLayout_self.setLoading(true);

        // The adapter starts empty; its count of 0 is what lets onNetStateChanged or the list tab
        // trigger the first page load.
        warrantsAdapter_self = new RecordInfoListViewAdapter(this);
        listView_self.setAdapter(warrantsAdapter_self);

        swipeRefreshLayout_self.setLoading(false);
    }

    /**
     * Fetches one page of 20 rows through the subclass's getMassComplainList; refresh true
     * replaces the adapter rows and stops the pull-down spinner, false appends and stops the
     * load-more footer.
     */
    public void requestReportInfoData(final boolean refresh , final int page , final boolean isRefreshMap) {
        if (!netWorkState) {
            swipeRefreshLayout_self.setRefreshing(false);
            swipeRefreshLayout_self.setLoading(false);
            // A load-more call has already bumped MY_CURRENT_PAGE in onLoad, so it is undone; e.g.
            // page 3 requested offline returns the counter to 2, and the next attempt asks for 3
            // again.
            if (!refresh) MY_CURRENT_PAGE--;
            return;
        }
        HashMap<String,Object> request = new HashMap<>();
        // Must match the 20 that onLoad uses to decide whether another page may exist.
        request.put("pageSize",20);
        request.put("currentPage",page);

        getMassComplainList(mContext,request,
                new BasePollutionSourceHelper.OnMassComplainList() {
                    @Override
                    public void MassComplainListCallBack(String resultMessage,   List<ReportInfoModel> resultContent) {
                        // A null result clears both indicators and leaves the rows untouched; a
                        // non-null empty list empties the adapter on refresh and adds nothing on
                        // load-more.
                        if (resultContent != null){
                            if(refresh){
                                //刷新
                                warrantsAdapter_self.setItemModel(resultContent);
                                swipeRefreshLayout_self.setRefreshing(false);
                            }else{
                                //list加载
                                warrantsAdapter_self.appendItemModel(resultContent);
                                swipeRefreshLayout_self.setLoading(false);
                            }
                        } else {
                            swipeRefreshLayout_self.setRefreshing(false);
                            swipeRefreshLayout_self.setLoading(false);
                        }
                    }
                });
    }
    @Override
    protected void setUpView() {
        //下拉刷新
        swipeRefreshLayout_self.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                MY_CURRENT_PAGE = 1;
                requestReportInfoData(true,MY_CURRENT_PAGE,false);
            }
        });

        //监听列表加载更多 并作上拉分页
        swipeRefreshLayout_self.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                int count = warrantsAdapter_self.getCount();
                // Fewer than 20 rows means the first page was already short, so there is nothing
                // further to fetch.
                if (count == 0 || count < 20) {
                    //第一次加载并且内容不够时的判断
                    swipeRefreshLayout_self.setLoading(false) ;
                    return;
                }

                // Only a whole multiple of 20 suggests another page: with 40 rows the page goes
                // from 2 to 3; with 45 the last page was partial, so the user is told there is no
                // more data.
                if (count % 20 == 0) {
                    MY_CURRENT_PAGE = MY_CURRENT_PAGE+1;
                    requestReportInfoData(false, MY_CURRENT_PAGE,false);
                } else {
                    ToastUtil.showShortToast(mContext, R.string.ps_common_no_more_data);
                    swipeRefreshLayout_self.setLoading(false);
                }
            }
        });

        //radiogroup左列表 右地图切换
        baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobutton_left) {
                    reportMapLayout.setVisibility(View.GONE);
                    frame_self.setVisibility(View.VISIBLE);
                    //第一次加载（已打开界面并未连接服务器时）
                    if (warrantsAdapter_self.getCount() == 0){
                        // After a 500 ms delay, shows the spinner and loads page 1; this runs only
                        // while the list is empty, so switching back to the list does not reload
                        // rows already shown.
                        swipeRefreshLayout_self.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout_self.setRefreshing(true);
                                MY_CURRENT_PAGE = 1;
                                requestReportInfoData(true,MY_CURRENT_PAGE,false);
                            }
                        }, 500);
                    }
                } else if(checkedId == R.id.radiobutton_right){
                    // Showing the map only toggles visibility; no data is requested on this
                    // branch.
                    reportMapLayout.setVisibility(View.VISIBLE);
                    frame_self.setVisibility(View.GONE);
                }
            }
        });

        //listview的item监听
        listView_self.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter position is passed on so the detail hook can locate the row.
                ReportInfoModel modelRecord = warrantsAdapter_self.getItem(position);
                gotoDetailActivity(modelRecord,position);
            }
        });

        //返回
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //右键添加
        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoReport(outLayout);
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean netWorkState) {
        // Stores the state that requestReportInfoData checks before fetching, and reflects it in
        // the title bar.
        this.netWorkState = netWorkState;
        baseTitleBar.setNetWorkState(netWorkState);
        //第一次加载
        if(this.netWorkState && warrantsAdapter_self.getCount() == 0) {
            // Only an empty list triggers the automatic page-1 load, so regaining the network with
            // rows already shown keeps them.
            swipeRefreshLayout_self.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout_self.setRefreshing(true);
                    MY_CURRENT_PAGE = 1;
                    requestReportInfoData(true,MY_CURRENT_PAGE,false);
                }
            }, 500);
        }
    }
    /**
     * Default does nothing; list item taps arrive here, so a subclass overrides it to open the
     * detail screen.
     */
    protected void gotoDetailActivity(final ReportInfoModel reportInfoModel,final int postion){};//跳转到详情
    protected abstract void gotoReport(View view);//跳转到投诉
    protected abstract void gotoEvalutionActivity(ReportInfoModel model,int position);//跳转到评价界面
    protected abstract boolean checkAuth(View view);
    /**
     * The given callback must be invoked, since requestReportInfoData relies on it to clear the
     * refresh and loading indicators.
     */
    protected abstract void getMassComplainList(Context mContext, HashMap<String,Object> parmas, BasePollutionSourceHelper.OnMassComplainList onMassComplainList);//公众投诉（我的）列表
    public void getMassComplainById(String id,BasePollutionSourceHelper.OnMassComplainDetail listener){};//公众投诉详情
    public void getBirdReportList(BasePollutionSourceHelper.OnMassComplainList listener){};//公众投诉（鸟哨）列表
    protected abstract int getReprotSelectedTab();
    protected abstract void setReportSelectedTab(int index);
    protected  abstract void updateReportInfo(ReportInfoModel model,int sign,int position);
    public void saveReportEvalue(int position,String id,ReportInfoModel model){}

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("pollution_report_refresh".equals(action)) {//刷新数据
                // Reloads page 1 with refresh semantics and restarts paging from page 1.
                MY_CURRENT_PAGE = 1;
                requestReportInfoData(true,MY_CURRENT_PAGE,true);
            }
        }
    };

    /**
     * Expects the clicked view's tag to hold a ReportInfoModel and its id to hold the row
     * position; both must be set by whoever attaches this listener.
     */
    public class EvalutionOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ReportInfoModel recordInfoModel = (ReportInfoModel) v.getTag();
            gotoEvalutionActivity(recordInfoModel,v.getId());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extras are read only when the result code equals GOTO_EVALUTION_CODE; position falls
        // back to 0 if absent, and sign 1 is passed to updateReportInfo.
        if(resultCode == GOTO_EVALUTION_CODE) {
            ReportInfoModel model=(ReportInfoModel) data
                    .getSerializableExtra("evaluation");
            int position = data.getIntExtra("position", 0);
            updateReportInfo(model,1,position);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
}
