/*
 * Holds only the display name of the home page note entry.
 */
package com.mitevan.quizbank.model.netdata.homepage;

/**
 * 首页笔记入口
 */
public class PaperNoteM {

    private String name;

    public String getName() {
        return name;
    }
}
