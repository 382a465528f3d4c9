/*
 * Small helpers used by several screens. One shows a share prompt once per Activity class before
 * leaving, remembered through `SharedUtil`. The other adds long-press copy to a `TextView`.
 */
package com.mitevan.quizbank.model.business;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;

/**
 * 各页面共用的小功能
 */
public class CommonModel {

    private static final String SHARE_CHECKED = "share_checked_";

    public interface ShareCheckListener {
        void onShare();
    }

    /**
     * 离开页面前问一次要不要分享（每个页面只问一次），之后直接关闭页面
     */
    public static void checkUmengShare(final Activity activity, final ShareCheckListener listener) {
        // The key depends on the Activity's simple class name, so each screen class gets its own
        // one-time prompt across all its instances.
        String key = SHARE_CHECKED + activity.getClass().getSimpleName();
        if (SharedUtil.getBoolean(key)) {
            activity.finish();
            return;
        }
        // The flag is saved before the dialog appears, so the prompt counts as used even if it is
        // closed without choosing a button.
        SharedUtil.putData(key, true);
        new CommentDialog.Builder(activity)
                .setContent("把你的学习成果分享给朋友吧？")
                .setOkText("去分享")
                .setCancle("离开")
                .setOkClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onOkClicks(View view) {
                        // The share button does not finish the Activity; the listener decides what
                        // happens next.
                        listener.onShare();
                    }

                    @Override
                    public void onCancleClicks(View view) {
                        activity.finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * 长按复制文字
     */
    public static void setTextLongClickCopy(final TextView textView) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                if (clipboard == null)
                    return false;
                // Copies the text shown at the moment of the press, not at the time the listener
                // was set.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
                ToastManager.showToast(v.getContext(), "已复制");
                return true;
            }
        });
    }
}
