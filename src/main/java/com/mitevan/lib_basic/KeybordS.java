/*
 * Static helpers around InputMethodManager that show or hide the soft keyboard for a view or for
 * the activity's focused view. A further helper guesses whether the keyboard is showing from the
 * visible window frame.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class KeybordS {

    public static void showKeyboard(EditText editText) {
        // The view is made focusable and given focus first, because showSoftInput acts on the
        // focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 关闭当前焦点所在的键盘
     */
    public static void closeKeybord(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view still supplies a window token for hiding the
            // keyboard; if it is null too, the overload below returns without doing anything.
            view = activity.getWindow().peekDecorView();
        }
        closeKeybord(view, activity);
    }

    public static void closeKeybord(View view, Context context) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 可见区域比屏幕矮出三分之一以上时认为键盘打开
     */
    public static boolean isSoftInputShow(Activity activity) {
        View decorView = activity.getWindow().peekDecorView();
        if (decorView == null) {
            return false;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        // Example: a root height of 1920 with visible bottom 1100 leaves 820 pixels covered, which
        // is above 1920 / 3 = 640, so the keyboard counts as shown.
        return screenHeight - rect.bottom > screenHeight / 3;
    }
}
