/*
 * Loads past exam papers page by page: getHistoryPapers appends offset and count to the history
 * endpoint URL and sends it under the tag "history_papers", so offset 20 with count 20 asks for
 * the second page of 20.
 */
package com.mitevan.quizbank.common.shiyedanwei.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseRequest;

/**
 * 学习记录请求
 */

public class SYDWStudyRecordRequest extends SYDWBaseRequest {

    public SYDWStudyRecordRequest(Context context, RequestCallback callBack) {
        super(context, callBack);
    }

    /**
     * 获取历史卷子记录
     *
     * @param offset 列表偏移量
     * @param count  每次加载量
     */
    public void getHistoryPapers(int offset, int count) {
        String accessUrl = getFinalUrl(SYDWRequestApi.getHistoryPapers)
                + "&offset=" + offset
                + "&count=" + count;
        asyncRequest(accessUrl, "history_papers", "object");
    }
}
