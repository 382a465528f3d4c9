/*
 * Models an exercise report response that Gson fills from JSON. It holds the directions, a
 * DataBean with speed records and a pass flag, a SummaryBean of accuracy and timing, the level,
 * and a list of QuestionBean entries. Each question holds a list of OptionBean, and each option
 * has its own answer string and an optional UserAnswerBean, so answers are tracked per option
 * rather than per question. Several String getters turn a null field into an empty string, while
 * list and object getters return null as stored. All nested types are inner, non-static classes,
 * and UserAnswerBean is nested three deep.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

public class VipJFCExerciseReportResp {

    private String directions;
    private DataBean data;
    private int response_code;
    private int suggest_time;
    private SummaryBean summary;
    /**
     * Gson matches fields by key name, so the order in which fields are declared does not matter
     * to parsing.
     */
    private int level;
    private List<QuestionBean> questions;

    public String getDirections() {
        // Returns "" instead of null so callers can display or concatenate the value without a
        // null check; the field itself still holds null.
        return directions == null ? "" : directions;
    }

    public DataBean getData() {
        return data;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public int getResponse_code() {
        return response_code;
    }

    public int getSuggest_time() {
        return suggest_time;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setSuggest_time(int suggest_time) {
        this.suggest_time = suggest_time;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * An inner class, so creating one outside this class needs a response instance, as in resp.new
     * DataBean().
     */
    public class DataBean {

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

    /**
     * An inner class like DataBean; accuracy and avg_duration are doubles, so fractional JSON
     * values are kept.
     */
    public class SummaryBean {
        private double accuracy;
        private double avg_duration;
        private int duration;
        private int suggest_time;

        public double getAccuracy() {
            return accuracy;
        }

        public double getAvg_duration() {
            return avg_duration;
        }

        public int getDuration() {
            return duration;
        }

        public int getSuggest_time() {
            return suggest_time;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setAvg_duration(double avg_duration) {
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
     * One question with an id, its text and its options list. getQuestion turns null into "", but
     * getOptions returns null when the key is absent.
     */
    public class QuestionBean {

        private int question_id;
        private String question;
        private List<OptionBean> options;

        public int getQuestion_id() {
            return question_id;
        }

        public String getQuestion() {
            return question == null ? "" : question;
        }

        public List<OptionBean> getOptions() {
            return options;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setOptions(List<OptionBean> options) {
            this.options = options;
        }

        /**
         * One option of a question, with its text, an answer string and the user's answer for it.
         * It is an inner class of an inner class, so creating one outside needs a QuestionBean
         * instance.
         */
        public class OptionBean {

            private String option;
            /**
             * The user's answer for this option; null when the JSON gives none, so check it before
             * calling is_right().
             */
            private UserAnswerBean user_answer;
            private String answer;

            public String getOption() {
                return option == null ? "" : option;
            }

            public UserAnswerBean getUser_answer() {
                return user_answer;
            }

            public String getAnswer() {
                return answer == null ? "" : answer;
            }

            public void setOption(String option) {
                this.option = option;
            }

            public void setUser_answer(UserAnswerBean user_answer) {
                this.user_answer = user_answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            /**
             * The user's answer for one option and whether it was right; getAnswer turns a null
             * answer into "".
             */
            public class UserAnswerBean {

                private boolean is_right;
                private String answer;

                /**
                 * Named after the field and JSON key rather than isRight; Gson reads the is_right
                 * field directly, so the method name has no effect on parsing.
                 */
                public boolean is_right() {
                    return is_right;
                }

                public String getAnswer() {
                    return answer == null ? "" : answer;
                }

                public void setIs_right(boolean is_right) {
                    this.is_right = is_right;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }
            }
        }
    }
}
