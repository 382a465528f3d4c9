package com.mitevan.lib_basic.bean;

/**
 * One exam category of the category reply; select marks the row chosen on screen.
 */
public class CategoryBean {

    private int id;
    private String name;
    private boolean select;

    public CategoryBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
