/*
 * Chat input dialog for the live room. Send passes trimmed, non-empty text to the activity and
 * closes the dialog. show() hides the activity's message list after the window appears, and the
 * dismiss listener restores it however the dialog closes, whether by sending, back or a touch
 * outside. Showing and closing therefore always come in pairs on the list's visibility.
 */
package com.mitevan.lib_course.lanberio.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.LiveActivity;

/**
 * 直播间聊天输入框: 发送后关闭; 打开时隐藏聊天记录列表, 关闭后恢复
 */
public class MessageDialog extends Dialog {

    private final LiveActivity mActivity;
    private EditText mInput;

    public MessageDialog(Context context, LiveActivity activity) {
        super(context);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_message);

        mInput = (EditText) findViewById(R.id.live_message_input);
        Button send = (Button) findViewById(R.id.live_message_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is ignored, leaving the dialog open
                // with its text.
                String message = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(message))
                    return;
                mActivity.sendMessage(message);
                // The same dialog instance keeps its views between shows, so the field is cleared
                // here to reopen empty.
                mInput.setText("");
                dismiss();
            }
        });

        // Registered in onCreate so every later dismissal, not only a send, restores the list.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.hideMessageList(false);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        mActivity.hideMessageList(true);
    }
}
