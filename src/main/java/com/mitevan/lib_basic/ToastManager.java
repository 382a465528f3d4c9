/*
 * Shows short toasts, at the default position or centered, from any `Context`.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastManager {

    public static void showToast(Context context, CharSequence text) {
        // The toast is built from the application context, so callers may pass any `Context`,
        // including an Activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void showToastCenter(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Gravity must be set before `show()`. `CENTER` with zero offsets puts the toast in the
        // middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
