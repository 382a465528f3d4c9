/*
 * Holds static, process-wide slots for an exam change model and two strings.
 */
package com.mitevan.lib_login.model.business;

/**
 * Exam change 静态变量
 */
public class ExamChangeConstants {

    public static ExamChangeModel examChangeModel;

    public static String from;

    public static String stage;
}
