/*
 * Shows a drawing pad for the question whose position arrives in the "position" intent extra (0 if
 * absent), and wires the undo, redo and clear buttons to the matching ScratchPaperView actions.
 * The view itself loads the strokes for that position.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.os.Bundle;
import android.view.View;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.scratch.ScratchPaperView;

/**
 * 草稿纸：每道题一张，笔迹保存到交卷或放弃为止
 */
public class ScratchPaperActivity extends BaseActivity implements View.OnClickListener {

    private ScratchPaperView mScratchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_paper);
        setToolbar();
        setTitle("草稿纸");

        mScratchView = findViewById(R.id.scratch_paper_view);
        // Loads the page before any button can act on it.
        mScratchView.load(getIntent().getIntExtra("position", 0));
        findViewById(R.id.scratch_paper_undo).setOnClickListener(this);
        findViewById(R.id.scratch_paper_redo).setOnClickListener(this);
        findViewById(R.id.scratch_paper_clean).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.scratch_paper_undo) {
            mScratchView.undo();
        } else if (id == R.id.scratch_paper_redo) {
            mScratchView.redo();
        } else if (id == R.id.scratch_paper_clean) {
            mScratchView.clean();
        }
    }
}
