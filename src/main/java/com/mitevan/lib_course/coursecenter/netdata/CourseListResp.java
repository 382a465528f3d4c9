/*
 * Carries one course-list response: a status code, the course entries, the products and the
 * exam-type filter names. It is read-only, with a getter per field and no setters, and any list
 * that was never set stays null.
 */
package com.mitevan.lib_course.coursecenter.netdata;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表响应：课程、商品和考试类型筛选项
 */
public class CourseListResp {

    private int response_code;
    private ArrayList<CourseM> courses;
    private List<ProductM> product;
    private List<String> exam_type;

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<CourseM> getCourses() {
        return courses;
    }

    public List<ProductM> getProduct() {
        return product;
    }

    public List<String> getExam_type() {
        return exam_type;
    }
}
