/*
 * Response pairing a code with a list of FilterAreaM entries; getList returns the stored list
 * itself.
 */
package com.mitevan.quizbank.model.netdata.course;

import java.util.ArrayList;

public class FilterAreaResp {

    int response_code;
    ArrayList<FilterAreaM> list;

    public ArrayList<FilterAreaM> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }
}
