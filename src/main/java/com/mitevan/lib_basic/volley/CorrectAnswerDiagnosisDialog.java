/*
 * Shows a dialog with a comment text that closes from its close button, sized to 70% of the screen
 * width and 60% of its height. Every constructor stores the Context and calls initView. initView
 * inflates the layout, sizes out_ll, wires the close button and fills the comment view. Only the
 * (Context, String) constructor sets comment; the other two leave it null.
 */
package com.mitevan.lib_basic.volley;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.R;

public class CorrectAnswerDiagnosisDialog extends Dialog implements View.OnClickListener {
    private LinearLayout out_ll;
    private String comment;
    private View mSl_content;
    private Context mContext;
    private Display display;
    public CorrectAnswerDiagnosisDialog(Context context, String comment) {
        super(context, R.style.MyDialogStyle);
        // Must be assigned before initView, which copies it into the TextView once; later changes
        // to the field are not shown.
        this.comment = comment;
        this.mContext = context;
        initView();
    }

    public CorrectAnswerDiagnosisDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    protected CorrectAnswerDiagnosisDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
    }

    private void initView(){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        View crrect_dialog = View.inflate(mContext,R.layout.answer_diagnosis_dialog,null);
        setContentView(crrect_dialog);

        out_ll = (LinearLayout) crrect_dialog.findViewById(R.id.out_ll);

        // Example: a 1080x1920 display gives a 756x1152 box, with the int cast dropping fractions.
        // These are FrameLayout params, so they fit only if out_ll's parent in the layout is a
        // FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(display.getWidth()
                * 0.7), (int)(display.getHeight()*0.6));
        out_ll.setLayoutParams(params);
        mSl_content = crrect_dialog.findViewById(R.id.sl_content);
        crrect_dialog.findViewById(R.id.close).setOnClickListener(this);
        TextView mComment = (TextView) crrect_dialog.findViewById(R.id.comment);
        mComment.setText(comment);
    }

    /**
     * Gives callers the sl_content view found in initView.
     */
    public View getSl_content() {
        return mSl_content;
    }

    @Override
    public void onClick(View view) {
        // Dismisses only for the close view.
        if (view.getId() == R.id.close) {
            this.dismiss();
        }
    }
}
