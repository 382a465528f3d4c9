/*
 * Rate-limits refreshes per key: returns true and stores the current time when no time is stored
 * or more than the given minutes have passed.
 */
package com.mitevan.lib_basic;

/**
 * 两次调用时间间隔一般情况下为五分钟
 */
public class TimeDiffRefreshUtil {

    /**
     * @param key   标识
     * @param minutes   间隔多久,分钟
     */
    public static boolean isRefresh(String key , int minutes) {
        long millions = System.currentTimeMillis();
        long lastValue = SharedUtil.getLong(key);
        // With the default 5 minutes the limit is 300000 ms, and a gap of exactly that length
        // still returns false.
        if (lastValue == 0 || millions - lastValue > minutes * 60 * 1000){
            SharedUtil.putData(key , millions);
            return true;
        }

        return false;
    }

    public static boolean isRefresh(String key) {
        return isRefresh(key , 5);
    }
}
