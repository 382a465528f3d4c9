/*
 * Multiple-choice answer dialog. drawAnswerDialog fills a row with one button per option, and
 * tapping a button sends its zero-based index to the activity and closes the dialog.
 * drawAnswerDialog uses the option layout found in onCreate, so the dialog must have been created,
 * for example by showing it, before it is called.
 */
package com.mitevan.lib_course.lanberio.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.LiveActivity;

/**
 * 选择题作答框: 选项 A-E, 点选即提交 (0 为 A)
 */
public class ChooseAnswerDialog extends Dialog {

    private static final String[] OPTIONS = {"A", "B", "C", "D", "E"};

    private final LiveActivity mActivity;
    private LinearLayout mOptionLayout;

    public ChooseAnswerDialog(LiveActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_answer);
        mOptionLayout = (LinearLayout) findViewById(R.id.choose_option_layout);
    }

    /**
     * 按题型画出选项: type 为 2-5 时为选项个数, 其他题型显示 A-E 全部
     */
    public void drawAnswerDialog(int type) {
        // Example: type 3 gives A, B, C, while type 1, 0 or 6 falls back to all five options.
        int count = (type >= 2 && type <= OPTIONS.length) ? type : OPTIONS.length;
        // Removes the previous question's buttons so a redraw does not stack them.
        mOptionLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each listener captures its own index.
            final int option = i;
            Button button = new Button(getContext());
            button.setText(OPTIONS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.vote(option);
                    dismiss();
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            mOptionLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
