/*
 * Holds a lecturer-detail response: a status code, a nested read-only lecturer record with name,
 * avatar, score and introduction, and the lecturer's product list.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 讲师详情响应：讲师信息和在售课程
 */
public class LectorDetailResp {

    private int response_code;
    private LectorBean lector;
    private List<ProductM> course;

    public int getResponse_code() {
        return response_code;
    }

    public LectorBean getLector() {
        return lector;
    }

    public List<ProductM> getCourse() {
        return course;
    }

    public static class LectorBean {

        private String name;
        private String avatar;
        /**
         * grade_score defaults to 0.0 when it was never set, which reads the same as a real score
         * of zero.
         */
        private float grade_score;
        private String introduction;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public float getGrade_score() {
            return grade_score;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
