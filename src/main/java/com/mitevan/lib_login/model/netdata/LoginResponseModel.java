/*
 * Reply to a social login: code, message, the user and three exam blocks under separate JSON keys.
 * MobileRegisterActivity hands it on only when the code is 1 and shows response_msg otherwise.
 * Field names must match the JSON keys for GsonManager to fill them.
 */
package com.mitevan.lib_login.model.netdata;

public class LoginResponseModel {
    int response_code;
    String response_msg;
    UserInfoModel user;
    UserExamInfoModel exam;
    UserExamInfoModel exam_info;
    UserExamInfoModel institution_exam;

    public int getResponse_code() {
        return response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public UserExamInfoModel getExam() {
        return exam;
    }

    public UserExamInfoModel getExam_info() {
        return exam_info;
    }

    public UserExamInfoModel getInstitution_exam() {
        return institution_exam;
    }
}
