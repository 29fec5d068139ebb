/*
 * Shows one advice record in a drag view. initData reads a MassComplainAdvice from the "advice"
 * extra, gives it to mView, registers a callback that finishes the activity, and only then calls
 * mView.initData(). The title part of the drag view is then hidden and its detail part shown. Both
 * the title bar's back icon and the drag view's callback end the screen. Network state is cached
 * and mirrored on the title bar.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.views.PollutionAdviceDragView;
import com.ep.pollutionsource.views.PollutionBaseDragView;

/**
 * Description: 意见箱详情页
 */
public class PollutionAdviceDetialActivity extends PollutionBaseActivity
{

    //上下文变量
    public Context mContext = this;
    //是否联网
    public boolean netWorkState;
    /**
     * 拖动布局
     */
    public PollutionAdviceDragView mView;
    private MassComplainAdvice advice;

    @Override
    protected void initView()
    {
        baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);

        baseTitleBar.setTitleText(R.string.bodyguard_advice_detail_info);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);

    }

    @Override
    protected void initData()
    {
        advice = (MassComplainAdvice) getIntent().getSerializableExtra("advice");

        // The model and the finish callback are set before mView.initData() runs.
        mView.setModel(advice);
        //回调接口
        mView.setDragViewCallBackListener(new PollutionBaseDragView.DragViewCallBack()
        {
            @Override
            public void doFinishActivity()
            {
                finish();
            }
        });

        mView.initData();

        mView.setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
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
    protected void onNetStateChanged(boolean netWorkState)
    {
        // The value is stored in this class's own public field as well as shown on the title bar.
        this.netWorkState = netWorkState;
        baseTitleBar.setNetWorkState(netWorkState);
    }

}
