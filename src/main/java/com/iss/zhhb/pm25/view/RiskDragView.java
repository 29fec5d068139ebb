package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionRiskDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 风险评估面板
 */
public class RiskDragView extends PollutionRiskDragView {

    public RiskDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    @Override
    public void updateViewData(Object model, boolean isNew) {
        setModel(model);
    }
}
