/*
 * Holds a member calendar reply: a response code, a course detail page address, a server time, and
 * a list of VipCalendarM entries. Each entry describes one scheduled class with its times,
 * platform, lecturer, linked exercise and several flags. Most getters return the raw field, but
 * start_time and end_time are the exceptions: both read back as "" instead of null.
 */
package com.mitevan.quizbank.common.vip.netdata;

import java.util.List;

public class VipCalendarResp {

    private int response_code;
    private String course_detail_page;
    /**
     * Stored as a long and reads as 0 when unset; the class does not compare it with any other
     * field.
     */
    private long server_time;
    /**
     * May be null if it was never set; getList returns this same list reference, so changes made
     * by callers show up here.
     */
    private List<VipCalendarM> list;

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getCourse_detail_page(){
        return course_detail_page;
    }

    public void setCourse_detail_page(String course_detail_page){
        this.course_detail_page = course_detail_page;
    }

    public long getServer_time(){
        return server_time;
    }

    public void setServer_time(long server_time){
        this.server_time = server_time;
    }

    public List<VipCalendarM> getList() {
        return list;
    }

    public void setList(List<VipCalendarM> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so instances belong to an enclosing VipCalendarResp; the boolean
     * accessors are named after their fields (is_book(), is_eeo() and so on), while the setters
     * use a setIs_ prefix.
     */
    public class VipCalendarM{
        private int id;
        private boolean is_commit;
        private int class_id;
        private String name;
        private int lector_id;
        private String live_platform;
        private String start_time;
        private String end_time;
        private String tag;
        private String lector_name;
        private int exercise_id;
        private String allow_entering_time;
        private boolean is_book;
        /**
         * Kept as a String, not a boolean, so a caller has to interpret the text itself.
         */
        private String has_playback_time;
        private boolean is_eeo;
        private String vod;
        // 是否多份试卷
        private boolean is_multi_papers;
        private int course_id;
        private String class_name;

        public int getCourse_id(){
            return course_id;
        }

        public void setCourse_id(int course_id){
            this.course_id = course_id;
        }

        public String getClass_name(){
            return class_name;
        }

        public void setClass_name(String class_name){
            this.class_name = class_name;
        }

        public boolean is_multi_papers(){
            return is_multi_papers;
        }

        public void setIs_multi_papers(boolean is_multi_papers) {
            this.is_multi_papers = is_multi_papers;
        }

        public boolean is_book() {
            return is_book;
        }

        public void setIs_book(boolean is_book) {
            this.is_book = is_book;
        }

        public boolean is_eeo() {
            return is_eeo;
        }

        public void setIs_eeo(boolean is_eeo) {
            this.is_eeo = is_eeo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLector_id(int lector_id) {
            this.lector_id = lector_id;
        }

        public void setLive_platform(String live_platform) {
            this.live_platform = live_platform;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setLector_name(String lector_name) {
            this.lector_name = lector_name;
        }

        public void setExercise_id(int exercise_id) {
            this.exercise_id = exercise_id;
        }

        public void setAllow_entering_time(String allow_entering_time) {
            this.allow_entering_time = allow_entering_time;
        }

        public int getId() {
            return id;
        }

        public boolean is_commit() {
            return is_commit;
        }

        public void setIs_commit(boolean is_commit) {
            this.is_commit = is_commit;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getName() {
            return name;
        }

        public int getLector_id() {
            return lector_id;
        }

        public String getLive_platform() {
            return live_platform;
        }

        /**
         * Replaces null with "", so callers can use string methods on the result without a null
         * check, e.g. an entry with no start time gives "".
         */
        public String getStart_time() {
            return start_time == null ? "" : start_time;
        }

        /**
         * The same null-to-empty rule as getStart_time; note that getAllow_entering_time and
         * getHas_playback_time can still return null.
         */
        public String getEnd_time() {
            return end_time == null ? "" : end_time;
        }

        public String getTag() {
            return tag;
        }

        public String getLector_name() {
            return lector_name;
        }

        public int getExercise_id() {
            return exercise_id;
        }

        public String getAllow_entering_time() {
            return allow_entering_time;
        }

        public String getHas_playback_time(){
            return has_playback_time;
        }

        public void setHas_playback_time(String has_playback_time){
            this.has_playback_time = has_playback_time;
        }

        public String getVod(){
            return vod;
        }

        public void setVod(String vod){
            this.vod = vod;
        }
    }
}
