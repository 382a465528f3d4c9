/*
 * Entry with a code string and a name string, exposed through getters only.
 */
package com.mitevan.quizbank.model.netdata.course;

public class FilterAreaM {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
