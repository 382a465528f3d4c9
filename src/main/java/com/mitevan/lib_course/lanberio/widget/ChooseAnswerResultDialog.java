/*
 * Shows multiple-choice results: whether answering is still open, a head count per option and the
 * user's own choice. The setters store text in fields and write it to the views only when those
 * exist. onCreate copies the stored text in, so results may be set before or after the dialog is
 * first shown.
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
 * 选择题结果: 答题状态, 各选项人数和你的答案
 */
public class ChooseAnswerResultDialog extends Dialog {

    private static final String[] OPTIONS = {"A", "B", "C", "D", "E"};

    private TextView mStateText;
    private TextView mResultText;
    /**
     * Cached text, kept so that updates arriving before onCreate are not lost.
     */
    private String mState = "";
    private String mResult = "";

    public ChooseAnswerResultDialog(LiveActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_answer_result);
        mStateText = (TextView) findViewById(R.id.answer_state_text);
        mResultText = (TextView) findViewById(R.id.answer_result_text);
        mStateText.setText(mState);
        mResultText.setText(mResult);
    }

    /**
     * @param stopped true 答题已结束
     */
    public void stopAnswer(boolean stopped) {
        mState = stopped ? "答题已结束" : "答题进行中";
        // The view is null until onCreate has run; the cached text covers that case.
        if (mStateText != null)
            mStateText.setText(mState);
    }

    /**
     * @param object     答题结果, A-E 为各选项人数
     * @param type       题型, 2-5 时为选项个数
     * @param yourChoice 你的答案, 0 为 A, -1 未作答
     */
    public void getAnswerResult(JSONObject object, int type, int yourChoice) {
        // Same count rule as the answer dialog: type 2 to 5 limits the rows, anything else lists A
        // to E.
        int count = (type >= 2 && type <= OPTIONS.length) ? type : OPTIONS.length;
        StringBuilder sb = new StringBuilder();
        if (object != null) {
            for (int i = 0; i < count; i++) {
                // Each count is read under its option letter; optInt yields 0 when the key is
                // missing or not numeric.
                sb.append(OPTIONS[i]).append(": ").append(object.optInt(OPTIONS[i])).append("人\n");
            }
        }
        // Bounded by all five letters, not by count. Example: yourChoice 2 shows C, while -1 or
        // any value of 5 or above shows the not-answered text.
        sb.append("你的答案: ").append(yourChoice >= 0 && yourChoice < OPTIONS.length ? OPTIONS[yourChoice] : "未作答");
        mResult = sb.toString();
        if (mResultText != null)
            mResultText.setText(mResult);
    }
}
