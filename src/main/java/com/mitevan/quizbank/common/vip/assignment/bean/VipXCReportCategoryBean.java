/*
 * Holds one row of the report: a category name, a question count, a correct count and a duration.
 * VipXCReportActivity.showCategories turns each bean into one line of text.
 */
package com.mitevan.quizbank.common.vip.assignment.bean;

/**
 * VIP 行测报告中一个题型类别的统计：名称、题数、答对数、用时
 */
public class VipXCReportCategoryBean {

    private String category_name;
    private int totalNum;
    private int rightNum;
    /**
     * formatTime treats this value as seconds when the report renders it.
     */
    private int duration;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
