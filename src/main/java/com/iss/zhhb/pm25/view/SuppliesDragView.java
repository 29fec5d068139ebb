/*
 * Map panel for an emergency-supplies marker: setModel and updateViewData both cast the object to
 * EmgEmergencyMaterials, store it and call initTitleData, and initTitleView builds the goods title
 * from that stored model with the app's PollutionUITools.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmgEmergencyMaterials;
import com.ep.pollutionsource.views.PollutionSuppliesDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;

/**
 * 应急物资面板
 */
public class SuppliesDragView extends PollutionSuppliesDragView {

    private EmgEmergencyMaterials model;

    public SuppliesDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    /**
     * 父类按EnvProminentProblemEnt取值，地图上的物资标注带的是EmgEmergencyMaterials：标题按它建立
     */
    @Override
    public void setModel(Object model) {
        // A marker carrying another type fails here with ClassCastException.
        this.model = (EmgEmergencyMaterials) model;
        initTitleData();
    }

    @Override
    public View initTitleView() {
        return pollutionUITools.getGoodsTitleView(model);
    }

    @Override
    public void updateViewData(Object model, boolean isNew) {
        setModel(model);
    }
}
