/*
 * Data holder for a directions reply. @SerializedName binds the JSON keys response_code and
 * updated_time to camelCase fields, while directions matches its key by name.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import com.google.gson.annotations.SerializedName;

public class VipExerciseDirectionResp {

    private String directions;

    @SerializedName("response_code")
    private int responseCode;

    @SerializedName("updated_time")
    private String updatedTime;

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
