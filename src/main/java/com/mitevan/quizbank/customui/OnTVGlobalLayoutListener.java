/*
 * A one-shot layout listener that rewraps a TextView's text by inserting explicit line breaks once
 * the view has a real width. Each continuation line is prefixed with spaces roughly as wide as the
 * indent string, giving a hanging indent. onGlobalLayout unregisters itself first, so it runs once
 * per registration, then replaces the text with the wrapped version. Because the text is read
 * through toString(), any spans on it are lost.
 */
package com.mitevan.quizbank.customui;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class OnTVGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private String indent;
    private TextView view;

    public OnTVGlobalLayoutListener(TextView view, String indent) {
        this.view = view;
        this.indent = indent;
    }

    private String autoSplitText(final TextView tv, String indent) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Zero before layout, which is why this runs from a global layout callback.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将缩进处理成空格
        String indentSpace = ""; //缩进空格
        float indentSpaceWidth = 0;
        if (!TextUtils.isEmpty(indent)) {
            float indentWidth = tvPaint.measureText(indent);//缩进宽度
            // Only an indent narrower than the line is used; spaces are added until their width
            // reaches the indent width, so the result can be slightly wider.
            if (indentWidth < tvWidth) {
                while (indentSpaceWidth < indentWidth) {
                    indentSpace += " ";
                    indentSpaceWidth = tvPaint.measureText(indentSpace);
                }
            }
        }

        //分隔文本
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");//原始文本按行分隔、
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            // Lines that already fit are copied unchanged.
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {//这一行不需要折行
                sbNewText.append(rawTextLine);
            } else { //该行需要折行

                //该行超过控件宽度，逐字符计算宽度进行折行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    //调整长度，并计算是否应该折行
                    if (lineWidth < 0.1f && cnt != 0) {
                        sbNewText.append(indentSpace);//折行后的新行还没有内容，先补上缩进空格
                        lineWidth += indentSpaceWidth;
                    }
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    // A character is appended if it fits, if it is the line's first character, or
                    // if the output has just started a new indented line. This guarantees progress
                    // when one character is wider than the view. Otherwise a break is inserted and
                    // --cnt retries the same character. Example: width 100 and 30 px characters
                    // gives 90 after three; the fourth reaches 120, so it moves to the next line.
                    if (lineWidth <= tvWidth || cnt == 0 || sbNewText.toString().endsWith("\n" + indentSpace))
                        sbNewText.append(ch);
                    else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        //原文本不以换行结尾时，去掉末尾多加的换行符
        if (!rawText.endsWith("\n"))
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        return sbNewText.toString();
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        String newText = autoSplitText(view, indent);
        // An empty result leaves the current text as it is.
        if (!TextUtils.isEmpty(newText))
            view.setText(newText);
    }
}
