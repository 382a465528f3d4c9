/*
 * Holds the response for the filtered exercise list: a response code, a total count and a list of
 * exercise entries, each with ids, type, status, names and an end time. The fields have only
 * getters and no setters, so they are filled reflectively by the JSON parser. A key missing from
 * the response leaves 0 or null.
 */
package com.mitevan.quizbank.common.vip.assignment.netdata;

import java.util.List;

/**
 * VIP 作业列表（vip_exercise，/vip/get_filtered_exercise）
 */
public class VipAssignmentResp {

    private int response_code;
    private int total;
    /**
     * This stays null when the response carries no exercises key, so check it before iterating.
     */
    private List<ExercisesBean> exercises;

    public int getResponse_code() {
        return response_code;
    }

    public int getTotal() {
        return total;
    }

    public List<ExercisesBean> getExercises() {
        return exercises;
    }

    /**
     * One exercise entry. Both times and names are kept as raw strings, and nothing here parses
     * them.
     */
    public static class ExercisesBean {
        private int exercise_id;
        private int exercise_type;
        private int status;
        private String exercise_name;
        private String course_name;
        private String class_name;
        private String end_time;

        public int getExercise_id() {
            return exercise_id;
        }

        public int getExercise_type() {
            return exercise_type;
        }

        public int getStatus() {
            return status;
        }

        public String getExercise_name() {
            return exercise_name;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
