/*
 * Binds each diagnosis entry into a recycler row with a tag label, a heading and an indented
 * comment body. The tag comes from three boolean flags, and the heading comes from the point
 * number. convert strips one trailing newline from the comment and fills the heading and body
 * according to point_num. It calls setTextIndent last, so the indent span wraps whatever text the
 * chosen branch set.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YaoguoReportRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MeasureBidCorrectAnswerDiagnosisAdapter extends CommonAdapter<MeasureBidCorrectReportBean.Disadvantage> {

    private Activity mActivity;
    private int maxWidth;

    public MeasureBidCorrectAnswerDiagnosisAdapter(Activity activity, List<MeasureBidCorrectReportBean.Disadvantage> disadvantageArrayList) {
        super(activity, R.layout.item_correct_answer_diagnosis, disadvantageArrayList);
        this.mActivity = activity;
        // Window width, less twice dip2px(activity, 16), less 24 more. For example, if the window
        // is 1080 and dip2px returns 48, the result is 1080 - 96 - 24 = 960.
        maxWidth = Utils.getWindowWidth(null) - Utils.dip2px(activity, 16) * 2 - 24;
    }

    /**
     * 首行缩进两个字符
     */
    public void setTextIndent(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText());
        // The margin is twice the text size in pixels, so a 42px font gives an 84px first-line
        // indent. The second argument of 0 keeps wrapped lines flush left.
        int margin = (int) (textView.getTextSize() * 2);
        spannableString.setSpan(new LeadingMarginSpan.Standard(margin, 0),
                0, textView.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The text is replaced by a spanned copy of itself, so any spans already on it are carried
        // into the new string.
        textView.setText(spannableString);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MeasureBidCorrectReportBean.Disadvantage disadvantage, int position) {
        TextView tvTag = viewHolder.getView(R.id.tv_tag);
        // Rows are recycled, so the tag is hidden first, and a row with none of the three flags
        // never shows a stale tag.
        tvTag.setVisibility(View.GONE);
        if (disadvantage.isAdvantage()) {
            tvTag.setText("优点");
            tvTag.setVisibility(View.VISIBLE);
        }
        if (disadvantage.isDisadvantage()) {
            tvTag.setText("缺点");
            tvTag.setVisibility(View.VISIBLE);
        }
        // If several flags are true, the later check overwrites the earlier one: 题目分析 beats 缺点,
        // and 缺点 beats 优点.
        if (disadvantage.isQuestionAnalysis()) {
            tvTag.setText("题目分析");
            tvTag.setVisibility(View.VISIBLE);
        }

        TextView tvPointName = viewHolder.getView(R.id.tv_point_name);
        // This is made visible again because case -3 hides it and recycled rows would otherwise
        // keep it hidden.
        tvPointName.setVisibility(View.VISIBLE);
        YaoguoReportRichTextView tvCourseContent = viewHolder.getView(R.id.tv_course_content);

        int pointNum = disadvantage.getPoint_num();
        String comment = disadvantage.getComment();
        // Removes only one trailing line feed (char 10), and only when one is there. The length
        // test keeps charAt off index -1 for an empty comment.
        if (comment.length() > 0 && (char) 10 == comment.charAt(comment.length() - 1)) {
            comment = comment.substring(0, comment.length() - 1);
        }
        // -1 and -2 get fixed headings, -3 has no heading and renders through Utils.showRichText,
        // and any other value uses the point's own name.
        switch (pointNum) {
            case -1:
                tvPointName.setText("格式分析");
                tvCourseContent.setText(comment);
                break;
            case -2:
                tvPointName.setText("结构分析");
                tvCourseContent.setText(comment);
                break;
            case -3:
                tvPointName.setVisibility(View.GONE);
                Utils.showRichText(mActivity, tvCourseContent, comment);
                break;
            default:
                tvPointName.setText(disadvantage.getPoint_name());
                tvCourseContent.setText(comment);
        }
        setTextIndent(tvCourseContent);
    }
}
