/*
 * Declares the teacher-remark request tag and its full mock endpoint URL as interface constants.
 */
package com.mitevan.quizbank.common.measure.network;

import com.mitevan.lib_basic.volley.ApiConstants;

public interface MeasureMockReportTeacherRemarkApi extends ApiConstants {

    String GET_MOCK_POSTIL = "get_mock_postil";
    String get_mock_postil = "http://api.quizbank.example/mock/get_mock_postil";
}
