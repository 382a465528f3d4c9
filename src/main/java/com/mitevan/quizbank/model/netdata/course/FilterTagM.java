/*
 * Entry with an integer id and a category name, both exposed through getters only.
 */
package com.mitevan.quizbank.model.netdata.course;

public class FilterTagM {

    String category_name;
    int id;

    public String getCategory_name() {
        return category_name;
    }

    public int getId() {
        return id;
    }
}
