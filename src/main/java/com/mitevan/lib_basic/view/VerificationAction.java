package com.mitevan.lib_basic.view;

/**
 * A view that takes a verification code and reports each change and the completed code.
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence text);
    }
}
