/*
 * Holds the fixed endpoint URLs that the request classes in this package pass to getFinalUrl;
 * extending ApiConstants makes those shared constants visible through this interface too.
 */
package com.mitevan.quizbank.common.shiyedanwei.network;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 事业单位线上接口类
 */
public interface SYDWRequestApi extends ApiConstants {
    String getHistoryPapers = "http://api.studyhub.example/institution/get_history_papers"; // 历史卷子记录
    String getEntryData = "http://api.studyhub.example/institution/get_entry_data";        // 学习首页入口数据接口
    String getMockGufen = "http://api.studyhub.example/quizbank/mock_gufen";               // mock获取估分列表接口
    String getGlobalSettings = "http://api.studyhub.example/quizbank/get_global_settings"; // 全局设置
    String getEvaluation = "http://api.studyhub.example/institution/get_evaluation";       // 进度评估接口
}
