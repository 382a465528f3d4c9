/*
 * Draws a filled band behind the part of each text line that lies inside the character range
 * mStart to mEnd, and can add selection handles (a bar and a circle) at the two ends. As a
 * LineBackgroundSpan, drawBackground is called once per line with that line's character range. For
 * each line it walks the characters one by one, using ImageSpan drawable bounds for image
 * characters and paint.measureText for the rest, to find where the band starts and how wide it is.
 * The band color is resolved once in the constructor, while the start, end and cursor setters
 * change fields read on the next draw.
 */
package com.mitevan.quizbank.customui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.LineBackgroundSpan;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.QuizBankApp;
import com.mitevan.quizbank.R;

/**
 * 自画下划线，span
 */
public class CustomUnderlineSpan implements LineBackgroundSpan {

    /**
     * Fill paint for the band, built once from the color resource in mColor.
     */
    Paint mBackgroundPaint;
    int mColor;
    /**
     * Character offsets into the whole text; characters mStart up to but not including mEnd are
     * covered.
     */
    int mEnd;
    int mStart;
    boolean mHasCursor;

    /**
     * Constructor
     *
     * @param color     The background color of span.
     * @param start     The start
     * @param end       The end
     * @param hasCursor Whether the selection cursors are drawn
     */
    public CustomUnderlineSpan(int color, int start, int end, boolean hasCursor) {
        mColor = color;
        mStart = start;
        mEnd = end;
        mHasCursor = hasCursor;

        mBackgroundPaint = new Paint();
        // mColor is a color resource id, resolved through the application instance rather than a
        // view context.
        mBackgroundPaint.setColor(ContextCompat.getColor(QuizBankApp.getInstance(), mColor));
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Draw the background of the text.
     *
     * @param canvas     The canvas
     * @param paint      The paint
     * @param left       The left
     * @param right      The right
     * @param top        The top
     * @param baseLine   The baseLine
     * @param bottom     The bottom
     * @param str        The str
     * @param start      The start
     * @param end        The end
     * @param lineNumber The lineNumber
     */
    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top,
                               int baseLine, int bottom, CharSequence str, int start, int end, int lineNumber) {

        // Lines that don't overlap the range draw nothing, e.g. a line holding characters 10..20
        // with the range at 25..30; a range that only touches the line edge passes this check and
        // yields a zero-width band.
        if (mEnd < start || mStart > end)
            return;

        // Wraps the line text so the ImageSpans attached to each character can be queried.
        SpannableString spannableString = new SpannableString(str);

        // Calculate the textWidth from begin to start.
        int textWidth = 0;
        // Width of the line from its first character up to mStart, measured from x = 0 (the left
        // parameter isn't added); stays 0 when the range began on an earlier line.
        if (mStart > start) {
            for (int i = start; i < mStart; i++) {
                ImageSpan[] imageSpans = spannableString.getSpans(i, i + 1, ImageSpan.class);
                // A character with exactly two image spans counts as the second drawable's width;
                // any other count is measured as text.
                if (imageSpans.length == 2) {
                    Drawable drawable = imageSpans[1].getDrawable();
                    textWidth = textWidth + (drawable.getBounds().right - drawable.getBounds().left);
                } else
                    textWidth = textWidth + (int) paint.measureText(str.subSequence(i, i + 1).toString());
            }
        }

        // The x where the band begins on this line.
        int firstLineTextWidth = textWidth;
        textWidth = 0;

        // Clamps the range to the characters on this line.
        int s = Math.max(start, mStart);
        int e = Math.min(end, mEnd);

        // 计算本行中选中部分的宽度，图片取最宽的一个
        for (int i = 0; i < e - s; i++) {
            // An image character counts as its widest drawable, e.g. spans 20 px and 32 px wide
            // add 32.
            ImageSpan[] imageSpans = spannableString.getSpans(i + s, i + s + 1, ImageSpan.class);
            int tmp = 0;
            if (imageSpans.length > 0) {
                for (int j = 0; j < imageSpans.length; j++) {
                    Drawable drawable = imageSpans[j].getDrawable();
                    int imageWidth = (drawable.getBounds().right - drawable.getBounds().left);
                    if (tmp < imageWidth)
                        tmp = imageWidth;
                }
                textWidth = textWidth + tmp;
            } else
                textWidth = textWidth + (int) paint.measureText(str.subSequence(i + s, i + s + 1).toString());
        }

        // Calculate the image height and update the height of background.
        int imageHeight = 0;
        // Scans all image spans on the line; when a drawable is taller than the current value,
        // imageHeight takes that drawable's bounds.bottom.
        ImageSpan[] bgImageSpans = spannableString.getSpans(start, end, ImageSpan.class);
        if (bgImageSpans.length > 0) {
            for (int j = 0; j < bgImageSpans.length; j++) {
                Drawable drawable = bgImageSpans[j].getDrawable();
                if (imageHeight < (drawable.getBounds().bottom - drawable.getBounds().top))
                    imageHeight = drawable.getBounds().bottom;
            }
        }

        // Calculate the textWidth of this line.
        float lineTextSize = paint.getTextSize();
        // The x where the band ends, e.g. offset 40 plus selected width 60 gives 100.
        int lineWidth = textWidth + firstLineTextWidth;
        // Band bottom sits just under the text (baseline plus descent), or at top plus imageHeight
        // when the line holds an image.
        bottom = (int) (baseLine + paint.descent());
        if (imageHeight != 0)
            bottom = top + imageHeight;
        // Draw the background, widened at the selection edges.
        Rect rect = new Rect();
        rect.left = firstLineTextWidth;
        // Widens the band by 4 px on the side where the range starts or ends on this line,
        // matching the 8 px handle bar centered there.
        if (mStart == start)
            rect.left = firstLineTextWidth - 4;

        rect.right = lineWidth;
        if (mEnd == end) {
            rect.right = lineWidth + 4;
        }

        rect.top = top;
        rect.bottom = bottom;
        canvas.drawRect(rect, mBackgroundPaint);

        // 绘制游标
        Paint cursorPaint = new Paint();
        cursorPaint.setColor(Color.WHITE);
        // Handles use the cursor color when mHasCursor is set and a transparent color otherwise,
        // so they are drawn but invisible.
        if (mHasCursor)
            cursorPaint.setColor(ContextCompat.getColor(QuizBankApp.getInstance(), R.color.cursor_color));
        else
            cursorPaint.setColor(ContextCompat.getColor(QuizBankApp.getInstance(), R.color.transparency));

        // Start handle: an 8 px bar at the range start plus a 12 px radius circle centered 12 px
        // above the line top.
        if (mStart >= start && mStart < end) {
            Rect startSelectRect = new Rect(firstLineTextWidth - 4, top,
                    firstLineTextWidth + 4, bottom);
            canvas.drawRect(startSelectRect, cursorPaint);
            canvas.drawCircle(firstLineTextWidth, top - 12, 12, cursorPaint);
        }

        // End handle: the same bar at the range end, with the circle centered 12 px below the band
        // bottom.
        if (mEnd <= end && mEnd > start) {
            Rect endSelectRect = new Rect(lineWidth - 4, top,
                    lineWidth + 4, bottom);
            canvas.drawRect(endSelectRect, cursorPaint);
            canvas.drawCircle(lineWidth, bottom + 12, 12, cursorPaint);
        }
    }

    /**
     * Plain accessors for the fields drawBackground reads.
     */
    public boolean isHasCursor() {
        return mHasCursor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public void setHasCursor(boolean hasCursor) {
        mHasCursor = hasCursor;
    }

    public void setStart(int start) {
        mStart = start;
    }
}
