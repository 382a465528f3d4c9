/*
 * Holds one group-buy entry as plain mutable state: activity and group ids, the course id and
 * name, the regular and activity prices, activity and group time strings, a group status code, a
 * remaining count, a joined flag and a display nickname and avatar. Each private field is read and
 * written only through its own getter and setter, and nothing here parses, checks or converts a
 * value, so prices and times stay as the strings they were set to.
 */
package com.mitevan.lib_course.coursecenter.netresp;

public class GroupBuyingM {
    private int activity_id;
    private int group_id;
    private String course_id;
    private String course_name;
    private String price;
    private String activity_price;
    private String activity_start_time;
    private String activity_end_time;
    private String group_start_time;
    /**
     * The annotation only tells the style checker to skip its member-name rule for this field; it
     * has no effect at run time.
     */
    @SuppressWarnings("checkstyle:MemberName")
    private String group_create_time;
    private int group_status;
    private int residue_num;
    private boolean join_group;
    private String nickname;
    private String avatar;

    public int getActivity_id() {
        return activity_id;
    }

    /**
     * The getter for the activity end time is camel-cased while its setter, setActivity_end_time,
     * keeps the underscore, so code touching this value must use both spellings exactly as they
     * stand.
     */
    public String getActivityEndTime() {
        return activity_end_time;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getPrice() {
        return price;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public String getGroup_start_time() {
        return group_start_time;
    }

    public String getGroup_create_time() {
        return group_create_time;
    }

    public int getGroup_status() {
        return group_status;
    }

    /**
     * Int and boolean fields start at 0 and false until set, so an unset remaining count reads as
     * 0 rather than as missing.
     */
    public int getResidue_num() {
        return residue_num;
    }

    public boolean isJoin_group() {
        return join_group;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setActivity_price(String activity_price) {
        this.activity_price = activity_price;
    }

    public void setActivity_start_time(String activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public void setGroup_start_time(String group_start_time) {
        this.group_start_time = group_start_time;
    }

    public void setGroup_create_time(String group_create_time) {
        this.group_create_time = group_create_time;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public void setResidue_num(int residue_num) {
        this.residue_num = residue_num;
    }

    public void setJoin_group(boolean join_group) {
        this.join_group = join_group;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
