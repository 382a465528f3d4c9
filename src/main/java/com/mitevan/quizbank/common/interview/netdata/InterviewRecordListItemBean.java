/*
 * Holds one interview-record list entry as two strings, a time and a type, readable only through
 * getters.
 */
package com.mitevan.quizbank.common.interview.netdata;

public class InterviewRecordListItemBean {

    String time;
    String type;

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
