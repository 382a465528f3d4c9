/*
 * Reply body shared by the profile requests: a response code that callers treat as success only
 * when it is 1, an optional message, and an optional user.
 */
package com.mitevan.lib_login.model.netdata;

public class CommonResponseModel {
    int response_code;
    String response_msg;
    UserInfoModel user;

    public int getResponse_code() {
        return response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public UserInfoModel getUser() {
        return user;
    }
}
