/*
 * Advice submission screen built on the library base. It caches advice types in the local database
 * through DbHelper and searches them there. It opens the map location picker. It writes the chosen
 * tab and the request flag into the static fields of APPPollutionReportAndAdviceListActivity so
 * that list can react when shown again.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.ep.pollutionsource.activity.PollutionAdviceActivity;
import com.ep.pollutionsource.activity.PollutionLocationActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.AdviceType;
import com.iss.zhhb.pm25.util.DbHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 意见箱：提交建议
 */
public class APPPollutionAdviceActivity extends PollutionAdviceActivity {

    @Override
    public void ReceivePoi(BDLocation poiLocation) {
    }

    @Override
    protected void setReportSelectedTab(int type) {
        // Shared static state: the report and advice list screens read this tab index.
        APPPollutionReportAndAdviceListActivity.selectedTab = type;
    }

    @Override
    protected void gotoLocationActivityForResult(HashMap<String, String> map) {
        Intent intent = new Intent(this, PollutionLocationActivity.class);
        // With a null map the picker opens without starting coordinates; its answer comes back
        // under CHENGE_LOCATION.
        if (map != null) {
            intent.putExtra("longitude", map.get("longitude"));
            intent.putExtra("latitude", map.get("latitude"));
        }
        startActivityForResult(intent, CHENGE_LOCATION);
    }

    @Override
    protected void setRequestDataFlag(boolean mFlag) {
        APPPollutionReportAndAdviceListActivity.requestFlag = mFlag;
    }

    @Override
    protected void saveOrUpdateAll(List<AdviceType> list) {
        DbHelper.getInstance(this).saveOrUpdateAll(list);
    }

    /**
     * Answers its callback synchronously, before returning, with a null list, so the base must
     * cope with null data; postSaveMassAdvice below does the same with its own callback.
     */
    @Override
    protected void postAdviceTypeList(Context context, HashMap<String, Object> map, BasePollutionSourceHelper.OnAdviceTypeListCallback callback) {
        // PollutionSourceHelper没有意见分类接口
        callback.AdviceTypeListCallback("-1", null);
    }

    @Override
    protected void postSaveMassAdvice(Context context, HashMap<String, String> map, BasePollutionSourceHelper.OnSaveMassAdviceCallBack callback) {
        // PollutionSourceHelper没有意见提交接口
        callback.onSaveMassAdvice("-1", null);
    }

    @Override
    protected List<AdviceType> searcAdviceType(Class<AdviceType> clz, String key, String value) {
        // Reads advice types cached earlier by saveOrUpdateAll, filtered by the given column name
        // and value.
        return DbHelper.getInstance(this).searchCriteria(clz, key, value);
    }
}
