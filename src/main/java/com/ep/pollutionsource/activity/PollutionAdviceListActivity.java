/*
 * Abstract base for the advice list screen. It sets up a title bar with two radio labels (my
 * advice and advice map), a back icon and a right-side select icon. Only the back icon gets a
 * handler here, and it closes the screen. Subclasses supply the tab state, the permission check
 * for reporting and the list query through the abstract methods. Network changes are cached in
 * netWorkState and shown on the title bar.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.common.baseui.webviewtookit.AttachModel;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.fragment.PollutionAdviceListFragment;
import com.ep.pollutionsource.models.MassComplainAdvice;

import java.util.HashMap;
import java.util.List;

/**
 * Description:意见列表
 */
public abstract class PollutionAdviceListActivity extends PollutionBaseActivity
{
    public RelativeLayout outLayout;
    private Context mContext = this;
    //全部
    private int ALL_CURRENT_PAGE = 0;
    //我的
    private int MY_CURRENT_PAGE = 0;
    //记录选择哪个tab
    private int CURRENT_TAB = 0;
    //查询时间
    private String CREATE_TIME = "";
    //查询处理状态
    private String PROCESSING_STATE = "";

    private FragmentManager manager;
    private PollutionAdviceListFragment listFragment;
    /**
     * 是否联网
     */
    public boolean netWorkState;

    List<AttachModel> files;

    @Override
    protected void initView()
    {

        // This four-argument setCommonTitle form is used together with setRadioButtonText just
        // below.
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        baseTitleBar.setRadioButtonText(R.string.bodyguard_my_advice, R.string.bodyguard_advice_map);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
        baseTitleBar.setRightIconFontText(R.string.ps_icon_select);
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void setUpView()
    {
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    public void gotoDetailActivity(MassComplainAdvice advice)
    {

    }

    /**
     * Subclasses keep the selected tab, and these read and set it.
     */
    protected abstract int getReprotSelectedTab();

    protected abstract void setReportSelectedTab(int type);

    /**
     * Given the tapped view, a subclass decides whether the user may report.
     */
    protected abstract boolean checkAuth(View v);//是否有权限上报

    /**
     * Fetches list data with a parameter map and returns the result through the callback.
     */
    public abstract void getMassAdviceList(Context context, HashMap<String, Object> map, BasePollutionSourceHelper.OnMassAdviceList callback);

    @Override
    protected void onNetStateChanged(boolean netWorkState)
    {
        // The value is kept in a public field so other code holding this activity can read it.
        this.netWorkState = netWorkState;
        baseTitleBar.setNetWorkState(netWorkState);
    }
}
