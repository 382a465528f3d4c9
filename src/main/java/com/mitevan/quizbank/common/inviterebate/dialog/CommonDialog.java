/*
 * A modal dialog shows one text message in a box sized to 70% of the screen width and 60% of its
 * height. Back press and outside touch do not cancel it, so only the close view dismisses it.
 */
package com.mitevan.quizbank.common.inviterebate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.quizbank.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private String mComment;
    private Context mContext;

    /**
     * initView ends with setCancelable(false), so the cancelable argument has no lasting effect.
     * mComment is never set here, so the message view gets null.
     */
    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    public CommonDialog(Context context, String comment) {
        super(context, R.style.MyDialogStyle);
        // mComment must be assigned before initView runs, because initView copies it into the
        // message view only once.
        this.mComment = comment;
        this.mContext = context;
        initView();
    }

    private void initView() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        View view = View.inflate(mContext, R.layout.common_dialog_blue, null);
        setContentView(view);

        LinearLayout linearLayout = view.findViewById(R.id.out_ll);
        // The size comes from the default display: a 1080×1920 display gives a 756×1152 box.
        // FrameLayout params are used, so out_ll's parent must accept them.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (0.7 * display.getWidth()), (int) (0.6 * display.getHeight())));

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(this);

        TextView textView = view.findViewById(R.id.comment);
        textView.setText(mComment);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        }
    }
}
