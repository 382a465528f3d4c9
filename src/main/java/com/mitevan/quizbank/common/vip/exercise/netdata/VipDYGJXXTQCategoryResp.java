/*
 * Models a level-list response that Gson fills from JSON: a response_code and a list of
 * LevelsBean, one per level. Each entry has a name, a level number, a count, speed records and a
 * pass flag. No @SerializedName is used, so field names are the JSON keys under Gson's default
 * naming and the accessors keep the underscores. Absent keys leave 0, false or null.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import java.util.List;

public class VipDYGJXXTQCategoryResp {

    private int response_code;
    private List<LevelsBean> levels;

    public List<LevelsBean> getLevels() {
        return levels;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setLevels(List<LevelsBean> levels) {
        this.levels = levels;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    /**
     * Static, so each list entry can be built without an enclosing response. It has the same
     * fields as VipExerciseCategoryResp.LevelBean, which instead maps fastest_self to a camel-case
     * field.
     */
    public static class LevelsBean {

        private int count;
        private int fastest;
        private int fastest_self;
        private int level;
        private String name;
        private boolean pass;

        public int getCount() {
            return count;
        }

        public int getFastest() {
            return fastest;
        }

        public int getFastest_self() {
            return fastest_self;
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

        public void setFastest_self(int fastest_self) {
            this.fastest_self = fastest_self;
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
