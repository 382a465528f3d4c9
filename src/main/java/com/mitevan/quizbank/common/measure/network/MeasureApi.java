package com.mitevan.quizbank.common.measure.network;

/**
 * 做题相关接口（地址写在 MeasureRequest 与 MeasureCategoryModel 中）
 */
public interface MeasureApi {
}
