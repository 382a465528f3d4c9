/*
 * Holds a course-report list response: a status code and the reports, each a nested read-only
 * record of id, date and lesson name.
 */
package com.mitevan.lib_course.coursecenter.netdata;

import java.util.List;

/**
 * 课程报告列表响应
 */
public class CourseReportListResp {

    private int response_code;
    private List<ReportList> list;

    public int getResponse_code() {
        return response_code;
    }

    public List<ReportList> getList() {
        return list;
    }

    /**
     * 一份报告：id、日期和课节名称
     */
    public static class ReportList {

        private int report_id;
        /**
         * The date is a plain String, and no parsing or format check happens here.
         */
        private String date;
        private String class_name;

        public int getReport_id() {
            return report_id;
        }

        public String getDate() {
            return date;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
