/*
 * Shows a confirmation dialog for a finished download, sized to seven tenths of the screen width.
 * One OnClicks listener receives the button taps. The dialog closes after any handled tap. The
 * nested Builder creates the dialog as soon as it is constructed, forwards settings to it, and
 * returns that same instance from build or show.
 */
package com.mitevan.lib_basic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaperDownloadFinishDialog extends Dialog implements View.OnClickListener {

    /**
     * Read once in initView, only to size the content width.
     */
    private Display display;
    private OnClicks mOnClicks;
    private Context mContext;
    private LinearLayout out_ll;
    private TextView mOk;

    public PaperDownloadFinishDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public PaperDownloadFinishDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    protected PaperDownloadFinishDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
    }


    private void initView() {
        display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        View view = View.inflate(mContext, R.layout.dialog_paper_download_finish, null);
        setContentView(view);
        out_ll = (LinearLayout) view.findViewById(R.id.out_ll);
        // The width is 70% of the display width, truncated. For example, 1080 px gives 756. The
        // height wraps the content.
        out_ll.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));
        // 确定
        mOk = (TextView) view.findViewById(R.id.my_dialog_ok);
        // Only the OK view is registered here, so clicks come to onClick only through it.
        mOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches notify the listener first, if one is set, and then dismiss. The listener
        // therefore runs while the dialog is still showing.
        int i = v.getId();
        if (i == R.id.my_dialog_cancle) {
            if (mOnClicks != null) {
                mOnClicks.onCancleClicks(v);
            }
            dismiss();
        } else if (i == R.id.my_dialog_ok) {
            if (mOnClicks != null) {
                mOnClicks.onOkClicks(v);
            }
            dismiss();
        }
    }

    /**
     * A null argument is ignored, so a listener set earlier stays in place.
     */
    public void setOnClicks(OnClicks onClicks) {
        if (onClicks != null) {
            this.mOnClicks = onClicks;
        }
    }

    /**
     * Every setter changes the instance made in the constructor, so build and show always return
     * the same dialog.
     */
    public static class Builder {
        PaperDownloadFinishDialog commentDialog = null;

        public Builder(Context context) {
            commentDialog = new PaperDownloadFinishDialog(context);
        }

        public PaperDownloadFinishDialog build() {
            return commentDialog;
        }

        public Builder setCancelable(boolean cancle) {
            commentDialog.setCancelable(cancle);
            return this;
        }

        /**
         * This setter and setOkClicks both store into the single OnClicks slot, so the later call
         * replaces the earlier one. Each listener must implement both callbacks.
         */
        public Builder setCancleClicks(OnClicks cancleClicks) {
            commentDialog.setOnClicks(cancleClicks);
            return this;
        }

        public Builder setOkClicks(OnClicks okClicks) {
            commentDialog.setOnClicks(okClicks);
            return this;
        }

        public Builder setTitle(String title) {
            commentDialog.setTitle(title);
            return this;
        }

        public PaperDownloadFinishDialog show() {
            commentDialog.show();
            return commentDialog;
        }
    }

    /**
     * Both callbacks receive the clicked view.
     */
    public interface OnClicks {
        void onCancleClicks(View view);

        void onOkClicks(View view);
    }
}
