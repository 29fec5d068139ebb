/*
 * Map panel for a response-team marker: setModel and updateViewData both cast the object to
 * EmgEmergencyTeam, store it and call initTitleData, and initTitleView builds the team title from
 * that stored model with the app's PollutionUITools.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmgEmergencyTeam;
import com.ep.pollutionsource.views.PollutionTeamDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 处置队伍面板
 */
public class TeamDragView extends PollutionTeamDragView {

    private EmgEmergencyTeam model;

    public TeamDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    /**
     * 父类按EnvProminentProblemEnt取值，地图上的队伍标注带的是EmgEmergencyTeam：标题按它建立
     */
    @Override
    public void setModel(Object model) {
        // A marker carrying another type fails here with ClassCastException.
        this.model = (EmgEmergencyTeam) model;
        initTitleData();
    }

    @Override
    public View initTitleView() {
        return pollutionUITools.getTeamTitleView(model);
    }

    @Override
    public void updateViewData(Object model, boolean isNew) {
        setModel(model);
    }
}
