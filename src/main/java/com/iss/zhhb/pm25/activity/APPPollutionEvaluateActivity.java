/*
 * Satisfaction rating screen for a report or an advice. It copies the rating value and the comment
 * into a MassComplainEvaluation attached to the model. It then posts id, score and comment through
 * PollutionSourceHelper. On success it returns the model and its list position to the caller and
 * closes.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Intent;

import com.ep.pollutionsource.activity.PollutionEvaluateActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 满意度评价：举报返回结果码2，建议返回3
 */
public class APPPollutionEvaluateActivity extends PollutionEvaluateActivity {

    @Override
    protected void saveReportEvaluate(ReportInfoModel reportInfoModel, int position) {
        reportInfoModel.setMassComplainEvaluation(getEvaluation());
        postEvaluation(reportInfoModel.getId(), reportInfoModel, position, RESULT_CODE);
    }

    @Override
    protected void saveAdviceEvaluate(MassComplainAdvice massComplainAdvice, int position) {
        massComplainAdvice.setMassComplainEvaluation(getEvaluation());
        postEvaluation(massComplainAdvice.getId(), massComplainAdvice, position, 3);
    }

    private MassComplainEvaluation getEvaluation() {
        MassComplainEvaluation evaluation = new MassComplainEvaluation();
        // level is cast to int, truncating a fractional rating; for example 3.5 becomes 3.
        evaluation.setScore((int) level);
        evaluation.setComment(etContent.getText().toString());
        return evaluation;
    }

    private void postEvaluation(String id, final Serializable model, final int position, final int resultCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // Same truncation as the model, so the posted score matches the one stored on the returned
        // model.
        map.put("score", (int) level + "");
        map.put("comment", etContent.getText().toString());
        PollutionSourceHelper.postSaveEvaluation(this, map, new BasePollutionSourceHelper.OnSaveEvaluationCallBack() {
            @Override
            public void saveAEvaluationCallBack(String status) {
                // Only status "1" counts as success; any other status leaves the screen open with
                // no result set.
                if ("1".equals(status)) {
                    Intent data = new Intent();
                    data.putExtra("evaluation", model);
                    data.putExtra("position", position);
                    // The result carries the model with its new evaluation and the position the
                    // screen was opened with.
                    setResult(resultCode, data);
                    finish();
                }
            }
        });
    }
}
