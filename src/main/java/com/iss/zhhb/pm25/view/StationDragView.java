/*
 * Adapts the library's station drag view to this app. It supplies the app's UI tools singleton and
 * sends hourly monitor-site data requests through the app's pollution source helper, using the
 * context held by the parent class.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionStationDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

public class StationDragView extends PollutionStationDragView {
    public StationDragView(Context context) {
        super(context);
    }


    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    @Override
    protected void getMonitorSiteHourdat(String monitorCode, BasePollutionSourceHelper.OnAirAqiHourdatCallback onAirAqiHourdatCallback){
        // An empty string is passed as the first text argument, so only the monitor code
        // identifies the site; the callback receives the result.
        PollutionSourceHelper.getMonitorSiteHourdat(mContext, "", monitorCode, onAirAqiHourdatCallback);
    }
}
