package com.mitevan.quizbank.model.netdata.mock;

/**
 * 模考列表
 */
public class MockPreResp {

    public static class MockListBean {
        private int mock_id;
        private String start_time;
        private String end_time;

        public int getMock_id() {
            return mock_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
