/*
 * Base activity for measure report screens that provides status-bar colouring, a notes section and
 * result forwarding. onResume colours the status bar to match night or day mode. showNotes
 * inflates the notes section from a ViewStub on first use, then rebuilds one row per non-null
 * note. Each row shows the note name, a from level, a to level and an up or down arrow, and
 * fromPage chooses between the mock-report and practice-report layouts and tip views.
 * onActivityResult forwards every result to UmengManager.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.StatusBarUtil;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureNotesBean;
import com.mitevan.quizbank.common.measure.view.IMeasureReportBaseView;

import java.util.List;

public class MeasureReportBaseActivity extends BaseActivity implements IMeasureReportBaseView{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so the colour follows night-mode changes made while
        // another screen was on top.
        if (NightModeManager.isNightMode(this)) {
            StatusBarUtil.setColor(this, Color.parseColor("#1E1E29"), 0);
        } else {
            StatusBarUtil.setColor(this, Color.parseColor("#3AAD7f"), 0);
        }
    }

    @Override
    public void showNotes(List<MeasureNotesBean> notes, String fromPage) {
        // inflate() replaces the stub in the hierarchy, so on later calls findViewById returns
        // null and the section inflated the first time is reused.
        ViewStub stub = findViewById(R.id.measure_report_notes_vs);
        if (null != stub) {
            stub.inflate();
        }
        View noNote = findViewById(R.id.measure_report_notenochange);
        final LinearLayout note = findViewById(R.id.measure_report_notes_container);
        View mTipMockView = findViewById(R.id.measure_mock_report_note_tip);
        View mTipView = findViewById(R.id.measure_report_note_tip);
        // Without these two views there is nowhere to render, so the method returns before
        // changing anything.
        if (noNote == null || note == null) {
            return;
        }

        // The container is cleared on each call so that repeated calls replace the rows instead of
        // duplicating them.
        note.removeAllViews();
        // Tips are only ever made visible here, never hidden, so a null or empty list leaves them
        // as they were.
        if ("from_measure_mock_report".equals(fromPage)) {
            if (notes != null && notes.size() > 0) {
                mTipMockView.setVisibility(View.VISIBLE);
            }
        } else {
            if (notes != null && notes.size() > 0) {
                mTipView.setVisibility(View.VISIBLE);
            }
        }

        // A null or empty list shows the no-change view and stops here. Otherwise that view is
        // hidden before the rows are added.
        if (notes != null && notes.size() != 0) {
            noNote.setVisibility(View.GONE);
        } else {
            noNote.setVisibility(View.VISIBLE);
            return;
        }
        View view;
        for (int index = 0; index < notes.size(); index++) {
            MeasureNotesBean measureNotesBean = notes.get(index);
            // Null entries are skipped, but index still counts them in the last-row check below.
            if (measureNotesBean == null)
                continue;
            if ("from_measure_mock_report".equals(fromPage)) {
                view = LayoutInflater.from(this).inflate(R.layout.practice_mock_report_note, note, false);
            } else {
                // Only the practice layout gets a background set for night or day mode, while the
                // mock layout keeps its own.
                view = LayoutInflater.from(this).inflate(R.layout.practice_report_note, note, false);
                // 夜间模式适配
                if (NightModeManager.isNightMode(this)) {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                }
            }

            TextView renote = view.findViewById(R.id.practice_report_note);
            ImageView preimg = view.findViewById(R.id.practice_report_note_pre);
            ImageView nowimg = view.findViewById(R.id.practice_report_note_now);
            ImageView changeimg = view.findViewById(R.id.practice_report_note_change);
            renote.setText(measureNotesBean.getName());
            int from = measureNotesBean.getFrom();
            int to = measureNotesBean.getTo();
            setLevelImg(from, preimg);
            setLevelImg(to, nowimg);
            // Equal levels fall into the else branch and show the up arrow. For example, from 3 to
            // 3 shows up, and from 4 to 2 shows down.
            if (from > to) {
                changeimg.setImageResource(R.drawable.practice_report_down);
            } else {
                changeimg.setImageResource(R.drawable.practice_report_up);
            }
            View lineView = view.findViewById(R.id.practice_report_note_line);
            // Every row except the last gets the divider, so with 3 notes rows 0 and 1 show it. If
            // the last entry is null, the row before it still keeps its divider.
            if (index != notes.size() - 1) {
                lineView.setVisibility(View.VISIBLE);
            }
            note.addView(view);

        }
    }

    /**
     * Maps levels 0 to 5 to their own drawables. Any other value, negative or above 5, uses the
     * level 0 image.
     */
    private void setLevelImg(int level, ImageView img) {
        if (level == 0) {
            img.setImageResource(R.drawable.practice_report_level0);
        } else if (level == 1) {
            img.setImageResource(R.drawable.practice_report_level1);
        } else if (level == 2) {
            img.setImageResource(R.drawable.practice_report_level2);
        } else if (level == 3) {
            img.setImageResource(R.drawable.practice_report_level3);
        } else if (level == 4) {
            img.setImageResource(R.drawable.practice_report_level4);
        } else if (level == 5) {
            img.setImageResource(R.drawable.practice_report_level5);
        } else {
            img.setImageResource(R.drawable.practice_report_level0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the BaseActivity handling, every result goes to UmengManager, whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);

        //友盟回调
        UmengManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
