/*
 * Builds parameter maps for the quiz bank POST requests that QRequest sends. Each call returns a
 * new HashMap. Int arguments become strings with String.valueOf, and string arguments go in as
 * given, null included.
 */
package com.mitevan.quizbank.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 题库 POST 请求的参数
 */
public class ParamBuilder {

    public static Map<String, String> readNotification(String notificationId) {
        Map<String, String> params = new HashMap<>();
        params.put("notification_id", notificationId);
        return params;
    }

    /**
     * For example, mockId "7", isBook 1 and channelId 2 give mock_id "7", is_book "1" and
     * channel_id "2".
     */
    public static Map<String, String> getBookMock(String mockId, int isBook, int channelId) {
        Map<String, String> params = new HashMap<>();
        params.put("mock_id", mockId);
        params.put("is_book", String.valueOf(isBook));
        params.put("channel_id", String.valueOf(channelId));
        return params;
    }

    /**
     * QRequest.submitPaper may add mock_id to this map later, so it must stay mutable, as a
     * HashMap is.
     */
    public static Map<String, String> submitPaper(String paperId, String paperType, String redo,
                                                  String duration, String answers, String status,
                                                  String rightNum) {
        Map<String, String> params = new HashMap<>();
        params.put("paper_id", paperId);
        params.put("paper_type", paperType);
        params.put("redo", redo);
        params.put("duration", duration);
        params.put("answers", answers);
        params.put("status", status);
        params.put("right_num", rightNum);
        return params;
    }
}
