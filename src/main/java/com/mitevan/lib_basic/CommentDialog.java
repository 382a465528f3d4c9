/*
 * Confirmation dialog with an optional title, a message and cancel/ok buttons. It inflates
 * dialog_comment and sizes its outer layout to 70% of the display width. The nested Builder wraps
 * one dialog created in its constructor, and every setter writes straight into that dialog's
 * views, so setters still take effect after show. Both buttons route through onClick, which
 * forwards to the single OnClicks listener if one is set and then dismisses the dialog.
 */
package com.mitevan.lib_basic;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题（默认隐藏）、内容、取消与确定两个按钮。点击先回调OnClicks再关闭
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private OnClicks mOnClicks;
    private Context mContext;
    private TextView mTitle;
    private TextView mContent;
    private TextView mOk;
    private TextView mCancle;
    private View mLine;

    public CommentDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        View view = View.inflate(mContext, R.layout.dialog_comment, null);
        setContentView(view);
        LinearLayout outLl = (LinearLayout) view.findViewById(R.id.out_ll);
        // Width is fixed at 70% of the display: on a 1080-pixel-wide display that is (int)(1080 *
        // 0.7) = 756 pixels; height wraps the content.
        outLl.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));
        mTitle = (TextView) view.findViewById(R.id.my_dialog_title);
        mContent = (TextView) view.findViewById(R.id.my_dialog_content);
        mOk = (TextView) view.findViewById(R.id.my_dialog_ok);
        mCancle = (TextView) view.findViewById(R.id.my_dialog_cancle);
        mLine = view.findViewById(R.id.my_dialog_line);
        mOk.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.my_dialog_cancle) {
            if (mOnClicks != null) {
                mOnClicks.onCancleClicks(v);
            }
            // The listener runs before dismiss, so it still sees the dialog showing; with no
            // listener the button only closes the dialog.
            dismiss();
        } else if (i == R.id.my_dialog_ok) {
            if (mOnClicks != null) {
                mOnClicks.onOkClicks(v);
            }
            dismiss();
        }
    }

    public static class Builder {
        /**
         * build和show返回的都是这一个实例
         */
        CommentDialog commentDialog = null;

        /**
         * Creating the dialog here inflates its views at once, and every setter below relies on
         * those views already existing.
         */
        public Builder(Context context) {
            commentDialog = new CommentDialog(context);
        }

        public CommentDialog build() {
            return commentDialog;
        }

        public CommentDialog show() {
            commentDialog.show();
            return commentDialog;
        }

        public Builder setCancelable(boolean cancelable) {
            commentDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(String title) {
            commentDialog.mTitle.setText(title);
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            // GONE removes the title from layout, so the message moves up instead of leaving a
            // blank gap.
            commentDialog.mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContent(String content) {
            commentDialog.mContent.setText(content);
            return this;
        }

        public Builder setOkText(String okText) {
            commentDialog.mOk.setText(okText);
            return this;
        }

        /**
         * 取消按钮的文字
         */
        public Builder setCancle(String cancleText) {
            commentDialog.mCancle.setText(cancleText);
            return this;
        }

        public Builder setCancleVisible(boolean visible) {
            commentDialog.mCancle.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The divider is shown or hidden together with the cancel button, so a lone ok button
            // has no stray separator.
            commentDialog.mLine.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * 取消与确定写的是同一个监听，后设的替换先设的，两个按钮都回调它
         */
        public Builder setCancleClicks(OnClicks cancleClicks) {
            commentDialog.mOnClicks = cancleClicks;
            return this;
        }

        public Builder setOkClicks(OnClicks okClicks) {
            commentDialog.mOnClicks = okClicks;
            return this;
        }
    }

    /**
     * Both methods are called from onClick on the UI thread before the dialog closes, and each
     * receives the clicked button view.
     */
    public interface OnClicks {
        void onCancleClicks(View view);

        void onOkClicks(View view);
    }
}
