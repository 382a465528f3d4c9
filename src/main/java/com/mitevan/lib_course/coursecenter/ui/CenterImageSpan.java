/*
 * Draws an image vertically centred on its text line. getSize grows the line metrics for a tall
 * image, and draw shifts the canvas so both centres meet, using the same font metrics.
 */
package com.mitevan.lib_course.coursecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片标签
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // Example: ascent -30 and descent 10 give a center of -10. A 60 px image then makes ascent
        // -40 and descent 20, so the line grows to fit it.
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int center = fontFm.ascent + fontHeight / 2;
            fm.ascent = Math.min(fontFm.ascent, center - height / 2);
            fm.descent = Math.max(fontFm.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is bounds.right, which equals the image width only when the bounds start at x
        // 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线：基线 y 加上 ascent 与 descent 的中点
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
