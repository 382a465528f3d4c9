/*
 * Holds a list of groups, each an inner list of ExamMajorFilterResp.Data items, read and replaced
 * whole.
 */
package com.mitevan.lib_course.coursecenter.netdata;

import java.util.List;

public class ExamMajorFilterList {

    private List<List<ExamMajorFilterResp.Data>> job_data;

    public List<List<ExamMajorFilterResp.Data>> getJob_data() {
        return job_data;
    }

    public void setJob_data(List<List<ExamMajorFilterResp.Data>> job_data) {
        this.job_data = job_data;
    }
}
