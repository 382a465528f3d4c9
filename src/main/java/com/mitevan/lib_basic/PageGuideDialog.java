/*
 * Shows a dialog pinned to the top of the window that shows the page_guide_dialog layout. A tap
 * anywhere on that layout closes it. The back key also closes it.
 */
package com.mitevan.lib_basic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PageGuideDialog extends Dialog {

    private Context mContext;

    public PageGuideDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public PageGuideDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity is set before the content view so the window anchors at the top instead of the
        // theme's default position.
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        View view = View.inflate(mContext, R.layout.page_guide_dialog, null);
        setContentView(view);

        // The listener is on the root of the inflated layout, so a tap on any part of the guide
        // that does not handle clicks itself dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
    }

}
