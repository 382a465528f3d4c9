/*
 * A plain mutable pair of an int id and a text string, each with its own getter and setter and no
 * checks.
 */
package com.mitevan.quizbank.common.measure.netdata;

/**
 * 新版试卷的一段材料
 */
public class MaterialNewBean {

    private int id;
    private String material;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
