/*
 * Holds a user-info update response: a status code and the updated user model from the lib_login
 * package, read-only.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import com.mitevan.lib_login.model.netdata.UserInfoModel;

/**
 * 更新用户信息响应，data 为更新后的用户信息
 */
public class UpdateUserInfoResp {

    private int response_code;
    private UserInfoModel data;

    public int getResponse_code() {
        return response_code;
    }

    public UserInfoModel getData() {
        return data;
    }
}
