package com.mitevan.lib_basic.bean;

import java.util.List;

/**
 * Reply of the teacher category request: response_code 1 on success, the categories and the
 * areas.
 */
public class TeacherCategoryResp {

    private int response_code;
    private List<CategoryBean> category;
    private List<AreaBean> area;

    public int getResponse_code() {
        return response_code;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<AreaBean> getArea() {
        return area;
    }
}
