/*
 * Offers logging entry points whose bodies are empty, so every call does nothing, whatever value
 * IS_DEBUG holds.
 */
package com.mitevan.lib_basic;

public class Logger {

    private static final String TAG = "Mitevan";

    public static final boolean IS_DEBUG = true;

    public static void v(String log) {
    }

    public static void d(String log) {
    }

    public static void w(String log) {
    }

    public static void e(String log) {
    }

    public static void i(String log) {
    }
}
