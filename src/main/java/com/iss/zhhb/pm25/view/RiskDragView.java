/*
 * Shows a risk assessment. It stores the marker model as an EmgRiskEvaluate and builds the title
 * from it with the shared APPPollutionUITools. updateViewData always goes through setModel.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmgRiskEvaluate;
import com.ep.pollutionsource.views.PollutionRiskDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 风险评估面板
 */
public class RiskDragView extends PollutionRiskDragView {

    private EmgRiskEvaluate model;

    public RiskDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    /**
     * 父类按EnvProminentProblemEnt取值，地图上的风险评估标注带的是EmgRiskEvaluate：标题按它建立
     */
    @Override
    public void setModel(Object model) {
        // The field is set before initTitleData, so a title built by initTitleView reads the new
        // assessment. A model of another type makes the cast throw ClassCastException.
        this.model = (EmgRiskEvaluate) model;
        initTitleData();
    }

    @Override
    public View initTitleView() {
        return pollutionUITools.getRiskTitleView(model);
    }

    @Override
    public void updateViewData(Object model, boolean isNew) {
        setModel(model);
    }
}
