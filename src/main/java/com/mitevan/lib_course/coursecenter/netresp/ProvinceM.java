/*
 * Holds the province list. Each entry exposes only its name, through toString, and has no getter.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 活动省份列表响应
 */
public class ProvinceM {

    private List<ProvinceBeanM> province;

    public List<ProvinceBeanM> getProvince() {
        return province;
    }

    /**
     * 一个省份；选择器显示它的名称
     */
    public static class ProvinceBeanM {

        private String name;

        /**
         * A null name makes toString return null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
