/*
 * True/false answer dialog. Tapping either button sends a vote to the activity and closes the
 * dialog, with the dialog itself serving as the click listener for both buttons.
 */
package com.mitevan.lib_course.lanberio.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.LiveActivity;

/**
 * 判断题作答框: 对 (0) / 错 (1)
 */
public class JudgetAnswerDialog extends Dialog implements View.OnClickListener {

    private final LiveActivity mActivity;

    public JudgetAnswerDialog(LiveActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_judget_answer);
        findViewById(R.id.judget_right).setOnClickListener(this);
        findViewById(R.id.judget_wrong).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The right button sends 0; any other view reaching this listener sends 1.
        mActivity.vote(v.getId() == R.id.judget_right ? 0 : 1);
        dismiss();
    }
}
