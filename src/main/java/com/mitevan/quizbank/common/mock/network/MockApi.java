package com.mitevan.quizbank.common.mock.network;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 接口地址
 */

public interface MockApi extends ApiConstants {

    //模拟成绩折线图
    String getMockSummary = "http://api.mockexam.example/mock/get_mock_summary";
    //历史模拟
    String getHistoryMockPractice = "http://api.mockexam.example/mock/history_mock_practice";
    //单次模拟
    String getMockPractice = "http://api.mockexam.example/mock/get_mock_practice";
    //查询报考信息
    String getMockActivityChannel = "http://api.mockexam.example/quizbank/mock_activity_channel";
    //报考预约成功信息
    String getMockBookSuccess = "http://api.mockexam.example/quizbank/mock_book_success";
    //模考列表
    String getMockList = "http://api.mockexam.example/mock/get_mock_list";
}
