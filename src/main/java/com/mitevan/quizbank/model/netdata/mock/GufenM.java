/*
 * Holds only the display name of the score-estimation entry.
 */
package com.mitevan.quizbank.model.netdata.mock;

/**
 * 估分入口
 */
public class GufenM {

    private String name;

    public String getName() {
        return name;
    }
}
