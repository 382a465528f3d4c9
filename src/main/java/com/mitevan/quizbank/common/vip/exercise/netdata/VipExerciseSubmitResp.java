/*
 * Data holder for an exercise submission reply. @SerializedName binds the JSON keys response_code
 * and selftest_id to camelCase fields, while fastest matches its key by name.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import com.google.gson.annotations.SerializedName;

public class VipExerciseSubmitResp {

    private int fastest;

    @SerializedName("response_code")
    private int responseCode;

    @SerializedName("selftest_id")
    private int selfTestId;

    public int getFastest() {
        return fastest;
    }

    public void setFastest(int fastest) {
        this.fastest = fastest;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getSelfTestId() {
        return selfTestId;
    }

    public void setSelfTestId(int selfTestId) {
        this.selfTestId = selfTestId;
    }
}
