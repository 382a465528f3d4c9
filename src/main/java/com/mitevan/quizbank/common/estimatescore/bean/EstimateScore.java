/*
 * Holds the estimate-score paper list response: a response code plus a list of papers. Each paper
 * carries an id, a name, a deadline, the id of an already-estimated exercise, a flag for choosing
 * a career first, and a download URL. The class exposes getters only; nothing in it assigns the
 * fields.
 */
package com.mitevan.quizbank.common.estimatescore.bean;

import java.util.List;

/**
 * 估分列表（get_gufen_papers）
 */
public class EstimateScore {

    private int response_code;
    private List<PaperListBean> papers;

    public int getResponse_code() {
        return response_code;
    }

    public List<PaperListBean> getPapers() {
        return papers;
    }

    public static class PaperListBean {
        private int id;
        private String name;
        private String deadline;  // 估分截止时间 yyyy-MM-dd HH:mm:ss
        private int exercise_id;  // 已估分的练习ID，没有为 0
        private boolean career;  // 要先选报考职位
        private String download_url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDeadline() {
            return deadline;
        }

        public int getExercise_id() {
            return exercise_id;
        }

        public boolean isCareer() {
            return career;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
