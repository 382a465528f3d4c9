/*
 * Collects a text note: onCreate reads "start" and "end" ints from the launching intent, 0 when
 * absent, then initView sets up the toolbar and the input box. The text listener enables the save
 * button only while the box holds text. Saving a note that is non-blank after trimming returns it
 * under MEASUREBIDNOTE, with the unchanged start and end, as result code 200. Cancelling, or
 * saving only spaces, finishes with no result set, and the keyboard is closed after every toolbar
 * click.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevan.lib_basic.KeybordS;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.toolbar.ICustomToolbarOnClick;
import com.mitevan.quizbank.R;

/**
 * 竞价包-添加笔记页面
 */
public class MeasureBidNoteActivity extends BaseActivity implements ICustomToolbarOnClick {

    private EditText mEt_input_note;
    /**
     * Read from the launching intent and passed back unchanged in the save result.
     */
    private int mStart;
    private int mEnd;
    private TextView mTvSave;
    /**
     * Extra key under which the saved note is returned to the caller.
     */
    public static final String MEASUREBIDNOTE = "MeasureBidNote";

    private void initView() {

        // 设置Toolbar
        setToolbar(R.layout.custom_toolbar_measure_note, this);

        ViewGroup toolbar = this.mCustomToolbar;

        if (toolbar != null) {
            mTvSave = (TextView) toolbar.findViewById(R.id.custom_toolbar_measure_note_save);
            // Save starts disabled and stays so until the text listener sees some input.
            mTvSave.setEnabled(false);
            this.mCustomToolbar.setItemOnClick(R.id.custom_toolbar_measure_note_cancel);
            this.mCustomToolbar.setItemOnClick(R.id.custom_toolbar_measure_note_save);
        }
        mEt_input_note = (EditText) this.findViewByid(R.id.et_input_note);

        // 输入框监听
        mEt_input_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even a space, enables save; blank input is filtered out later by
                // the trim on save.
                if (TextUtils.isEmpty(s.toString())) {
                    mTvSave.setEnabled(false);
                } else {
                    mTvSave.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void customToolbarOnClick(int id) {

        switch (id) {
            // 取消
            case R.id.custom_toolbar_measure_note_cancel: {
                finish();
                break;
            }
            case R.id.custom_toolbar_measure_note_save: {

                String note = mEt_input_note.getText().toString().trim();
                // "  " trims to empty, so no result is set and the screen just closes.
                if(!TextUtils.isEmpty(note)){
                    Intent data = new Intent();
                    data.putExtra(MEASUREBIDNOTE, note);
                    data.putExtra("start", mStart);
                    data.putExtra("end", mEnd);
                    this.setResult(200, data);
                }

                finish();
                break;
            }
            default:
                break;
        }
        // Runs after finish() for every id, including ids not handled above.
        KeybordS.closeKeybord(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measure_bid_note);

        Intent intent = getIntent();
        // Both default to 0 when the caller supplied no value.
        mStart = intent.getIntExtra("start", 0);
        mEnd = intent.getIntExtra("end", 0);

        // 初始化
        initView();
    }
}
