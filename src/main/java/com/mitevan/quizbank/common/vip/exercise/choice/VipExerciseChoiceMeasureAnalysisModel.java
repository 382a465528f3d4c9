/*
 * Analysis model for VIP choice exercises that sends no request of its own: getData goes straight
 * to the inherited showContent.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.content.Context;

import com.mitevan.quizbank.common.measure.model.MeasureAnalysisModel;
import com.mitevan.quizbank.common.measure.view.IMeasureBaseView;

public class VipExerciseChoiceMeasureAnalysisModel extends MeasureAnalysisModel {

    public VipExerciseChoiceMeasureAnalysisModel(Context context) {
        super(context);
    }

    public VipExerciseChoiceMeasureAnalysisModel(Context context, IMeasureBaseView mView) {
        super(context, mView);
    }

    @Override
    public void getData() {
        showContent();
    }
}
