/*
 * Shows an emergency event, with UI tools from the app-wide APPPollutionUITools instance. Every
 * updateViewData call passes the model directly to setModel, whether or not it is new.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionEventDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 突发事件面板
 */
public class EventDragView extends PollutionEventDragView {

    public EventDragView(Context context) {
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
