/*
 * Builds the form parameter maps for two calls: collecting or uncollecting a question, and
 * deleting a wrong-answer question. Each call returns a new mutable map.
 */
package com.mitevan.quizbank.common.measure.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏、删除错题的请求参数
 */
public class MeasureParamBuilder {

    public static Map<String, String> collectQuestion(int questionId, boolean isCollect) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", String.valueOf(questionId));
        // The boolean is sent as "1" or "0", not "true"/"false". For example, collectQuestion(12,
        // false) gives {question_id=12, is_collect=0}.
        params.put("is_collect", isCollect ? "1" : "0");
        return params;
    }

    public static Map<String, String> deleteErrorQuestion(int questionId) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", String.valueOf(questionId));
        return params;
    }
}
