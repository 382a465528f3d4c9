/*
 * Holds the id and name of today's mini mock.
 */
package com.mitevan.quizbank.model.netdata.homepage;

/**
 * 今日 mini 模考
 */
public class PaperTodayM {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
