/*
 * Reply to the user info request: response code, the user, three exam blocks (plain, institution,
 * teacher) and a ZhugeioInfoBean of counters. Fields are filled by JSON key. An absent block stays
 * null and an absent number stays zero, so readers must null-check nested objects before use. The
 * user and exam blocks can be replaced after parsing through setters; zhugeio_info can only be
 * read.
 */
package com.mitevan.lib_login.model.netdata;

public class UserInfoResp {
    int response_code;
    UserInfoModel user;
    UserExamInfoModel exam_info;
    UserExamInfoModel institution_exam_info;
    UserExamInfoModel teacher_exam_info;
    /**
     * May be null when the server omits it; its counters have getters only.
     */
    ZhugeioInfoBean zhugeio_info;

    public int getResponse_code() {
        return response_code;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }

    public UserExamInfoModel getExam_info() {
        return exam_info;
    }

    public void setExam_info(UserExamInfoModel exam_info) {
        this.exam_info = exam_info;
    }

    public UserExamInfoModel getInstitution_exam_info() {
        return institution_exam_info;
    }

    public void setInstitution_exam_info(UserExamInfoModel institution_exam_info) {
        this.institution_exam_info = institution_exam_info;
    }

    public UserExamInfoModel getTeacher_exam_info() {
        return teacher_exam_info;
    }

    public void setTeacher_exam_info(UserExamInfoModel teacher_exam_info) {
        this.teacher_exam_info = teacher_exam_info;
    }

    public ZhugeioInfoBean getZhugeio_info() {
        return zhugeio_info;
    }

    /**
     * 用户统计信息
     */
    public static class ZhugeioInfoBean {
        /**
         * Both timestamps are kept as the server's strings; nothing here parses them into dates.
         */
        String registered_at;
        String bindphone_at;
        int question_count;
        int learning_days;
        int question_duration;
        /**
         * Accuracy is a float, while evaluate and the fee fields are doubles; no unit conversion
         * happens here.
         */
        float accuracy;
        double evaluate;
        int submit_times;
        int openclass_air_count;
        int openclass_replay_count;
        int purchase_times;
        double purchase_max_fee;
        double purchase_total_fee;

        public String getRegistered_at() {
            return registered_at;
        }

        public String getBindphone_at() {
            return bindphone_at;
        }

        public int getQuestion_count() {
            return question_count;
        }

        public int getLearning_days() {
            return learning_days;
        }

        public int getQuestion_duration() {
            return question_duration;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public double getEvaluate() {
            return evaluate;
        }

        public int getSubmit_times() {
            return submit_times;
        }

        public int getOpenclass_air_count() {
            return openclass_air_count;
        }

        public int getOpenclass_replay_count() {
            return openclass_replay_count;
        }

        public int getPurchase_times() {
            return purchase_times;
        }

        public double getPurchase_max_fee() {
            return purchase_max_fee;
        }

        public double getPurchase_total_fee() {
            return purchase_total_fee;
        }
    }
}
