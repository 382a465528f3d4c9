/*
 * Holds one region with its id and display name.
 */
package com.mitevan.quizbank.model.netdata.wholepage;

/**
 * 地区
 */
public class AreaM {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
