/*
 * Text-entry dialog for chat. show reuses a dialog already attached under the tag "SMD" or adds a
 * new one, then installs the send callback. A tap on send passes trimmed, non-empty text to the
 * callback and closes the dialog; empty text shows a toast and keeps it open. The keyboard is
 * raised once the field is attached and hidden on dismiss.
 */
package com.mitevan.lib_course.bjylive;

import android.content.DialogInterface;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevan.lib_basic.KeybordS;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseDialog;
import com.mitevan.lib_course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SendMessageDialog extends BaseDialog implements View.OnClickListener {
    private EditText mDialogMessageSendEt;
    private OnSendMsg mOnSendMsg;
    private TextView mIvSendMsg;

    public static final SendMessageDialog show(FragmentManager fm, OnSendMsg onSendMsg) {
        // Looking up by tag keeps repeated taps from stacking duplicate dialogs.
        SendMessageDialog dialog = (SendMessageDialog) fm.findFragmentByTag("SMD");
        if (dialog == null) {
            dialog = new SendMessageDialog();
            // commitAllowingStateLoss lets show run even after the host has saved its state.
            fm.beginTransaction().add(dialog, "SMD").commitAllowingStateLoss();
        } else {
            // Flushes pending transactions so a dialog added by an earlier call has finished
            // attaching.
            fm.executePendingTransactions();
        }

        // The callback is replaced on each call, so only the latest caller receives the text.
        dialog.setOnSendMsg(onSendMsg);

        return dialog;
    }


    @Override
    public int getLayout() {
        return R.layout.dialog_send_msg;
    }

    @Override
    public void initView() {
        mDialogMessageSendEt = (EditText) findViewById(R.id.dialog_message_send_et);
        mIvSendMsg = (TextView) findViewById(R.id.iv_send_msg);

        // Posted so the keyboard request runs after the EditText is attached to the window.
        mDialogMessageSendEt.post(new Runnable() {
            @Override
            public void run() {
                KeybordS.showKeyboard(mDialogMessageSendEt);
            }
        });
    }


    @Override
    public void initEvent() {
        mIvSendMsg.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (mOnSendMsg != null) {
            String content = mDialogMessageSendEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastManager.showToast(mContext, "请输入内容");
                return;
            }
            mOnSendMsg.sendMsg(content);
        }

        // Also reached when no callback is set, so the dialog then closes without sending.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeybordS.hideKeyboard(mDialogMessageSendEt);
        super.onDismiss(dialog);
    }

    public void setOnSendMsg(OnSendMsg onSendMsg) {
        mOnSendMsg = onSendMsg;
    }

    public interface OnSendMsg {
        void sendMsg(String msg);
    }
}
