/*
 * Response pairing a code with a list of CourseM entries; getCourses returns the stored list
 * itself.
 */
package com.mitevan.quizbank.model.netdata.course;

import java.util.ArrayList;

public class CourseListResp {

    int response_code;
    ArrayList<CourseM> courses;

    public ArrayList<CourseM> getCourses() {
        return courses;
    }

    public int getResponse_code() {
        return response_code;
    }
}
