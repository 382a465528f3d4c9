/*
 * Adds only constructors, with or without a view; all loading and ordering comes from
 * MeasureMockAnalysisModel.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;

import com.mitevan.quizbank.common.measure.view.IMeasureBaseView;

/**
 * 客观题解析页的数据：取收藏与错题、按全部或只看错题排好题目（逻辑在 MeasureMockAnalysisModel）
 */
public class MeasureAnalysisModel extends MeasureMockAnalysisModel {

    public MeasureAnalysisModel(Context context) {
        super(context);
    }

    public MeasureAnalysisModel(Context context, IMeasureBaseView view) {
        super(context, view);
    }
}
