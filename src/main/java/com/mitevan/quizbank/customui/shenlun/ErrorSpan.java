/*
 * Draws text with the line bitmap stretched beneath it as a marker for a wrong word. getSize
 * stores the measured text width in mWidth, and draw scales the bitmap to that width and a fixed
 * height of 30. The text itself is drawn with the caller's paint unchanged.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.mitevan.quizbank.R;

/**
 * 用于申论改错题型 错误的词汇
 */

@SuppressWarnings("WeakerAccess")
class ErrorSpan extends DynamicDrawableSpan {
    private int mWidth;
    private BitmapDrawable mRedWavy;
    private int mBmpHeight;


    ErrorSpan(Resources resources) {
        super(ALIGN_BASELINE);
        mRedWavy = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
                R.drawable.line));
        mBmpHeight = 30;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        mRedWavy.setBounds(0, 0, mWidth, mBmpHeight);
        canvas.save();
        // Moving to bottom - 30 puts the bitmap's lower edge on the line's bottom; for bottom 60
        // it covers 30 to 60. restore puts the canvas back before the text is drawn.
        canvas.translate(x, bottom - mBmpHeight);
        mRedWavy.draw(canvas);
        canvas.restore();
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

    @Override
    public Drawable getDrawable() {
        return mRedWavy;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return mWidth = (int) paint.measureText(text, start, end);
    }
}
