/*
 * Holds the response for one level of an exam-position filter: a status code, header titles and
 * two option lists that share the nested Data type. Everything is read-only, and lists that were
 * never set stay null.
 */
package com.mitevan.lib_course.coursecenter.netdata;

import java.util.List;

/**
 * 报考职位筛选响应：各级标题、考试项目和下一级选项
 */
public class ExamMajorFilterResp {

    private int response_code;
    private List<String> header_list;
    private List<Data> exam_list;
    private List<Data> major_list;

    public int getResponse_code() {
        return response_code;
    }

    public List<String> getHeader_list() {
        return header_list;
    }

    public List<Data> getExam_list() {
        return exam_list;
    }

    public List<Data> getMajor_list() {
        return major_list;
    }

    /**
     * 一个选项；选择器显示它的名称
     */
    public static class Data {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * SinglePicker labels its wheel with String.valueOf, which calls this, so the option shows
         * its name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
