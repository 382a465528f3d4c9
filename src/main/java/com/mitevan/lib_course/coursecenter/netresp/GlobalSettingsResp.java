/*
 * Response bean with a response code and two agreement URLs, agreement_url and w_agreement_url.
 * Each is read and written through plain accessors with no defaults, so unset URLs stay null and
 * an unset code reads as 0.
 */
package com.mitevan.lib_course.coursecenter.netresp;

public class GlobalSettingsResp {

    private int response_code;
    private String w_agreement_url;
    private String agreement_url;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public String getW_agreement_url() {
        return w_agreement_url;
    }

    public void setW_agreement_url(String w_agreement_url) {
        this.w_agreement_url = w_agreement_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }
}
