/*
 * Draws one answer-sheet cell per question. The numbered circle shows whether the question was
 * answered. The label below gives the answer's character count, with the digits green when the
 * count lies within the question's [down, up] range and red otherwise. An unanswered question
 * always shows a red "0字".
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MeasureBidSheetAdapter extends CommonAdapter<MeasureBidResp.QuestionM> {

    public MeasureBidSheetAdapter(Context context, List<MeasureBidResp.QuestionM> datas) {
        super(context, R.layout.item_bid_sheet, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MeasureBidResp.QuestionM questionM, final int i) {
        String inputAnswer = questionM.getInputAnswer();
        TextView bt_answer_item = viewHolder.getView(R.id.answer_sheet_item_tv);
        TextView tvAnswerNum = viewHolder.getView(R.id.tv_answer_num);

        // Integer addition runs before string concatenation, so position 2 shows "3".
        bt_answer_item.setText(i + 1 + "");
        StringBuffer sbNum = new StringBuffer();
        if (inputAnswer != null && !TextUtils.isEmpty(inputAnswer)) {
            bt_answer_item.setBackgroundResource(R.drawable.shape_circle_answer);
            bt_answer_item.setTextColor(Color.parseColor("#ffffff"));

            // Counts UTF-16 chars of the whole answer, spaces and punctuation included.
            int length = inputAnswer.length();
            sbNum.append(length).append("字");
            SpannableString spannableStr = new SpannableString(sbNum);
            // Both bounds are inclusive. With down 300 and up 500, a count of 300 or 500 is green
            // and 501 is red.
            if (questionM.getUp() >= length && length >= questionM.getDown()) {
                // Only the digits are colored: for "420字" the span covers 0..3 and 字 keeps the
                // view's color.
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#3AAB7D")), 0,
                        String.valueOf(length).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                        0, String.valueOf(length).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvAnswerNum.setText(spannableStr);
        } else {
            bt_answer_item.setBackgroundResource(R.drawable.shape_circle_unanswer);
            bt_answer_item.setTextColor(Color.parseColor("#3aad7f"));
            sbNum.append(0).append("字");
            SpannableString spannableStr = new SpannableString(sbNum);
            // The span 0..1 covers the single digit of "0字".
            spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAnswerNum.setText(spannableStr);
        }
    }

}
