/*
 * Enterprise picker that reuses the library list screen and supplies only its data source, sending
 * the by-coordinate enterprise query to PollutionSourceHelper.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;

import com.ep.pollutionsource.activity.search.PSEnterpriseListActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 企业选择列表
 */
public class APPPSEnterpriseListActivity extends PSEnterpriseListActivity {

    @Override
    protected void postCoordEntInfoList(Context context, HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback) {
        // Parameters and callback pass through unchanged, and results reach the base screen
        // through the callback.
        PollutionSourceHelper.postCoordEntInfoList(context, params, callback);
    }
}
