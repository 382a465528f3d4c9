/*
 * Holds the home page daily practice entry and note entry; either stays null if absent.
 */
package com.mitevan.quizbank.model.netdata.homepage;

/**
 * 首页的每日一练和笔记入口
 */
public class PaperM {

    private PaperTodayM today;
    private PaperNoteM note;

    public PaperTodayM getToday() {
        return today;
    }

    public PaperNoteM getNote() {
        return note;
    }
}
