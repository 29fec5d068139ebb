/*
 * Connects the library's air station panel to this app. It supplies the shared APPPollutionUITools
 * instance and forwards AQI trend requests to PollutionSourceHelper, passing site code and file
 * type unchanged. The helper's callback then fills the panel.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionAirDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

/**
 * 空气站点面板：AQI趋势经PollutionSourceHelper请求
 */
public class AirDragView extends PollutionAirDragView {

    public AirDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    @Override
    protected void getAirAqiDataList(String siteCode, String fileType, BasePollutionSourceHelper.OnAirAqiDataCallback callback) {
        PollutionSourceHelper.getAirAqiDataList(mContext, siteCode, fileType, callback);
    }
}
