/*
 * Edit text that decides, on each move event, whether its fourth-level ancestor may intercept the
 * gesture. Mostly-horizontal drags are left to that ancestor and mostly-vertical drags are kept
 * here. lastX and lastY hold the previous raw position between events.
 */
package com.mitevan.lib_basic.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class YGEditText extends EditText {

    int lastX = -1;
    int lastY = -1;

    public YGEditText(Context context) {
        super(context);
    }

    public YGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YGEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Raw coordinates are screen based, so they stay comparable even if this view moves during
        // the drag.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        int dealtX = 0;
        int dealtY = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // dealtX and dealtY start at zero on every call, so they hold only the distance
                // since the last event. Example: (100,200) to (110,203) gives 10 against 3, so
                // interception is allowed. A tie counts as horizontal.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                // 横向滑动交给外层处理，纵向滑动由自身处理
                if (dealtX >= dealtY) {
                    // Needs the view to be attached at least four levels deep, because the call
                    // chain walks four parents.
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
