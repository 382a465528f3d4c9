/*
 * Fills each report row with three labels: the 1-based question number with its type, the full
 * score and the obtained score.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MeasureBidReportAdapter extends CommonAdapter<MeasureBidCorrectReportBean.QuestionPointList> {
    public MeasureBidReportAdapter(Context context, List<MeasureBidCorrectReportBean.QuestionPointList> questionPointLists) {
        super(context, R.layout.item_measure_bid_report, questionPointLists);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MeasureBidCorrectReportBean.QuestionPointList questionPointList, int i) {
        StringBuffer sbType = new StringBuffer();
        String questionTypeStr = questionPointList.getQuestionTypeStr();
        // The adapter position is shown 1-based, so i = 0 with type "X" gives "题目1:X". A null type
        // leaves the text after the colon empty.
        sbType.append("题目").append((i + 1)).append(":").append(questionTypeStr == null ? "" : questionTypeStr);
        viewHolder.setText(R.id.tv_question_type, sbType.toString());

        StringBuffer sbTotal = new StringBuffer();
        String total_fullscore = questionPointList.getTotal_fullscore();
        // A null score is shown as 0. A full score of "20" gives "满分20分", and the obtained score
        // below is built the same way.
        sbTotal.append("满分").append(total_fullscore == null ? "0" : total_fullscore).append("分");
        viewHolder.setText(R.id.tv_total_score, sbTotal.toString());

        StringBuffer sbScoreNum = new StringBuffer();
        String total_score = questionPointList.getTotal_score();
        sbScoreNum.append("得分").append(total_score == null ? "0" : total_score).append("分");
        viewHolder.setText(R.id.tv_actual_score, sbScoreNum.toString());
    }

}
