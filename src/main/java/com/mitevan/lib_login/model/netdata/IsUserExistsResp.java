/*
 * Reply to the existence check; callers trust user_exists only when response_code is 1.
 */
package com.mitevan.lib_login.model.netdata;

public class IsUserExistsResp {
    int response_code;
    boolean user_exists;

    public int getResponse_code() {
        return response_code;
    }

    public boolean isUser_exists() {
        return user_exists;
    }
}
