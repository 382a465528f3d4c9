/*
 * Shows true/false results as head counts plus the user's answer. Text built by getResultMessge is
 * cached and applied to the view in onCreate, or straight away if the view already exists. This
 * lets results be set before or after the dialog is shown.
 */
package com.mitevan.lib_course.lanberio.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.LiveActivity;

import org.json.JSONObject;

/**
 * 判断题结果: 选 对 / 错 的人数和你的答案
 */
public class JudgetAnswerResultDialog extends Dialog {

    private TextView mResultText;
    /**
     * Holds the text until the view exists.
     */
    private String mResult = "";

    public JudgetAnswerResultDialog(LiveActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_answer_result);
        mResultText = (TextView) findViewById(R.id.answer_result_text);
        mResultText.setText(mResult);
    }

    /**
     * @param object     答题结果, A 为选 对 的人数, B 为选 错 的人数
     * @param yourChoice 你的答案, 0 对 1 错, -1 未作答
     */
    public void getResultMessge(JSONObject object, int yourChoice) {
        StringBuilder sb = new StringBuilder();
        if (object != null) {
            // Counts reuse the option-letter keys; a missing key shows 0.
            sb.append("对: ").append(object.optInt("A")).append("人\n");
            sb.append("错: ").append(object.optInt("B")).append("人\n");
        }
        // Any value other than 0 or 1, such as -1, shows the not-answered text.
        sb.append("你的答案: ").append(yourChoice == 0 ? "对" : yourChoice == 1 ? "错" : "未作答");
        mResult = sb.toString();
        if (mResultText != null)
            mResultText.setText(mResult);
    }
}
