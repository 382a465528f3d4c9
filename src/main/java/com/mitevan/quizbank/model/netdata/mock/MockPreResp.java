/*
 * Holds the mock exam list. Each MockListBean gives the mock and paper ids, a name, start and end
 * times as raw strings, the booking state, and the activity id and level. It also says whether the
 * booking can be edited and gives a booking detail string. The times are not parsed here, so
 * callers doing countdowns or comparisons must parse them in the response's format.
 */
package com.mitevan.quizbank.model.netdata.mock;

import java.util.List;

/**
 * 模考列表
 */
public class MockPreResp {

    private int response_code;
    private List<MockListBean> list;

    public int getResponse_code() {
        return response_code;
    }

    public List<MockListBean> getList() {
        return list;
    }

    public static class MockListBean {
        private int mock_id;
        private String start_time;
        private String end_time;
        private int paper_id;
        private String name;
        private boolean is_booked;
        /**
         * A nonzero value means booking goes through that activity, and activity_level comes with
         * it.
         */
        private int activity_id;  // 报名活动，0 为直接预约
        private int activity_level;
        /**
         * Whether an existing booking may still be changed; false by default when the key is
         * missing.
         */
        private boolean can_edit;
        /**
         * Free text from the response, shown as is.
         */
        private String book_detail;

        public int getMock_id() {
            return mock_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getPaper_id() {
            return paper_id;
        }

        public String getName() {
            return name;
        }

        public boolean is_booked() {
            return is_booked;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public int getActivity_level() {
            return activity_level;
        }

        public boolean isCan_edit() {
            return can_edit;
        }

        public String getBook_detail() {
            return book_detail;
        }
    }
}
