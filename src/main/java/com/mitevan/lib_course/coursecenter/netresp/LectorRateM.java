/*
 * Read-only record of one student's rating of a lecturer: name, avatar, score, rating time,
 * comment and course name.
 */
package com.mitevan.lib_course.coursecenter.netresp;

/**
 * 学生对讲师的一条评价
 */
public class LectorRateM {

    private String user_name;
    private String avatar;
    /**
     * The score is a float and is 0.0 if never set. The time beside it is an unparsed String.
     */
    private float grade_score;
    private String grade_time;
    private String comment;
    private String course_name;

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public float getGrade_score() {
        return grade_score;
    }

    public String getGrade_time() {
        return grade_time;
    }

    public String getComment() {
        return comment;
    }

    public String getCourse_name() {
        return course_name;
    }
}
