/*
 * Holds the video analysis URL reply that VipXCReportModel parses; only a response_code of 1 with
 * a non-empty video_address leads to opening the video page.
 */
package com.mitevan.quizbank.common.vip.assignment.netdata;

public class VipHomeWorkVideoUrlResp {

    private int response_code;
    private String video_address;

    public int getResponse_code() {
        return response_code;
    }

    public String getVideo_address() {
        return video_address;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setVideo_address(String video_address) {
        this.video_address = video_address;
    }
}
