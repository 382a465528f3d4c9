/*
 * Read-only holder for the classes still awaiting rating, with a response code and a total.
 */
package com.mitevan.lib_course.opencourse.netdata;

import java.util.ArrayList;

/**
 * 获取待评价列表响应
 */
public class OpenCourseUnrateClassResp {

    int response_code;
    /**
     * The total is stored as text, so callers must parse it to use it as a number.
     */
    String total;
    ArrayList<OpenCourseUnrateClassItem> list;

    public ArrayList<OpenCourseUnrateClassItem> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getTotal() {
        return total;
    }
}
