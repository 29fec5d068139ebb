package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionTeamDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 处置队伍面板
 */
public class TeamDragView extends PollutionTeamDragView {

    public TeamDragView(Context context) {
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
