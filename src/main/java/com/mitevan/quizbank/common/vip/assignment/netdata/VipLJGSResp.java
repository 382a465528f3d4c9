/*
 * Holds an exercise detail response: the course, class and exercise names, a directions text, a
 * suggested duration, a video flag and the question list. The summary and each question's user
 * answer are nested beans. They stay null when the response leaves them out, so reading through
 * them needs a null check first.
 */
package com.mitevan.quizbank.common.vip.assignment.netdata;

import java.util.List;

/**
 * 类型 34 练习详情（exercise_detail）：题目、说明、建议时长，做过后带 summary 与用户答案
 */
public class VipLJGSResp {

    private int response_code;
    private String course_name;
    private String class_name;
    private String exercise_name;
    private String directions;
    private int duration;
    private boolean have_video;
    /**
     * This is null when the response has no summary, and callers must check it before reading
     * position, duration or accuracy.
     */
    private SummaryBean summary;
    private List<QuestionBean> question;

    public int getResponse_code() {
        return response_code;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getExercise_name() {
        return exercise_name;
    }

    public String getDirections() {
        return directions;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isHave_video() {
        return have_video;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public static class SummaryBean {
        private int position;
        private int duration;
        /**
         * Unlike the other fields in this summary, this is a double, so an average can keep a
         * fractional part.
         */
        private double avg_duration;
        private double accuracy;

        public int getPosition() {
            return position;
        }

        public int getDuration() {
            return duration;
        }

        public double getAvg_duration() {
            return avg_duration;
        }

        public double getAccuracy() {
            return accuracy;
        }
    }

    public static class QuestionBean {
        private int question_id;
        private String question;
        private String answer;
        /**
         * This is null when the response holds no answer for this question.
         */
        private UserAnswerBean user_answer;

        public int getQuestion_id() {
            return question_id;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

        /**
         * This bean has its own answer field, separate from the question-level answer above, plus
         * a correctness flag for that answer.
         */
        public static class UserAnswerBean {
            private String answer;
            private boolean is_right;

            public String getAnswer() {
                return answer;
            }

            public boolean isIs_right() {
                return is_right;
            }
        }
    }
}
