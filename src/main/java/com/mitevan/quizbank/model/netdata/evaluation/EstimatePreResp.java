/*
 * Holds one step of the position picker shown before score estimation. data holds the options for
 * the current level. career holds the names already chosen, and career_id holds the chosen
 * position. Fields keep their Java defaults unless a JSON mapper fills them.
 */
package com.mitevan.quizbank.model.netdata.evaluation;

import java.util.List;

/**
 * 估分前的职位选择：本级的选项，已选的职位（五级名称）和职位 id
 */
public class EstimatePreResp {

    private int response_code;
    private List<Data> data;
    private List<String> career;
    private int career_id;

    public static class Data {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        // 选择器按 toString 显示每一项
        @Override
        public String toString() {
            return name;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    public List<Data> getData() {
        return data;
    }

    public List<String> getCareer() {
        return career;
    }

    public int getCareer_id() {
        return career_id;
    }
}
