/*
 * Map panel for an emergency-drill marker: setModel and updateViewData both cast the marker's
 * object to EmgEmergencyDrill, keep it in model and call initTitleData, and initTitleView builds
 * the title from that stored model with the app's PollutionUITools.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmgEmergencyDrill;
import com.ep.pollutionsource.views.PollutionSituationDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 应急演练面板
 */
public class SituationDragView extends PollutionSituationDragView {

    private EmgEmergencyDrill model;

    public SituationDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    /**
     * 父类按EnvProminentProblemEnt取值，地图上的演练标注带的是EmgEmergencyDrill：标题按它建立
     */
    @Override
    public void setModel(Object model) {
        // Any other type throws ClassCastException here, before the title is touched.
        this.model = (EmgEmergencyDrill) model;
        initTitleData();
    }

    @Override
    public View initTitleView() {
        return pollutionUITools.getsSituationTitleView(model);
    }

    @Override
    public void updateViewData(Object model, boolean isNew) {
        setModel(model);
    }
}
