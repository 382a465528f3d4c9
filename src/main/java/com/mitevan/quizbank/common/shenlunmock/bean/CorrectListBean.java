/*
 * Holds the user's list of correction records: a response code plus a list of entries whose fields
 * are all strings, read through getters only.
 */
package com.mitevan.quizbank.common.shenlunmock.bean;

import java.util.List;

/**
 * 我的申论批改列表
 */
public class CorrectListBean {

    private int response_code;
    /**
     * May be null when the response carries no list.
     */
    private List<CorrectListM> list;

    public int getResponse_code() {
        return response_code;
    }

    public List<CorrectListM> getList() {
        return list;
    }

    /**
     * Every field, including the ids and the score, is a String, so callers parse them themselves
     * if they need numbers.
     */
    public static class CorrectListM {

        private String paper_id;
        private String paper_name;
        private String paper_type;
        private String exercise_id;
        private String score;
        /**
         * Named data, as it stands; its format is not checked here.
         */
        private String data;
        private String extra_info;

        public String getPaper_id() {
            return paper_id;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public String getPaper_type() {
            return paper_type;
        }

        public String getExercise_id() {
            return exercise_id;
        }

        public String getScore() {
            return score;
        }

        public String getData() {
            return data;
        }

        public String getExtra_info() {
            return extra_info;
        }
    }
}
