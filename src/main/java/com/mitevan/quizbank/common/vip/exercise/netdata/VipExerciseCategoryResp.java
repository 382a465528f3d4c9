/*
 * Models a level-list response that Gson fills from JSON. It maps response_code to responseCode
 * and holds a list of LevelBean entries with a count, speed records, a level number, a name and a
 * pass flag. It reads the same keys as VipDYGJXXTQCategoryResp, but uses camel-case fields with
 * @SerializedName wherever the JSON key has an underscore.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipExerciseCategoryResp {

    @SerializedName("response_code")
    private int responseCode;
    private List<LevelBean> levels;

    public int getResponseCode() {
        return responseCode;
    }

    public List<LevelBean> getLevels() {
        return levels;
    }

    public void setResponseCode(int response_code) {
        this.responseCode = response_code;
    }

    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    /**
     * Not static, so code that creates one needs an enclosing instance, as in resp.new
     * LevelBean().
     */
    public class LevelBean {

        private int count;
        private int fastest;
        /**
         * Maps the JSON key fastest_self; the setter's parameter keeps the underscore name but
         * writes the camel-case field.
         */
        @SerializedName("fastest_self")
        private int fastestSelf;
        private int level;
        private String name;
        private boolean pass;

        public int getCount() {
            return count;
        }

        public int getFastest() {
            return fastest;
        }

        public int getFastestSelf() {
            return fastestSelf;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public boolean isPass() {
            return pass;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFastest(int fastest) {
            this.fastest = fastest;
        }

        public void setFastestSelf(int fastest_self) {
            this.fastestSelf = fastest_self;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }
    }
}
