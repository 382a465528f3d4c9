/*
 * Holds a response made of an integer response code and a nested record with a new practice id, a
 * category name and a boolean flag. Each field is read and written through a plain getter and
 * setter with no checks, and the accessor names keep the fields' underscores.
 */
package com.mitevan.quizbank.model.netdata.mock;

public class MockStsResp {
    /**
     * Stays null until setList is called, so getList can return null.
     */
    private MockStsList list;
    private int response_code;

    public static class MockStsList {
        /**
         * Defaults to 0 until it is set.
         */
        private int new_practice_id;
        private String category_name;
        private boolean has_no_join_mock_practice;

        /**
         * Uses the "is" prefix because the field is a boolean; it is false until set.
         */
        public boolean isHas_no_join_mock_practice() {
            return has_no_join_mock_practice;
        }

        public void setHas_no_join_mock_practice(boolean has_no_join_mock_practice) {
            this.has_no_join_mock_practice = has_no_join_mock_practice;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getNew_practice_id() {
            return new_practice_id;
        }

        public void setNew_practice_id(int new_practice_id) {
            this.new_practice_id = new_practice_id;
        }
    }

    public MockStsList getList() {
        return list;
    }

    public void setList(MockStsList list) {
        this.list = list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
