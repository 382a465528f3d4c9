/*
 * Holds one calendar grid cell: a day number fixed at construction and a Calendar date set
 * afterwards. setDate returns this, so creating a cell and setting its date can be chained.
 */
package com.mitevan.quizbank.common.vip.view.calendar;

import java.util.Calendar;

/**
 * 日历格子数据：当月第几天及其日期
 */
public class CardGridItem {

    /**
     * This is a boxed Integer, so a cell can hold null in place of a day number.
     */
    private Integer dayOfMonth;
    private Calendar date;

    public CardGridItem(Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * The Calendar is stored as passed, so changes made to it later by the caller also show
     * through getDate.
     */
    public CardGridItem setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public Calendar getDate() {
        return date;
    }
}
