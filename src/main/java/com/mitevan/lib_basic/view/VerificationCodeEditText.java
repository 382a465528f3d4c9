/*
 * Numeric EditText capped at CODE_LENGTH characters that watches its own text. After each change
 * it forwards the change to the listener and reports the whole code when the length reaches
 * CODE_LENGTH. No listener means no callbacks, so changes made before one is set are not reported.
 */
package com.mitevan.lib_basic.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a 6-digit verification code. Each change goes to the listener, and the full code once
 * all 6 digits are in.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction,
        TextWatcher {

    private static final int CODE_LENGTH = 6;

    private OnVerificationCodeChangedListener mOnVerificationCodeChangedListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter drops input beyond 6 characters, so the text never exceeds the
        // completed length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // The view registers itself as its own watcher, so onTextChanged sees typing, pasting and
        // setText alike.
        addTextChangedListener(this);
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.mOnVerificationCodeChangedListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mOnVerificationCodeChangedListener == null) {
            return;
        }
        mOnVerificationCodeChangedListener.onVerCodeChanged(s, start, before, count);
        // This fires on every change that leaves 6 characters. Replacing one digit of a full code
        // reports completion again.
        if (s.length() == CODE_LENGTH) {
            mOnVerificationCodeChangedListener.onInputCompleted(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
