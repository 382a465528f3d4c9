/*
 * Pairs a GroupInfoM with a ProductM stored as course_info, plus a response code. The accessors do
 * no work, so any part left unfilled reads as null, or 0 for the code.
 */
package com.mitevan.lib_course.coursecenter.netresp;

public class GroupBuyingDetailResp {

    private int response_code;
    private GroupInfoM group_info;
    private ProductM course_info;

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public GroupInfoM getGroup_info() {
        return group_info;
    }

    public void setGroup_info(GroupInfoM group_info) {
        this.group_info = group_info;
    }

    public ProductM getCourse_info() {
        return course_info;
    }

    public void setCourse_info(ProductM course_info) {
        this.course_info = course_info;
    }
}
