/*
 * Builds a time-limited token from three parts: a randomly salted hash prefix, the expiry seconds
 * written through map, and a hash suffix that depends only on the expiry.
 */
package com.mitevan.lib_basic;

public class YGValidToken {
    private static final String map = "As8TC24kryuv";
    private static final String key = "YOUR_TOKEN_KEY";
    private static final int expires = 300;

    public static void main(String[] args) {
        System.out.println(validToke(1536041103L * 1000));
    }

    public static String validToke(long time) {
        String token = "";
        // The input is milliseconds: main's 1536041103000 becomes 1536041103 seconds, plus 300
        // gives 1536041403.
        long expiredTime = expires + getCurrentLocalTime(time);
        Double randCode = Math.random();
        // randCode + expiredTime is numeric addition of the double and the long before string
        // concatenation, so this prefix differs on every call.
        token = Utils.getMD5(randCode + expiredTime + key + map).substring(0, 6).toUpperCase();
        token += changeStr(expiredTime);
        token += Utils.getMD5(expiredTime + key + map).substring(0, 4).toUpperCase();
        return token;
    }

    private static long getCurrentLocalTime(long time) {
        return time / 1000;
    }

    private static String changeStr(long expiredTime) {
        StringBuffer strBuf = new StringBuffer();
        String num = String.valueOf(expiredTime);
        for (int i = 0; i < num.length(); i++) {
            // Each decimal digit indexes map, so only its first ten characters are used; a
            // ten-digit expiry adds ten characters.
            strBuf.append(map.charAt(Integer.parseInt(String.valueOf(num.charAt(i)))));

        }
        return strBuf.toString();
    }

}
