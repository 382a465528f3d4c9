/*
 * Underlines text in a given color when the paint supports it, otherwise with a plain underline.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.lang.reflect.Method;

public class RedUnderlineSpan extends CharacterStyle implements UpdateAppearance {

    private final int mColor;

    public RedUnderlineSpan(int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        try {
            // setUnderlineText(int, float) is looked up by reflection with thickness 4. If the
            // lookup or the call throws, the plain underline in the text's own color is used
            // instead.
            Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
            method.invoke(tp, mColor, 4.0f);
        } catch (Exception e) {
            tp.setUnderlineText(true);
        }
    }
}
