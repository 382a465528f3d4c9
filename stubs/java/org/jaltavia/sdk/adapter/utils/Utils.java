// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): helpers of the adapters.
package org.jaltavia.sdk.adapter.utils;

public class Utils {
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)) && !(i == 0 && s.charAt(i) == '-' && s.length() > 1)) {
                return false;
            }
        }
        return true;
    }
}
