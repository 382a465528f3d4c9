package com.mitevan.quizbank.common.shenlunmock;

/**
 * 申论模拟卷的公共常量：请求类和数据类实现它，共享其中的键（目前没有调用方用到的键）
 */
public interface SLMockConstants {
}
