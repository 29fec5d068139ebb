package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionSituationDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 应急演练面板
 */
public class SituationDragView extends PollutionSituationDragView {

    public SituationDragView(Context context) {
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
