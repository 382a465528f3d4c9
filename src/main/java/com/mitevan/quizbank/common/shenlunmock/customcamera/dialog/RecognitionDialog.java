/*
 * Shows a full-screen dialog whose content is inflated from a layout resource, with no click
 * handling of its own. initView, run from both constructors, adds the inflated view with
 * MATCH_PARENT sizes. It then sets the window's width and height to the screen pixel size from
 * ScreenUtils, so the content fills the whole screen rather than a default dialog box.
 */
package com.mitevan.quizbank.common.shenlunmock.customcamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.mitevan.lib_basic.ScreenUtils;
import com.mitevan.quizbank.R;

public class RecognitionDialog extends Dialog {

    public RecognitionDialog(@NonNull Context context) {
        this(context, R.style.auto_stop_dialog);
    }

    public RecognitionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_recognition,null);
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(view, viewLayoutParams);
        // The window size is set after the content is added, because MATCH_PARENT on the view only
        // fills the window, not the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils.widthPixels(getContext());
        layoutParams.height = ScreenUtils.heightPixels(getContext());
        getWindow().setAttributes(layoutParams);
    }
}
