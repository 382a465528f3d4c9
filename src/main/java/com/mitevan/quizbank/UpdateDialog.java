/*
 * A two-button update dialog with title and content text, inflated from a layout and sized to 70%
 * of the display width. Builder creates one instance at construction, forwards each setter to it,
 * and then show() displays it. A click on either button calls the matching OnClicks method, if one
 * is set, and then dismisses the dialog. The cancel TextView is also copied into a static field
 * that each new instance overwrites and getCancle exposes.
 */
package com.mitevan.quizbank;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    /**
     * The field is static, so it holds the cancel view of whichever dialog ran initView last and
     * outlives that dialog.
     */
    private static TextView mCancle;
    private TextView mOwnCancle;
    private TextView mOk;
    private View mMy_dialog_linearlines;
    private Display display;
    private OnClicks mOnClicks;
    private LinearLayout out_ll;
    private Context mContext;

    /**
     * Returns null until some dialog has been constructed.
     */
    public static TextView getCancle() {
        return mCancle;
    }

    public UpdateDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Every constructor must call initView, because all the setters dereference the views it
        // looks up.
        initView();
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        View v = View.inflate(mContext, R.layout.my_update_dialog, null);
        setContentView(v);
        out_ll = (LinearLayout) v.findViewById(R.id.out_ll);
        // The width is truncated to an int, for example 1080 px × 0.7 gives 756 px; the height
        // wraps its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT);
        out_ll.setLayoutParams(layoutParams);
        mTitle = (TextView) v.findViewById(R.id.tv_version);
        mContent = (TextView) v.findViewById(R.id.my_dialog_context);
        mOwnCancle = (TextView) v.findViewById(R.id.my_dialog_cancle);
        mCancle = mOwnCancle;
        mOk = (TextView) v.findViewById(R.id.my_dialog_ok);
        mOwnCancle.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mMy_dialog_linearlines = v.findViewById(R.id.my_dialog_linearlines);
    }

    @Override
    public void onClick(View v) {
        // Both branches call the listener before dismissing; clicks on any other id do nothing.
        if (v.getId() == R.id.my_dialog_cancle) {
            if (mOnClicks != null) {
                mOnClicks.onCancleClicks(v);
            }
            UpdateDialog.this.dismiss();
        } else if (v.getId() == R.id.my_dialog_ok) {
            if (mOnClicks != null) {
                mOnClicks.onOkClicks(v);
            }
            UpdateDialog.this.dismiss();
        }
    }

    public void setCancle(String cancle) {
        mOwnCancle.setText(cancle);
    }


    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string such as "red1". A
     * size of 0 keeps the layout's text size, and any other value goes to setTextSize, which uses
     * sp.
     */
    public void setCancleColor(String cancleColor, int size) {
        mOwnCancle.setTextColor(Color.parseColor(cancleColor));
        if (size != 0) {
            mOwnCancle.setTextSize(size);
        }
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setContentColor(String contentColor, int size) {
        mContent.setTextColor(Color.parseColor(contentColor));
        if (size != 0) {
            mContent.setTextSize(size);
        }
    }

    public void setOkColor(String okColor, int size) {
        mOk.setTextColor(Color.parseColor(okColor));
        if (size != 0) {
            mOk.setTextSize(size);
        }
    }

    public void setOkText(String okText) {
        mOk.setText(okText);
    }

    /**
     * A null listener is ignored, so once set it can't be cleared, only replaced.
     */
    public void setOnClicks(OnClicks onClicks) {
        if (onClicks != null) {
            mOnClicks = onClicks;
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(String titleColor, int size) {
        mTitle.setTextColor(Color.parseColor(titleColor));
        if (size != 0) {
            mTitle.setTextSize(size);
        }
    }

    /**
     * GONE also frees the title's space in the layout, unlike INVISIBLE.
     */
    public void setTitleVisible(boolean isVisibleTitle) {
        if (isVisibleTitle) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        UpdateDialog commentDialog = null;

        public Builder(Context context) {
            // The dialog is created here, so every Builder setter acts on a live instance.
            commentDialog = new UpdateDialog(context);
        }

        public UpdateDialog build() {
            return commentDialog;
        }

        public Builder setCancelable(boolean isCancelable) {
            commentDialog.setCancelable(isCancelable);
            return this;
        }

        public Builder setCancle(String cancle) {
            commentDialog.setCancle(cancle);
            return this;
        }

        /**
         * setCancleClicks and setOkClicks both store into the same single listener, so the last
         * one set receives both cancel and OK callbacks.
         */
        public Builder setCancleClicks(OnClicks onCancleClicks) {
            commentDialog.setOnClicks(onCancleClicks);
            return this;
        }

        /**
         * The one-argument colour overloads pass size 0, which leaves the text size unchanged.
         */
        public Builder setCancleColor(String cancleColor) {
            commentDialog.setCancleColor(cancleColor, 0);
            return this;
        }

        public Builder setCancleColor(String cancleColor, int size) {
            commentDialog.setCancleColor(cancleColor, size);
            return this;
        }

        public Builder setContent(String content) {
            commentDialog.setContent(content);
            return this;
        }

        public Builder setOkClicks(OnClicks onOkClicks) {
            commentDialog.setOnClicks(onOkClicks);
            return this;
        }

        public Builder setOkColor(String okColor) {
            commentDialog.setOkColor(okColor, 0);
            return this;
        }

        public Builder setOkColor(String okColor, int size) {
            commentDialog.setOkColor(okColor, size);
            return this;
        }

        public Builder setOkText(String okText) {
            commentDialog.setOkText(okText);
            return this;
        }

        public Builder setTitle(String title) {
            commentDialog.setTitle(title);
            return this;
        }

        public Builder setTitleVisible(boolean isVisibleTitle) {
            commentDialog.setTitleVisible(isVisibleTitle);
            return this;
        }

        /**
         * The shown dialog is returned so the caller can dismiss it later.
         */
        public UpdateDialog show() {
            commentDialog.show();
            return commentDialog;
        }
    }

    /**
     * Implementers must supply both callbacks, and each one runs just before the dialog dismisses.
     */
    public interface OnClicks {
        void onCancleClicks(View v);

        void onOkClicks(View v);
    }
}
