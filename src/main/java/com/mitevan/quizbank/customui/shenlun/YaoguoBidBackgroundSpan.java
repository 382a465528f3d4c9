/*
 * Paints a filled rectangle behind the part of each line that overlaps the character range
 * mStart..mEnd. drawBackground skips lines outside the range, measures the characters before the
 * range to find the left edge and the overlapping characters to find the width, with image spans
 * counted by their drawable widths. The height runs to baseline plus descent, or to the bottom of
 * a tall image when the line has images. The setters change the range and colour for later draws.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.LineBackgroundSpan;

public class YaoguoBidBackgroundSpan implements LineBackgroundSpan {

    Paint mBackgroundPaint;
    int mColor;
    int mStart;
    int mEnd;
    private int indentWidth;

    public YaoguoBidBackgroundSpan(int indentWidth, int color, int start, int end) {
        mColor = color;
        mStart = start;
        mEnd = end;
        this.indentWidth = indentWidth;

        mBackgroundPaint = new Paint();
        // 背景色
        mBackgroundPaint.setColor(color);
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // Lines ending before the range or starting after it get no background.
        if (mEnd < start) {
            return;
        }

        if (mStart > end) {
            return;
        }

        SpannableString spannableString = new SpannableString(text);
        int sumWidth = 0;

        if (mStart > start) {
            ImageSpan[] imageSpans;
            for (int i = start; i < mStart; i++) {
                imageSpans = spannableString.getSpans(i, i + 1, ImageSpan.class);
                // Before the range, a character carrying exactly two image spans counts as the
                // second span's drawable width; any other case, including a single image span,
                // uses the measured glyph width.
                if (imageSpans.length == 2) {
                    Drawable d = imageSpans[1].getDrawable();
                    int drawableWidth = d.getBounds().right - d.getBounds().left;
                    sumWidth += drawableWidth;
                } else {
                    sumWidth += (int) p.measureText(text.subSequence(i, i + 1).toString());
                }
            }
        }

        if (sumWidth != 0) {
            sumWidth += indentWidth;
        }

        // The passed left is replaced by the measured offset counted from 0. Three 20-pixel
        // characters before mStart with indentWidth 40 give left 100; when the range starts at or
        // before the line start, the offset is 0 and no indent is added.
        left = sumWidth;
        int contentStart = Math.max(start, mStart);
        int contentEnd = Math.min(end, mEnd);
        int contentWidth = 0;

        for (int i = 0; i < contentEnd - contentStart; i++) {
            ImageSpan[] imageSpans = spannableString.getSpans(contentStart + i, contentStart + i + 1, ImageSpan.class);
            // Inside the range, a character with any image spans counts as the width of its widest
            // drawable.
            if (imageSpans.length > 0) {
                int maxImageSpan = 0;
                for (int j = 0; j < imageSpans.length; j++) {
                    Drawable d = imageSpans[j].getDrawable();
                    int drawableWidth = d.getBounds().right - d.getBounds().left;
                    if (maxImageSpan < drawableWidth) {
                        maxImageSpan = drawableWidth;
                    }
                }
                contentWidth += maxImageSpan;
            } else {
                contentWidth += (int) p.measureText(text.subSequence(contentStart + i, contentStart + i + 1).toString());
            }
        }

        right = left + contentWidth;

        ImageSpan[] imageSpans = spannableString.getSpans(start, end, ImageSpan.class);
        int mMaxTopImageSpan = 0;
        if (imageSpans.length > 0) {
            mMaxTopImageSpan = 0;
            for (int i = 0; i < imageSpans.length; i++) {
                Drawable d = imageSpans[i].getDrawable();
                if (mMaxTopImageSpan < d.getBounds().bottom - d.getBounds().top) {
                    mMaxTopImageSpan = d.getBounds().bottom;
                }
            }
        }

        p.getTextSize();

        bottom = (int) (baseline + p.descent());
        // When the line has images, the height runs from top to the bottom bound of the image
        // found taller than the running value, instead of to baseline plus descent.
        if (mMaxTopImageSpan != 0) {
            bottom = top + mMaxTopImageSpan;
        }

        Rect rect = new Rect();
        rect.left = left;
        // Four extra pixels are added at the range's first and last edges, only on the lines where
        // the range actually starts or ends.
        if (mStart == start) {
            rect.left = left - 4;
        }
        rect.right = right;
        if (mEnd == end) {
            rect.right = right + 4;
        }
        rect.top = top;
        rect.bottom = bottom;

        c.drawRect(rect, mBackgroundPaint);
    }

    /**
     * Updates the paint as well, so the next draw uses the new colour.
     */
    public void setColor(int color) {
        mColor = color;
        mBackgroundPaint.setColor(color);
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public void setStart(int start) {
        mStart = start;
    }
}
