/*
 * Shows a pull-to-refresh list of complaint advice, fetched through the host
 * PollutionAdviceListActivity with createTime and processingState filters. initView finds the
 * views, initData attaches the adapter and starts the first load 500 ms later when online, and
 * setUpView wires refresh, load-more and item clicks. setNetWorkState, called through
 * BaseFragment, schedules a reload whenever the network reports available. The host activity must
 * be supplied through the constructor or setActivity before any request or click, since both call
 * into it.
 */
package com.ep.pollutionsource.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.common.baseui.BaseFragment;
import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.activity.PollutionAdviceListActivity;
import com.ep.pollutionsource.adapter.PollutionAdviceListAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.MassComplainAdvice;

import java.util.HashMap;
import java.util.List;

public class PollutionAdviceListFragment extends BaseFragment {
    /**
     * Holds the last item and position passed to setData.
     */
    private MassComplainAdvice advice;
    private int position;
    private View rootView;
    private Context mContext;
    public SwipeRefreshUpDownLayout swipeRefreshLayout_self;
    private ListView listView_self;
    private PollutionAdviceListAdapter warrantsAdapter_self;
    /**
     * Filter values sent with each request; both default to empty strings.
     */
    private String CREATE_TIME = "";
    private String PROCESSING_STATE = "";
    /**
     * Reset to 0 on pull-to-refresh and incremented by each load-more request.
     */
    private int MY_CURRENT_PAGE = 0;
    private PollutionAdviceListActivity adviceActivity;

    /**
     * Leaves adviceActivity null; setActivity must be called before the first load.
     */
    public PollutionAdviceListFragment(){

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // rootView is kept because initView looks up the list and swipe layout from it, so this
        // must run first.
        rootView = inflater.inflate(R.layout.pollution_layout_common_swiperefresh_updown_list, null);
        return rootView;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        // The base title bar is hidden inside this fragment.
        mTitleBarView.setVisibility(View.GONE);
        swipeRefreshLayout_self = (SwipeRefreshUpDownLayout) rootView.findViewById(R.id.common_refresh_swipe_layout);
        listView_self = (ListView) rootView.findViewById(R.id.common_refresh_list);
        listView_self.setDivider(null);
        swipeRefreshLayout_self.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        // The load-more indicator stays on until initData switches it off.
        swipeRefreshLayout_self.setLoading(true);
    }

    @Override
    protected void initData() {
        // The adapter is created here, so setData and the load-more listener only work after
        // initData has run.
        warrantsAdapter_self = new PollutionAdviceListAdapter(mContext);
        listView_self.setAdapter(warrantsAdapter_self);
        swipeRefreshLayout_self.setLoading(false);
        if (netWorkState) {
            // The first load is posted 500 ms later on the swipe layout, with the refresh spinner
            // on until the callback clears it.
            swipeRefreshLayout_self.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout_self.setRefreshing(true);
                    requestAdviceInfoData(true,adviceActivity,CREATE_TIME,PROCESSING_STATE);
                }
            }, 500);
        }
    }

    public PollutionAdviceListFragment(PollutionAdviceListActivity adviceActivity) {
        this.adviceActivity = adviceActivity;
    }

    public void setData(MassComplainAdvice advice,int position){
        // Updates the row in the adapter as well as the cached fields; this needs initData to have
        // created the adapter.
        warrantsAdapter_self.updateItem(advice, position);
        this.advice = advice;
        this.position = position;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setPROCESSING_STATE(String PROCESSING_STATE) {
        this.PROCESSING_STATE = PROCESSING_STATE;
    }

    @Override
    protected void setUpView() {
        swipeRefreshLayout_self.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always starts from the first page again.
                MY_CURRENT_PAGE = 0;
                requestAdviceInfoData(true,adviceActivity,CREATE_TIME,PROCESSING_STATE);
            }
        });
        swipeRefreshLayout_self.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                int mAdapterCount = warrantsAdapter_self.getCount();
                // pages hold 20 items; a partial page means there is nothing more to load
                if (mAdapterCount == 0 || mAdapterCount < 20) {
                    swipeRefreshLayout_self.setLoading(false);
                    return;
                }
                // A count that is a multiple of 20 means the last page was full: 40 items request
                // the next page, while 45 give 45 % 20 = 5 and show the no-more-data toast.
                if (mAdapterCount % 20 == 0) {
                    MY_CURRENT_PAGE++;
                    requestAdviceInfoData(false,adviceActivity,CREATE_TIME,PROCESSING_STATE);
                } else {
                    ToastUtil.showShortToast(mContext, R.string.ps_common_no_more_data);
                    swipeRefreshLayout_self.setLoading(false);
                }
            }
        });

        listView_self.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read from the adapter at the clicked position and handed to the host
                // activity to open its detail screen.
                MassComplainAdvice advice = (MassComplainAdvice)adapterView.getAdapter().getItem(i);
                adviceActivity.gotoDetailActivity(advice);
            }
        });
    }

    public void setActivity(PollutionAdviceListActivity adviceActivity) {
        this.adviceActivity = adviceActivity;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getPROCESSING_STATE() {
        return PROCESSING_STATE;
    }

    @Override
    public void onFragemntShow() {

    }

    public void requestAdviceInfoData(final boolean refresh,PollutionAdviceListActivity activity,String CREATE_TIME, String PROCESSING_STATE) {
        // When offline, the refresh spinner is stopped and no request is made.
        if(!netWorkState){
            swipeRefreshLayout_self.setRefreshing(false);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Request parameters come from this fragment's current filter fields.
        params.put("createTime", this.CREATE_TIME);
        params.put("processingState",this.PROCESSING_STATE);
        activity.getMassAdviceList(activity, params, new BasePollutionSourceHelper.OnMassAdviceList() {
            @Override
            public void MassAdviceListCallBack(String errorString, List<MassComplainAdvice> massComplainAdvices) {
                // Only a refresh replaces the adapter contents; a null list leaves the current
                // items showing.
                if(massComplainAdvices != null && refresh) warrantsAdapter_self.setItemModel(massComplainAdvices);
                // A refresh clears the top spinner, while a load-more clears the bottom indicator.
                if(refresh) {
                    swipeRefreshLayout_self.setRefreshing(false);
                }else{
                    swipeRefreshLayout_self.setLoading(false);
                }

            }
        });
    }


    @Override
    public void setNetWorkState(boolean isNetOk) {
        // Also updates the network indicator on the base title bar.
        this.netWorkState = isNetOk;
        mTitleBarView.setNetWorkState(isNetOk);
        // Each call reporting the network as available schedules another full refresh 500 ms
        // later.
        if (this.netWorkState) {
            swipeRefreshLayout_self.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout_self.setRefreshing(true);
                    requestAdviceInfoData(true, adviceActivity, CREATE_TIME, PROCESSING_STATE);
                }
            }, 500);
        }
    }
}
