/*
 * Holds one app-wide SharedPreferences handle, which stays null until QuizBankApp.onCreate sets
 * it.
 */
package com.mitevan.quizbank;

import android.content.SharedPreferences;

/**
 * 应用级的共享数据，由 QuizBankApp 初始化
 */
public class Globals {

    public static SharedPreferences sharedPreferences;
}
