/*
 * Models a report response for one level that Gson fills from JSON. It holds the directions, the
 * level number and name, a DataBean with speed records and a pass flag, a SummaryBean of accuracy
 * and timings, and the questions with the user's answers. No @SerializedName is used, so field
 * names serve directly as JSON keys. Each QuestionsBean lists answer strings and may hold a
 * UserAnswerBean whose answer is itself a list of strings. Absent keys leave objects and lists
 * null and numbers 0.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

public class VipDYGJXXTQReportResp {

    private DataBean data;
    private String directions;
    private int level;
    /**
     * The level's name as text, kept beside the numeric level; each question also carries its own
     * level_name.
     */
    private String level_name;
    private int response_code;
    private SummaryBean summary;
    private List<QuestionsBean> questions;

    public DataBean getData() {
        return data;
    }

    public String getDirections() {
        return directions;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public int getResponse_code() {
        return response_code;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * Speed records and pass flag; the ints default to 0 and pass to false when their keys are
     * absent.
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
         * A float, unlike the double accuracy in the other summaries, so only about seven
         * significant digits are kept.
         */
        private float accuracy;
        /**
         * An int: Gson accepts a whole value such as 12 or 12.0, but a fractional number such as
         * 12.5 makes the parse throw instead of rounding.
         */
        private int avg_duration;
        private int duration;
        private int suggest_time;

        public float getAccuracy() {
            return accuracy;
        }

        public int getAvg_duration() {
            return avg_duration;
        }

        public int getDuration() {
            return duration;
        }

        public int getSuggest_time() {
            return suggest_time;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public void setAvg_duration(int avg_duration) {
            this.avg_duration = avg_duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setSuggest_time(int suggest_time) {
            this.suggest_time = suggest_time;
        }
    }

    /**
     * One question with its level name, text and id, plus answers and user_answer read from keys
     * of the same names.
     */
    public static class QuestionsBean {

        private String level_name;
        private String question;
        private int question_id;
        private UserAnswerBean user_answer;
        /**
         * The question's answer strings; null if the key is absent and empty for an empty array.
         */
        private List<String> answers;

        public List<String> getAnswers() {
            return answers;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getQuestion() {
            return question;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public void setUser_answer(UserAnswerBean user_answer) {
            this.user_answer = user_answer;
        }

        /**
         * The user's answer as a list of strings, with a single summary string beside it.
         */
        public static class UserAnswerBean {

            private String summary;
            private List<String> answer;

            public List<String> getAnswer() {
                return answer;
            }

            public String getSummary() {
                return summary;
            }

            public void setAnswer(List<String> answer) {
                this.answer = answer;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }
}
