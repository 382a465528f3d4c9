package com.mitevan.quizbank.common.shiyedanwei;

/**
 * 事业单位常量
 */
public interface SYDWBaseConstants {
}
