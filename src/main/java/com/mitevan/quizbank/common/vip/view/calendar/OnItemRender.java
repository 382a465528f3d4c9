package com.mitevan.quizbank.common.vip.view.calendar;

/**
 * 设置渲染器规则
 */

public interface OnItemRender {
    /**
     * 如何渲染日历数据
     *
     * @param item  当前项数据
     * @param index 当前项索引
     */
    void onRender(CheckableLayout iv, CardGridItem item, int index, String curYearMonthDay);
}
