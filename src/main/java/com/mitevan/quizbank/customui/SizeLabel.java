/*
 * Handles custom size tags for Html.fromHtml: an opening tag records the current output length,
 * and a closing tag applies an AbsoluteSizeSpan over the text in between. There is a single
 * startIndex, so each closing tag pairs with the most recent opening tag.
 */
package com.mitevan.quizbank.customui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * 改变字体大小的标签处理类
 */
public class SizeLabel implements Html.TagHandler {

    private int startIndex = 0;
    private int stopIndex = 0;
    private int size;
    private Context mContext;

    public SizeLabel(Context context, int changeSize) {
        size = changeSize;
        mContext = context;
    }

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {

        // Tag name match ignores case.
        if (tag.toLowerCase().equals("size")) {

            if (opening) {
                startIndex = output.length();

            } else {
                stopIndex = output.length();
                // Converts size from dp to px with rounding, e.g. 15 dp at density 1.5 gives 22.5
                // + 0.5, which is 23 px.
                output.setSpan(new AbsoluteSizeSpan((int)(size * mContext.getResources().getDisplayMetrics().density + 0.5f)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
