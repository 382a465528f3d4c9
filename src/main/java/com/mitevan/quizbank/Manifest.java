/*
 * Holds two permission name strings as compile-time constants, grouped under the nested permission
 * class.
 */
package com.mitevan.quizbank;

public final class Manifest {
    public static final class permission {
        public final static String LOGIN_PROVIDER="com.mitevan.quizbank.permission.LOGIN_PROVIDER";
        public static final String quizbank="getui.permission.GetuiService.com.mitevan.quizbank";
    }
}
