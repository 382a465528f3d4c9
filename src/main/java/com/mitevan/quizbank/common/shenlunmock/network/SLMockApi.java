/*
 * Endpoint URLs for fetching a whole essay mock paper and the server's current time.
 */
package com.mitevan.quizbank.common.shenlunmock.network;

import com.mitevan.lib_basic.volley.ApiConstants;

public interface SLMockApi extends ApiConstants {
    String getSLMockPaperDetail = "http://quizbank.example/shenlun/get_entire_paper";
    String serverCurrentTime = "http://quizbank.example/common/server_current_time";
}
