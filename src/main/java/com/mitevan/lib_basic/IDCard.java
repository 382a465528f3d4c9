/*
 * Validates an 18-character ID number in three steps: format by regex, then the embedded birth
 * date, then the weighted check character.
 */
package com.mitevan.lib_basic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位身份证号校验：前17位数字，出生日期有效，最后一位校验码正确
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean verify(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }

        // Characters 7 to 14 hold the birth date as yyyyMMdd. Strict parsing rejects impossible
        // dates such as 19990230, and years before 1900 or dates after today also fail.
        String birthday = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lowercase x matches X; a weighted sum of 22 gives 22 % 11 = 0, which selects the first
        // check code.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
