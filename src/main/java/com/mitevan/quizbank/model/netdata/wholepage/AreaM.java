package com.mitevan.quizbank.model.netdata.wholepage;

/**
 * 地区
 */
public class AreaM {

    private String name;

    public String getName() {
        return name;
    }
}
