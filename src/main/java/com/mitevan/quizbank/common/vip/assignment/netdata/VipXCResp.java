/*
 * Holds a 行测 exercise detail response: course, class and exercise names, a suggested duration, a
 * video flag, a summary and the answered questions. The summary adds category_info, whose
 * per-category name, total, right and duration line up with the fields of VipXCReportCategoryBean,
 * the bean the report screen renders. Lists are declared as ArrayList, not List.
 */
package com.mitevan.quizbank.common.vip.assignment.netdata;

import java.util.ArrayList;

/**
 * VIP 行测作业详情（exercise_detail）：课程信息、建议时长、summary 及用户答题记录
 */
public class VipXCResp {

    private int response_code;
    private String course_name;
    private String class_name;
    private String exercise_name;
    private int duration;
    private boolean have_video;
    /**
     * This is null when the response has no summary, so guard it before reading accuracy or
     * category_info.
     */
    private SummaryBean summary;
    private ArrayList<QuestionBean> question;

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

    public int getDuration() {
        return duration;
    }

    public boolean isHave_video() {
        return have_video;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public ArrayList<QuestionBean> getQuestion() {
        return question;
    }

    public static class SummaryBean {
        private int position;
        private int duration;
        /**
         * This is read as a double and can hold a fraction; the shown report screen multiplies its
         * accuracy values by 100 for display.
         */
        private double accuracy;
        /**
         * This is null when the response omits the key, so loop over it only after a null check.
         */
        private ArrayList<CategoryInfoBean> category_info;

        public int getPosition() {
            return position;
        }

        public int getDuration() {
            return duration;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public ArrayList<CategoryInfoBean> getCategory_info() {
            return category_info;
        }

        /**
         * One category's counts: total questions, right answers and time spent.
         */
        public static class CategoryInfoBean {
            private String name;
            private int total;
            private int right;
            private int duration;

            public String getName() {
                return name;
            }

            public int getTotal() {
                return total;
            }

            public int getRight() {
                return right;
            }

            public int getDuration() {
                return duration;
            }
        }
    }

    /**
     * Each question carries only the user's answer record, with no question text or correct
     * answer.
     */
    public static class QuestionBean {
        private UserAnswerBean user_answer;

        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

        public static class UserAnswerBean {
            private int question_id;
            private boolean is_right;
            private String answer;
            private boolean is_collected;
            /**
             * This per-question duration is an int, kept next to whether the answer was right and
             * whether it was collected.
             */
            private int duration;

            public int getQuestion_id() {
                return question_id;
            }

            public boolean isIs_right() {
                return is_right;
            }

            public String getAnswer() {
                return answer;
            }

            public boolean isIs_collected() {
                return is_collected;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
