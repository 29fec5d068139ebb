/*
 * Binds the library's advice detail panel to this app. UI tools come from the APPPollutionUITools
 * singleton, and both the detail lookup by id and the evaluation save go through
 * PollutionSourceHelper with the view's mContext. A save posts id, score and comment. Only a "1"
 * status attaches the evaluation to the advice, redraws its satisfaction and broadcasts
 * "pollution_advice_refresh".
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.content.Intent;

import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.views.PollutionAdviceDragView;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 建议详情面板：详情与评价经PollutionSourceHelper请求
 */
public class AdviceDragView extends PollutionAdviceDragView {

    public AdviceDragView(Context context) {
        super(context);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(mContext);
    }

    @Override
    public void getMassComplainById(String id, BasePollutionSourceHelper.OnAdviceMassComplainDetail massComplainDetail) {
        PollutionSourceHelper.getAdviceDetailById(mContext, id, massComplainDetail);
    }

    @Override
    public void saveAdviceEvalue(int level, String content, final MassComplainAdvice complainAdvice) {
        // The evaluation is built before the request but attached to the advice only after the
        // server confirms, so a failed save leaves the model unchanged.
        final MassComplainEvaluation evaluation = new MassComplainEvaluation();
        evaluation.setScore(level);
        evaluation.setComment(content);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", complainAdvice.getId());
        // The level goes out as its decimal string; for example, level 4 is sent as "4".
        map.put("score", level + "");
        map.put("comment", content);
        PollutionSourceHelper.postSaveEvaluation(mContext, map, new BasePollutionSourceHelper.OnSaveEvaluationCallBack() {
            @Override
            public void saveAEvaluationCallBack(String status) {
                // Putting the literal first means a null status counts as failure instead of
                // throwing. Any status other than "1" is ignored without feedback.
                if ("1".equals(status)) {
                    complainAdvice.setMassComplainEvaluation(evaluation);
                    setSatisfiy(complainAdvice);
                    mContext.sendBroadcast(new Intent("pollution_advice_refresh"));
                }
            }
        });
    }
}
