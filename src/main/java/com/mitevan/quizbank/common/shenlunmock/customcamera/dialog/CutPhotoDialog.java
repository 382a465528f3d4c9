/*
 * Shows a prompt dialog inflated from a layout, with a confirm control and a "don't show again"
 * toggle icon. The content panel is set to 70 percent of the default display's width. Confirm
 * calls the optional callback registered through setListener and then dismisses. The toggle flips
 * a boolean stored through SharedUtil under CUTPHOTODIALOGNOTIP and swaps the icon to match. The
 * key is public, so the same stored flag can be read outside this class.
 */
package com.mitevan.quizbank.common.shenlunmock.customcamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.quizbank.R;

public class CutPhotoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Display display;
    private LinearLayout out_ll;

    private ImageView not_tip;
    public static final String CUTPHOTODIALOGNOTIP = "CUTPHOTODIALOGNOTIP";

    public CutPhotoDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public CutPhotoDialog(@NonNull Context mContext, int themeResId) {
        super(mContext, themeResId);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        // 获取自定义Dialog布局中的控件
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_carp_photo, null);
        setContentView(layout);

        out_ll = (LinearLayout) layout.findViewById(R.id.out_ll);
        // The width is 70 percent of the display width, truncated to int. For example, on a
        // 1080-pixel-wide display, 1080 * 0.7 = 756.0 gives 756 pixels, while the height wraps the
        // content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.7),FrameLayout.LayoutParams.WRAP_CONTENT);
        out_ll.setLayoutParams(layoutParams);

        not_tip = (ImageView) layout.findViewById(R.id.iv_not_tip);
        not_tip.setOnClickListener(this);

        // 点击确定按钮
        View confirm = layout.findViewById(R.id.conform);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conform:
                // The callback is optional and runs before dismiss. With no listener set, confirm
                // still closes the dialog.
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
                dismiss();
                break;
            case R.id.iv_not_tip:
                // The toggle reads the persisted value each time instead of keeping a field, so
                // every tap inverts what is stored. Stored false becomes true with the selected
                // icon, and stored true becomes false with the unselected icon.
                boolean b = SharedUtil.getBoolean(CUTPHOTODIALOGNOTIP);
                if (!b) {
                    SharedUtil.putData(CUTPHOTODIALOGNOTIP, true);
                    not_tip.setImageResource(R.drawable.take_photo_not_tip_select);
                } else {
                    SharedUtil.putData(CUTPHOTODIALOGNOTIP, false);
                    not_tip.setImageResource(R.drawable.take_photo_not_tip_no);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is null until setListener is called, and a later setListener call replaces it.
     */
    private OnCutPhotoClickCallback clickCallback;

    public void setListener(OnCutPhotoClickCallback okClickCallback) {
        this.clickCallback = okClickCallback;
    }

    public interface OnCutPhotoClickCallback {
        void okClick();
    }
}
