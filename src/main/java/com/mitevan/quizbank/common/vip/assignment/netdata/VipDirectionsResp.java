/*
 * Plain holder for a reply that carries a directions text, an update time kept as an unparsed
 * string and a response code; its field names match the reply keys, and its accessors do no
 * checks.
 */
package com.mitevan.quizbank.common.vip.assignment.netdata;

public class VipDirectionsResp {

    private String directions;
    private String updated_time;
    private int response_code;

    public String getDirections() {
        return directions;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
