/*
 * Holds a numeric response code and one Postil object. Postil carries mock and product ids, a
 * product type, a URL, a comment status, a date-time string, three boolean flags and a list of
 * PostilList entries. Each PostilList pairs a teacher name, a subject name and id with a postil
 * text. All state is reached through plain getters and setters, and no method checks or transforms
 * a value.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.List;

public class MeasureMockReportTeacherRemarkResp {

    /**
     * Defaults to 0 until set, and nothing in this class gives particular codes a meaning.
     */
    private int response_code;

    /**
     * Null until setPostil is called, so callers must check it before reading the nested fields.
     */
    private Postil postil;

    public int getResponse_code() {
        return response_code;
    }

    public Postil getPostil() {
        return postil;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setPostil(Postil postil) {
        this.postil = postil;
    }

    /**
     * A static nested class, so instances can be created without an outer response object.
     */
    public static class Postil {
        private int mock_id;
        private int product_id;
        private String product_type;
        private String postil_url;
        /**
         * Kept as a raw int, and nothing here maps its values to named states.
         */
        private int comment_status;
        /**
         * Stored as an unparsed string, so any date parsing is left to the caller.
         */
        private String date_time;
        private boolean enable;
        private boolean soldout;
        private boolean is_single;

        /**
         * The name postil is used at three levels: the outer response's Postil object, this list
         * of entries, and each PostilList's text. Here it is the list, which stays null until set.
         */
        private List<PostilList> postil;

        public int getMock_id() {
            return mock_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getPostil_url() {
            return postil_url;
        }

        public int getComment_status() {
            return comment_status;
        }

        public String getDate_time() {
            return date_time;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isSoldout() {
            return soldout;
        }

        public boolean isIs_single() {
            return is_single;
        }

        public List<PostilList> getPostil() {
            return postil;
        }

        public void setMock_id(int mock_id) {
            this.mock_id = mock_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setPostil_url(String postil_url) {
            this.postil_url = postil_url;
        }

        public void setComment_status(int comment_status) {
            this.comment_status = comment_status;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setSoldout(boolean soldout) {
            this.soldout = soldout;
        }

        public void setIs_single(boolean is_single) {
            this.is_single = is_single;
        }

        public void setPostil(List<PostilList> postil) {
            this.postil = postil;
        }
    }

    /**
     * One entry in Postil's list. Despite the name, it is a single item, not a collection.
     */
    public static class PostilList {
        private String teacher_name;
        private String subject_name;
        private String postil;
        /**
         * A long, unlike the int ids in Postil, so values outside the int range are kept.
         */
        private long subject_id;

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getPostil() {
            return postil;
        }

        public long getSubject_id() {
            return subject_id;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public void setPostil(String postil) {
            this.postil = postil;
        }

        public void setSubject_id(long subject_id) {
            this.subject_id = subject_id;
        }
    }
}
