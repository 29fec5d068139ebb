package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionPlanDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 应急预案面板
 */
public class PlanDragView extends PollutionPlanDragView {

    public PlanDragView(Context context) {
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
