/*
 * One subject category of a paper, shown as a tab. dealPaper sets position to the list index of
 * the category's description page, so categories of 10 and 5 questions get positions 0 and 11.
 */
package com.mitevan.quizbank.common.measure.bean;

/**
 * 试卷的一个科目分类；position 为它的描述页在题目列表中的位置
 */
public class MeasureTabBean {

    private int id;
    private String name;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
