/*
 * Holds one address-list response for a single region level: a status code, the level string and
 * the names at that level, all read-only.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 省市区地址列表响应：type 为 province、city 或 country，list 为该级的名称
 */
public class AddressListResp {

    private int response_code;
    private String type;
    private List<String> list;

    public int getResponse_code() {
        return response_code;
    }

    public String getType() {
        return type;
    }

    public List<String> getList() {
        return list;
    }
}
