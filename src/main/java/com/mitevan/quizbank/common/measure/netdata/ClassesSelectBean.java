/*
 * Pairs one CourseItemM.ClassesBean with a file path string and a boolean flag for selection to
 * delete, all read and written through plain getters and setters.
 */
package com.mitevan.quizbank.common.measure.netdata;

import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;

public class ClassesSelectBean {
    private CourseItemM.ClassesBean file;
    private String filePath;
    /**
     * Starts false, so a new entry is unselected until setSelectDel(true) is called.
     */
    private boolean isSelectDel = false;

    public CourseItemM.ClassesBean getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelectDel() {
        return isSelectDel;
    }

    public void setFile(CourseItemM.ClassesBean file) {
        this.file = file;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelectDel(boolean selectDel) {
        isSelectDel = selectDel;
    }
}
