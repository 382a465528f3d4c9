/*
 * Holds a class-address response: top-level address and status fields with getters only, plus two
 * nested groups for player-specific data. Tencent exposes public fields with no accessors.
 * VideoData has setters for most of its fields, but only getters for video_id and video_token.
 */
package com.mitevan.lib_course.coursecenter.netdata;

/**
 * 课堂地址响应：网页地址 url、多贝云的 url2、直播平台、是否点播、课堂状态，以及百家云的 video_data
 * 和腾讯云的 tencent
 */
public class ClassUrlResp {

    private int response_code;
    private String url;
    private String url2;
    private String live_platform;
    /**
     * vod and status are kept as strings, so callers compare text rather than flags or numbers.
     */
    private String vod;
    private String status;
    private VideoData video_data;
    /**
     * Public and without a getter, unlike the other fields, so callers read it directly.
     */
    public Tencent tencent;

    public int getResponse_code() {
        return response_code;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getLive_platform() {
        return live_platform;
    }

    public String getVod() {
        return vod;
    }

    public String getStatus() {
        return status;
    }

    public VideoData getVideo_data() {
        return video_data;
    }

    /**
     * 腾讯云点播
     */
    public static class Tencent {
        public String app_id;
        public String video_id;
    }

    /**
     * 百家云：直播间（room_id、用户、签名）或点播视频（video_id、video_token）
     */
    public static class VideoData {

        private String domain;
        private String room_id;
        private String user_avatar;
        private String user_name;
        private String user_number;
        private String user_role;
        private String sign;
        private String video_id;
        private String video_token;

        public String getDomain() {
            return domain;
        }

        /**
         * The setters let domain, room, user and sign values be changed after the object is built.
         * The video fields below cannot be changed that way.
         */
        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_number() {
            return user_number;
        }

        public void setUser_number(String user_number) {
            this.user_number = user_number;
        }

        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_token() {
            return video_token;
        }
    }
}
