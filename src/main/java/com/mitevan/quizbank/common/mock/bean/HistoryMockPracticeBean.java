/*
 * Describes one past mock paper for the history list: paper and mock ids, name, site average,
 * date, a linked analysis course and a seen flag. Getters only.
 */
package com.mitevan.quizbank.common.mock.bean;

/**
 * [历史模拟] 一期模考的试卷
 */
public class HistoryMockPracticeBean {

    /**
     * A string id, while mock_id is an int. Convert before passing it where an int paper id is
     * expected.
     */
    private String id;  // 试卷ID
    private int mock_id;
    private String paper_name;
    /**
     * Average as a string, so formatting is the server's. Parse it before doing any maths.
     */
    private String avg_score;  // 全站平均分
    private String mock_date;
    /**
     * Check for 0 before offering a course link.
     */
    private int course_id;  // 解析课程，0 为没有
    private int status;  // 0 新出，1 已看过

    public String getId() {
        return id;
    }

    public int getMock_id() {
        return mock_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public String getMock_date() {
        return mock_date;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getStatus() {
        return status;
    }
}
