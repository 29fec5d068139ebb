/*
 * Advice detail screen that puts an AdviceDragView into the base layout as its content panel.
 */
package com.iss.zhhb.pm25.activity;

import com.ep.pollutionsource.activity.PollutionAdviceDetialActivity;
import com.iss.zhhb.pm25.view.AdviceDragView;

/**
 * 建议详情，面板为AdviceDragView
 */
public class APPPollutionAdviceDetialActivity extends PollutionAdviceDetialActivity {

    @Override
    protected void initView() {
        super.initView();
        // Created after super.initView, so mainContentLayout already exists to receive it.
        mView = new AdviceDragView(this);
        mainContentLayout.addView(mView);
    }
}
