/*
 * Holds one page of lector ratings: the page number, a response code and the list of LectorRateM
 * entries, each set and read through plain accessors with no checks.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

public class LectorRateResp {

    private int page;
    @SuppressWarnings("checkstyle:MemberName")
    private int response_code;
    private List<LectorRateM> evaluate;

    public int getPage() {
        return page;
    }

    public List<LectorRateM> getEvaluate() {
        return evaluate;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setEvaluate(List<LectorRateM> evaluate) {
        this.evaluate = evaluate;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
