/*
 * Holds the state of the regular mock and the essay mock, both with the same nested MockBean type.
 * Each bean gives an id, whether today is the mock day and whether the user has booked. This
 * MockBean is a separate type from HomePageResp.MockBean.
 */
package com.mitevan.quizbank.model.netdata.mock;

/**
 * 模考和申论模考的状态（mock_gufen）
 */
public class MockGufenResp {

    private int response_code;
    private MockBean mock;
    private MockBean shenlun_mock;

    public static class MockBean {
        private int id;
        private boolean is_mock_day;
        private boolean is_booked;

        public int getId() {
            return id;
        }

        /**
         * Named after the field rather than the is/get bean pattern, so tools that find properties
         * by getter name may not see it.
         */
        public boolean is_mock_day() {
            return is_mock_day;
        }

        public boolean is_booked() {
            return is_booked;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    public MockBean getMock() {
        return mock;
    }

    /**
     * Reads shenlun_mock; it is null when the response has only the regular mock.
     */
    public MockBean getShenlunMock() {
        return shenlun_mock;
    }
}
