/*
 * Data holder for an exercise report reply: directions, level, the questions as one string, a
 * response code, plus a nested data object with speed figures and a pass flag and a nested summary
 * object with timing and accuracy figures. No annotations are used, so the JSON keys must match
 * the snake_case field names exactly, e.g. response_code and fastest_self.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

public class VipSSExerciseReportResp {

    private DataBean data;

    private String directions;
    private int level;
    private String questions;
    /**
     * Named in snake_case so it matches the JSON key without an annotation, unlike the annotated
     * responseCode in VipExerciseSubmitResp.
     */
    private int response_code;

    private SummaryBean summary;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * VipSSExerciseReportResp.
     */
    public class DataBean {

        private int fastest_self;
        private int fastest;
        /**
         * False until it is set; the ints beside it default to 0.
         */
        private boolean pass;

        public int getFastest_self() {
            return fastest_self;
        }

        public void setFastest_self(int fastest_self) {
            this.fastest_self = fastest_self;
        }

        public int getFastest() {
            return fastest;
        }

        public void setFastest(int fastest) {
            this.fastest = fastest;
        }

        public boolean isPass() {
            return pass;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }
    }

    /**
     * Also a non-static inner class; all four figures are ints and default to 0 until set.
     */
    public class SummaryBean {

        private int suggest_time;
        private int accuracy;
        private int avg_duration;
        private int duration;

        public int getSuggest_time() {
            return suggest_time;
        }

        public void setSuggest_time(int suggest_time) {
            this.suggest_time = suggest_time;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public int getAvg_duration() {
            return avg_duration;
        }

        public void setAvg_duration(int avg_duration) {
            this.avg_duration = avg_duration;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
