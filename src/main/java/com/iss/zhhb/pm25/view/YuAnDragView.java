/*
 * Map panel for an emergency-plan marker: setModel and updateViewData both cast the object to
 * EmgEmergencyPlan, store it and call initTitleData, and initTitleView builds the plan title from
 * that stored model with the app's PollutionUITools.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmgEmergencyPlan;
import com.ep.pollutionsource.views.PollutionYuAnDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 预案面板
 */
public class YuAnDragView extends PollutionYuAnDragView {

    private EmgEmergencyPlan model;

    public YuAnDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    /**
     * 父类按EnvProminentProblemEnt取值，地图上的预案标注带的是EmgEmergencyPlan：标题按它建立
     */
    @Override
    public void setModel(Object model) {
        // A marker carrying another type fails here with ClassCastException.
        this.model = (EmgEmergencyPlan) model;
        initTitleData();
    }

    @Override
    public View initTitleView() {
        return pollutionUITools.getGovYuAnTitleView(model);
    }

    @Override
    public void updateViewData(Object model, boolean isNew) {
        setModel(model);
    }
}
