/*
 * Holds the reply to a course address request: a playback address (vod), a url, the live platform,
 * a response code and status, and a nested VideoData with room, session, user and token fields.
 * Field and accessor names keep the snake_case form of the keys. Accessors store and return values
 * unchanged and apply no defaults, so unset strings stay null and unset ints stay 0.
 */
package com.mitevan.quizbank.common.vip.netdata;

public class CourseUrlResp {

    /**
     * Stays null until it is set, so readers should check it before using the nested fields.
     */
    private VideoData video_data;
    // 回放地址
    private String vod;
    private String url;
    // 直播平台
    private String live_platform;

    /**
     * A primitive int, so an unset code reads as 0 rather than null.
     */
    private int response_code;
    private String status;


    /**
     * 设置回放地址
     *
     * @param vod 回放地址
     */
    public void setVod(String vod) {
        this.vod = vod;
    }

    public String getVod() {
        return vod;
    }

    public void setVideo_data(VideoData video_data) {
        this.video_data = video_data;
    }

    public VideoData getVideo_data() {
        return video_data;
    }

    public void setLive_platform(String live_platform) {
        this.live_platform = live_platform;
    }

    public String getLive_platform() {
        return live_platform;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A non-static inner class, so creating an instance in code needs an enclosing CourseUrlResp
     * instance; all its accessors just store and return the field.
     */
    public class VideoData {
        private String domain;
        /**
         * The only numeric field here: it reads 0 when unset, while every other field is a String
         * that reads as null.
         */
        private int session_id;
        private String preface_url;
        private String room_id;
        private String user_avatar;
        private String user_name;
        private String user_number;
        private String user_role;
        private String video_id;
        private String video_token;
        private String token;
        /**
         * Like the token fields above, it is kept as an opaque string that this class never checks
         * or changes.
         */
        private String sign;

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getDomain() {
            return domain;
        }

        public int getSession_id() {
            return session_id;
        }

        public void setSession_id(int session_id) {
            this.session_id = session_id;
        }

        public void setPreface_url(String preface_url) {
            this.preface_url = preface_url;
        }

        public String getPreface_url() {
            return preface_url;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_number(String user_number) {
            this.user_number = user_number;
        }

        public String getUser_number() {
            return user_number;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }

        public String getUser_role() {
            return user_role;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_token() {
            return video_token;
        }

        public void setVideo_token(String video_token) {
            this.video_token = video_token;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
