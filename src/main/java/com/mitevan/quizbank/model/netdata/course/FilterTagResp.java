/*
 * Response pairing a code with a list of FilterTagM entries; getList returns the stored list
 * itself.
 */
package com.mitevan.quizbank.model.netdata.course;

import java.util.ArrayList;

public class FilterTagResp {

    int response_code;
    ArrayList<FilterTagM> list;

    public ArrayList<FilterTagM> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }
}
