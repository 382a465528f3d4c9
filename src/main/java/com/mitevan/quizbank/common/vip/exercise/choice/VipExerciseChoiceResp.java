/*
 * Models a choice-exercise response that Gson fills from JSON. It holds the exercise details, a
 * DataBean with speed records and a pass flag, a SummaryBean of accuracy and timing figures, and a
 * list of QuestionBean entries, each of which may carry an AnswerBean. Fields without
 * @SerializedName use their own names as JSON keys under Gson's default naming, so exercise_name
 * and suggest_time keep their underscores while responseCode is mapped from response_code. All
 * nested types are static, so they can be created without an outer instance. Getters return the
 * stored references, so lists and beans are null when the JSON omits them.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipExerciseChoiceResp {

    /**
     * Null when the JSON has no data object, so check it before reading fastest or pass.
     */
    private DataBean data;
    private String directions;
    private String exercise_name;
    private int level;
    /**
     * SummaryBean also has suggestTime; the two are read from separate keys at different depths
     * and are not kept in sync here.
     */
    private int suggest_time;
    private SummaryBean summary;
    private List<QuestionBean> questions;
    /**
     * This is an int, so an absent key leaves 0 and a missing code cannot be told apart from 0.
     */
    @SerializedName("response_code")
    private int responseCode;

    public DataBean getData() {
        return data;
    }

    public String getDirections() {
        return directions;
    }

    public String getExercise_name() {
        return exercise_name;
    }

    public int getLevel() {
        return level;
    }

    public int getSuggest_time() {
        return suggest_time;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setExercise_name(String exercise_name) {
        this.exercise_name = exercise_name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSuggest_time(int suggest_time) {
        this.suggest_time = suggest_time;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Speed records and pass flag for the exercise; the ints default to 0 and pass to false when
     * their keys are absent.
     */
    public static class DataBean {

        private int fastest;
        private int fastest_self;
        private boolean pass;

        public int getFastest() {
            return fastest;
        }

        public int getFastest_self() {
            return fastest_self;
        }

        public boolean isPass() {
            return pass;
        }

        public void setFastest(int fastest) {
            this.fastest = fastest;
        }

        public void setFastest_self(int fastest_self) {
            this.fastest_self = fastest_self;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }
    }

    public static class SummaryBean {

        /**
         * Stored as a double, so a fractional value such as 0.75 is kept as sent, and its scale is
         * whatever the JSON uses.
         */
        private double accuracy;
        @SerializedName("avg_duration")
        private double avgDuration;
        private int duration;
        /**
         * Maps the nested suggest_time key, which is separate from the top-level suggest_time
         * field.
         */
        @SerializedName("suggest_time")
        private int suggestTime;

        public double getAccuracy() {
            return accuracy;
        }

        public double getAvgDuration() {
            return avgDuration;
        }

        public int getDuration() {
            return duration;
        }

        public int getSuggestTime() {
            return suggestTime;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setAvgDuration(double avgDuration) {
            this.avgDuration = avgDuration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setSuggestTime(int suggestTime) {
            this.suggestTime = suggestTime;
        }
    }

    /**
     * One question with its text, options, answer and analysis; the user's answer is read into
     * user_answer.
     */
    public static class QuestionBean {

        private String analysis;
        private String answer;
        private String question;
        private AnswerBean user_answer;
        @SerializedName("question_id")
        private int questionId;
        /**
         * Options keep their JSON order; this is null when the key is absent and an empty list for
         * an empty array.
         */
        private List<String> options;

        public String getAnalysis() {
            return analysis;
        }

        public String getAnswer() {
            return answer;
        }

        public String getQuestion() {
            return question;
        }

        public AnswerBean getUserAnswer() {
            return user_answer;
        }

        public int getQuestionId() {
            return questionId;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setUserAnswer(AnswerBean user_answer) {
            this.user_answer = user_answer;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }
    }

    /**
     * Same shape as VipExerciseChoiceAnswerBean but a separate type, so a value of one cannot be
     * passed where the other is expected.
     */
    public static class AnswerBean {

        private String answer;
        @SerializedName("is_right")
        private boolean isRight;

        public String getAnswer() {
            return answer;
        }

        public boolean isRight() {
            return isRight;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setRight(boolean right) {
            isRight = right;
        }
    }
}
