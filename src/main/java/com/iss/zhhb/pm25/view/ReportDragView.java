/*
 * Binds the library's report detail panel to this app. UI tools come from the APPPollutionUITools
 * singleton, while the detail lookup by event id and the satisfaction save both go through
 * PollutionSourceHelper with the view's mContext. A save posts id, score and comment. Only a "1"
 * status gives the report its evaluation, redraws the satisfaction and broadcasts
 * "pollution_report_refresh".
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.content.Intent;

import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.views.PollutionReportDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 举报详情面板：详情与评价经PollutionSourceHelper请求
 */
public class ReportDragView extends PollutionReportDragView {

    public ReportDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    @Override
    public void getMassComplainById(String Eventid, BasePollutionSourceHelper.OnMassComplainDetail onMassComplainDetail) {
        PollutionSourceHelper.getComplainDetailById(mContext, Eventid, onMassComplainDetail);
    }

    @Override
    public void saveReportEvalue(int satiLevel, String evaluateStr, final ReportInfoModel model) {
        // The evaluation is prepared up front but attached only once the server confirms, so a
        // failed save leaves the report model untouched.
        final MassComplainEvaluation evaluation = new MassComplainEvaluation();
        evaluation.setScore(satiLevel);
        evaluation.setComment(evaluateStr);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", model.getId());
        // The level is sent as its decimal string; for example, 3 is sent as "3".
        map.put("score", satiLevel + "");
        map.put("comment", evaluateStr);
        PollutionSourceHelper.postSaveEvaluation(mContext, map, new BasePollutionSourceHelper.OnSaveEvaluationCallBack() {
            @Override
            public void saveAEvaluationCallBack(String status) {
                // With the literal first, a null status is simply treated as failure. Other
                // statuses do nothing.
                if ("1".equals(status)) {
                    model.setMassComplainEvaluation(evaluation);
                    setSatisfiy(model);
                    mContext.sendBroadcast(new Intent("pollution_report_refresh"));
                }
            }
        });
    }
}
