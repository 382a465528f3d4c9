// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): maps server response codes to SDK error codes.
package org.jaltavia.sdk.utils;

public class TransErrorCode {
    public static int convert(int code) {
        return code == 0 ? 0 : -code;
    }
}
