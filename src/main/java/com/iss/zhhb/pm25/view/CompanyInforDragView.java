/*
 * Shows company information, taking its UI tools from the app's APPPollutionUITools singleton.
 * Each updateViewData call hands the model straight to setModel and ignores the isNew flag.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionCompanyInforDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 企业信息面板
 */
public class CompanyInforDragView extends PollutionCompanyInforDragView {

    public CompanyInforDragView(Context context) {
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
