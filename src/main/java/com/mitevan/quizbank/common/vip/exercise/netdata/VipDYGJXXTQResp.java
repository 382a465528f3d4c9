/*
 * Models the question-set response for a level that Gson fills from JSON. It holds the directions,
 * the level number and name, a suggested time, the questions, and a DataBean of speed records, and
 * it has no summary. Unlike VipDYGJXXTQReportResp, its DataBean holds two objects, one under
 * level_1 and one under level_default, each with fastest and fastest_self and no pass flag.
 * QuestionsBean and UserAnswerBean repeat the report's shapes as separate classes. Field names are
 * the JSON keys, and absent keys leave null or 0.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

public class VipDYGJXXTQResp {

    private DataBean data;
    private String directions;
    private int level;
    private String level_name;
    private int response_code;
    /**
     * With no SummaryBean in this response, this top-level suggest_time is its only timing field.
     */
    private int suggest_time;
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

    public int getSuggest_time() {
        return suggest_time;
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

    public void setSuggest_time(int suggest_time) {
        this.suggest_time = suggest_time;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public static class DataBean {

        /**
         * Filled only from the exact key level_1; Gson skips keys with no matching field, so
         * records under any other level key are dropped.
         */
        private Level1Bean level_1;
        /**
         * Filled from level_default, and null when the JSON lacks that key, regardless of level_1.
         */
        private LevelDefaultBean level_default;

        public Level1Bean getLevel_1() {
            return level_1;
        }

        public LevelDefaultBean getLevel_default() {
            return level_default;
        }

        public void setLevel_1(Level1Bean level_1) {
            this.level_1 = level_1;
        }

        public void setLevel_default(LevelDefaultBean level_default) {
            this.level_default = level_default;
        }

        /**
         * Same two fields as LevelDefaultBean but a separate type, so a value from one slot cannot
         * be stored in the other without copying.
         */
        public static class Level1Bean {

            private int fastest;
            private int fastest_self;

            public int getFastest() {
                return fastest;
            }

            public int getFastest_self() {
                return fastest_self;
            }

            public void setFastest(int fastest) {
                this.fastest = fastest;
            }

            public void setFastest_self(int fastest_self) {
                this.fastest_self = fastest_self;
            }
        }

        public static class LevelDefaultBean {

            private int fastest;
            private int fastest_self;

            public int getFastest() {
                return fastest;
            }

            public int getFastest_self() {
                return fastest_self;
            }

            public void setFastest(int fastest) {
                this.fastest = fastest;
            }

            public void setFastest_self(int fastest_self) {
                this.fastest_self = fastest_self;
            }
        }
    }

    /**
     * Same fields as VipDYGJXXTQReportResp.QuestionsBean, but a separate class, so moving data
     * between the two needs a field-by-field copy.
     */
    public static class QuestionsBean {

        private String level_name;
        private String question;
        private int question_id;
        private UserAnswerBean user_answer;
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
         * The user's answer as a list of strings plus a summary string; the question's user_answer
         * is null when the key is absent.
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
