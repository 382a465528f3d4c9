package com.mitevan.lib_basic.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 自定义TextView，使所有文字带有下划线
 */

@SuppressLint("AppCompatCustomView")
public class YGUnderlineTextView extends TextView {

    public YGUnderlineTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The underline flag is added to the existing paint flags, and anti-aliasing is switched
        // on as well. Doing this on every draw keeps the underline even if the paint is reset
        // elsewhere.
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
        super.onDraw(canvas);
    }

    public YGUnderlineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YGUnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
