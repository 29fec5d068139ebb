/*
 * Pollution source map screen that hosts APPPollutionSourceFragment in the content layout and lets
 * it take the back key while its detail panel is open.
 */
package com.iss.zhhb.pm25.activity;

import com.ep.pollutionsource.activity.PollutionSourceActivity;
import com.iss.zhhb.pm25.fragment.APPPollutionSourceFragment;

/**
 * 污染源地图界面，承载APPPollutionSourceFragment
 */
public class APPPollutionSourceActivity extends PollutionSourceActivity {
    private APPPollutionSourceFragment fragment;

    @Override
    protected void initView() {
        super.initView();
        // After recreation the fragment manager already holds the fragment, so it is reused rather
        // than added a second time.
        if (getSupportFragmentManager().findFragmentById(mainContentLayout.getId()) instanceof APPPollutionSourceFragment) {
            fragment = (APPPollutionSourceFragment) getSupportFragmentManager().findFragmentById(mainContentLayout.getId());
        } else {
            fragment = new APPPollutionSourceFragment();
            getSupportFragmentManager().beginTransaction().add(mainContentLayout.getId(), fragment).commit();
        }
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        // Only records the state in netWorkState; nothing else reacts here.
        netWorkState = state;
    }

    /**
     * When collapsePanel returns true the press is consumed and the screen stays; only a false
     * result falls through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        // 详情面板展开时先收起面板
        if (!fragment.collapsePanel()) {
            super.onBackPressed();
        }
    }
}
