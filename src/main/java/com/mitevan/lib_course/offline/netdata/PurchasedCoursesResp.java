/*
 * Response holder with a response code and a list of PurchasedCourseM items; its package-private
 * fields are only read through getters.
 */
package com.mitevan.lib_course.offline.netdata;

import java.util.ArrayList;

public class PurchasedCoursesResp {

    int response_code;

    ArrayList<PurchasedCourseM> list;

    public ArrayList<PurchasedCourseM> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }
}
