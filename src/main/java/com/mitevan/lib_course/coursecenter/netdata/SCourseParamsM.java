/*
 * Mutable holder for the parameters of a course-list page: a list type string, a category id and a
 * category name, each with a getter and setter.
 */
package com.mitevan.lib_course.coursecenter.netdata;

/**
 * 课程列表页的参数：列表类型、分类 id 和分类名称
 */
public class SCourseParamsM {

    private String type;
    private int type_id;
    private String type_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
