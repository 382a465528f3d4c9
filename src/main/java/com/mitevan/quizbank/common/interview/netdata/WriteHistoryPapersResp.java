/*
 * Response body that pairs a list of history papers with an integer response code; the fields have
 * getters but no setters.
 */
package com.mitevan.quizbank.common.interview.netdata;

import com.mitevan.quizbank.model.netdata.history.HistoryPaperM;

import java.util.ArrayList;

public class WriteHistoryPapersResp {

    ArrayList<HistoryPaperM> list;
    int response_code;

    public ArrayList<HistoryPaperM> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }
}
