package com.mitevan.quizbank.common.measure;

/**
 * 做题模块共用的常量
 */
public interface MeasureConstants {

    /**
     * 模考交卷时算出的考点等级变化，存于 SharedUtil
     */
    String CHANGE_NOTES = "change_notes";

    /**
     * 最近一次交卷的试卷类型，存于 SharedUtil
     */
    String PAPERTYPE = "paper_type";
}
