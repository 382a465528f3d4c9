/*
 * Reuses the analysis answer-sheet adapter for the report screen but sends taps elsewhere: skip
 * passes the tapped question index to MeasureReportActivity as a message instead of to a fragment.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;
import android.os.Bundle;

import com.mitevan.lib_basic.MsgListener;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

import java.util.List;

/**
 * 测评报告答题卡适配器
 */
public class MeasureReportSheetAdapter extends MeasureAnalysisSheetAdapter {
    public MeasureReportSheetAdapter(Context context, List<MeasureQuestionBean> questions, List<MeasureAnswerBean> answers) {
        super(context, questions, answers);
    }

    @Override
    public void skip(int position) {
        // Acts only when the inherited context is a MeasureReportActivity, and ignores the tap
        // otherwise. It sends message code 0 with the index stored under "skip_paper".
        if (mContext instanceof MeasureReportActivity) {
            MsgListener messageListener = (MeasureReportActivity) mContext;
            Bundle bundle = new Bundle();
            bundle.putInt("skip_paper", position);
            messageListener.onMsgArrive(0, bundle);
        }
    }
}
