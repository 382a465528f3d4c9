package com.mitevan.quizbank.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

/**
 * ImageSpan whose drawable is drawn centred on the text's ascent-to-descent band rather than
 * resting on the baseline.
 */
public class CustomImageSpan extends ImageSpan {

    public CustomImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    /**
     * Draws the drawable vertically centered on the text line.
     *
     * @param canvas     The canvas on which to draw
     * @param text       The text to be drawn
     * @param start      The start of the text to be drawn
     * @param end        The end of the text to be drawn
     * @param x          The value of x coordinate
     * @param top        The value of top coordinate
     * @param y          The value of y coordinate
     * @param bottom     The value of bottom coordinate
     * @param paint      The paint with which to draw
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        drawable.getBounds();

        // Get the font info and adjust the draw position based on it. Then draw the drawable
        // on the canvas.
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Text centre is (2y + descent + ascent) / 2, with ascent negative. For example, y=100,
        // ascent=-30 and descent=8 give 89. A 20px-tall drawable then starts at 89 - 10 = 79.
        int transY = ((y + y + fmPaint.descent + fmPaint.ascent) / 2) - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from shifting whatever is drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }

}
