package com.mitevan.quizbank.model.netdata.homepage;

public class LiveCourseM {

    int type;
    String content;

    public String getContent() {
        return content;
    }

    /**
     * type is an int and defaults to 0 when never set.
     */
    public int getType() {
        return type;
    }
}
