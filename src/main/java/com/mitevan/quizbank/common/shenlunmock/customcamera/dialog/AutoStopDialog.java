/*
 * Shows a full-screen dialog holding one centred white text message from a string resource, and
 * tapping the text closes it. Both constructors end in initView, which builds the text view in
 * code instead of inflating a layout, adds it as content, then stretches the dialog window to the
 * screen pixel size reported by ScreenUtils.
 */
package com.mitevan.quizbank.common.shenlunmock.customcamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitevan.lib_basic.ScreenUtils;
import com.mitevan.quizbank.R;

public class AutoStopDialog extends Dialog {

    public AutoStopDialog(@NonNull Context context) {
        this(context, R.style.auto_stop_dialog);
    }

    public AutoStopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        TextView view = new TextView(getContext());
        view.setText(getContext().getString(R.string.shenlun_auto_stop_tip));
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed pixel sizes from ScreenUtils replace the MATCH_PARENT values just given, so the
        // text view is sized to the whole screen.
        viewLayoutParams.width = ScreenUtils.widthPixels(getContext());
        viewLayoutParams.height = ScreenUtils.heightPixels(getContext());
        view.setLayoutParams(viewLayoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view covers the screen, so a tap anywhere on it dismisses the dialog.
                dismiss();
            }
        });
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The window is resized after the content is added; without this step the window keeps its
        // default dialog size and the full-screen text would be clipped.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.widthPixels(getContext());
        layoutParams.height = ScreenUtils.heightPixels(getContext());
        getWindow().setAttributes(layoutParams);
    }
}
