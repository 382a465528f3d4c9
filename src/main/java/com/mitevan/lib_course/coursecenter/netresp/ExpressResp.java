/*
 * Holds a parcel-tracking response: a status code, the carrier, the tracking number and a list of
 * track entries, each a read-only pair of time and text.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 快递详情响应：快递公司、单号和物流轨迹
 */
public class ExpressResp {

    private int response_code;
    private String express_type;
    private String express_num;
    private List<TrackInfoBean> track_info;

    public int getResponse_code() {
        return response_code;
    }

    public String getExpress_type() {
        return express_type;
    }

    public String getExpress_num() {
        return express_num;
    }

    public List<TrackInfoBean> getTrack_info() {
        return track_info;
    }

    /**
     * 一条物流轨迹：时间和描述
     */
    public static class TrackInfoBean {

        /**
         * Time is kept as text, so ordering entries by time needs parsing. The list keeps the
         * order in which it was received.
         */
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
