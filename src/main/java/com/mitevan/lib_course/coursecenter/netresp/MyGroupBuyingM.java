/*
 * Holds a response code, the user's group-buy entries as GroupBuyingM and recommended products as
 * ProductM, each passed through its accessors unchanged.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.ArrayList;

public class MyGroupBuyingM {
    @SuppressWarnings("checkstyle:MemberName")
    private int response_code;
    /**
     * Both lists are typed as ArrayList rather than List, so the setters accept only that concrete
     * class.
     */
    private ArrayList<GroupBuyingM> my_group;
    private ArrayList<ProductM> recommend_group;

    public ArrayList<GroupBuyingM> getMy_group() {
        return my_group;
    }

    public ArrayList<ProductM> getRecommend_group() {
        return recommend_group;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setMy_group(ArrayList<GroupBuyingM> my_group) {
        this.my_group = my_group;
    }

    public void setRecommend_group(ArrayList<ProductM> recommend_group) {
        this.recommend_group = recommend_group;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }


}
