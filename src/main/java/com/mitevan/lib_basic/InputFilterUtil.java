/*
 * Installs input filters on an EditText that cap its length and strip spaces, CJK ideographs and
 * tabs. The three public methods choose which characters to remove and all delegate to one private
 * method, called on a lazily created singleton.
 */
package com.mitevan.lib_basic;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputFilterUtil {

    private static volatile InputFilterUtil mInputFilterUtil;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static InputFilterUtil getInstance() {
        if (mInputFilterUtil == null) {
            synchronized (InputFilterUtil.class) {
                if (mInputFilterUtil == null) {
                    mInputFilterUtil = new InputFilterUtil();
                }
            }
        }

        return mInputFilterUtil;
    }

    public void filterChinese(EditText editText, int maxLen) {
        filterSpaceAndChinese(editText, maxLen, false, true);
    }

    public void filterSpace(EditText editText, int maxLen) {
        filterSpaceAndChinese(editText, maxLen, true, false);
    }

    public void filterSpaceAndChinese(EditText editText, int maxLen) {
        filterSpaceAndChinese(editText, maxLen, true, true);
    }

    private void filterSpaceAndChinese(EditText editText, int maxLen,
                                       final boolean isFilterSpace, final boolean isFilterChinese) {

        // setFilters replaces any filters already on the EditText, so earlier length or custom
        // filters are dropped.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLen),
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // Returning null keeps the inserted text unchanged; a deletion arrives
                        // with an empty source.
                        if (source.length() < 1)
                            return null;
                        String func = source.toString();
                        if (isFilterChinese) {
                            // The character class covers U+4E00 to U+9FA5, and tabs are removed
                            // only in this Chinese mode. For example, typing "ab 中c" with both
                            // flags set inserts "abc".
                            func = func.
                                    replaceAll("[\u4E00-\u9FA5]|\t", "");
                        }
                        if (isFilterSpace) {
                            func = func.replaceAll(" ", "");
                        }
                        return func;
                    }
                }
        });
    }

}
