/*
 * Exposes a response code and a notice list through getters only, with package-private fields and
 * no setters.
 */
package com.mitevan.quizbank.model.netdata.notice;

import java.util.ArrayList;

/**
 * 服务器发回的公告类
 */
public class NoticeResp {

    int response_code;
    ArrayList<NoticeM> list;

    public ArrayList<NoticeM> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }
}
