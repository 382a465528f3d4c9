/*
 * Exam record nested in login and user info replies, with field names equal to the JSON keys.
 * Identifiers, code and the interview flag are read-only. Name and date can be both read and set.
 * Child id and child name can only be set through this class. The date stays a raw string.
 */
package com.mitevan.lib_login.model.netdata;

public class UserExamInfoModel {
    int id;
    int exam_id;
    String name;
    String code;
    String date;
    boolean is_interview;
    int child_id;
    String child_name;

    public int getId() {
        return id;
    }

    public int getExam_id() {
        return exam_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean is_interview() {
        return is_interview;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }
}
