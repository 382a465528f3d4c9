/*
 * Read-only holder of a response code and a merged flag, which default to 0 and false.
 */
package com.mitevan.lib_login.model.netdata;

public class IsUserMergedResp {
    int response_code;
    boolean is_merged;

    public int getResponse_code() {
        return response_code;
    }

    public boolean is_merged() {
        return is_merged;
    }
}
