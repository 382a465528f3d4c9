/*
 * Draws a run of text with a red oval behind it and a thick line under it. getSize measures the
 * covered text and stores the width in mWidth. draw then uses that width for the oval, the
 * drawable bounds and the underline, so measuring must happen before drawing. The circle bitmap is
 * decoded once and only returned by getDrawable; draw never paints it.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.mitevan.quizbank.R;

/**
 * 用于申论改错题型 文字
 */

@SuppressWarnings("WeakerAccess")
class CircleSpan extends DynamicDrawableSpan {
    private int mWidth;
    private final Bitmap bitmap;
    private BitmapDrawable mRedWavy;
    private int mBmpHeight;


    CircleSpan(Resources resources) {
        super(ALIGN_BASELINE);
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.circle);
        mRedWavy = new BitmapDrawable(resources, bitmap);
        mBmpHeight = mRedWavy.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        mRedWavy.setBounds(0, 0, mWidth, mBmpHeight);
        canvas.save();
        // Shifting to (x, top) lets the oval start at the origin, mWidth wide and a fixed 30
        // pixels tall from the line top. restore undoes the shift before the text is drawn at its
        // real x and y.
        canvas.translate(x, top);
        final RectF rect = new RectF(0, 0, mWidth, 30);
        paint.setColor(Color.parseColor("#FF0000"));
        paint.setStrokeWidth(1);
        canvas.drawOval(rect, paint);
        canvas.restore();

        paint.setColor(Color.parseColor("#000000"));
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);

        //文字下方增加直线
        paint.setStrokeWidth(5);
        // The line sits 5 pixels below the baseline y. The caller's Paint keeps black and stroke
        // width 5 after this call.
        canvas.drawLine(x, y + 5, x + mWidth, y + 5, paint);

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
