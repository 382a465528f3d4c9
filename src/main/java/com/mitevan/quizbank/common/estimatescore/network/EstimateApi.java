/*
 * Holds the endpoint URLs for the estimate-score features: the default, institution and teacher
 * paper lists, and the default and institution career lookups.
 */
package com.mitevan.quizbank.common.estimatescore.network;

/**
 * 估分所用接口
 */
public interface EstimateApi {
    // 获取估分列表的试卷列表
    String get_gufen_papers = "http://quiz-api.example/quizbank/get_gufen_papers";
    // 获取估分职类选择的值
    String get_gufen_career = "http://quiz-api.example/quizbank/get_gufen_career";

    /**
     * EstimateRequest picks the institution career URL by exam category, while the paper URL is
     * picked by the caller's flags.
     */
    String get_institution_gufen_papers = "http://quiz-api.example/institution/get_gufen_papers";
    String get_institution_gufen_career = "http://quiz-api.example/institution/get_gufen_career";
    // 教师版
    String get_teacher_gufen_papers = "http://quiz-api.example/jiaoshi/get_gufen_papers";

}
