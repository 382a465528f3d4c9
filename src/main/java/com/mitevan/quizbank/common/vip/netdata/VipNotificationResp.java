/*
 * Holds the response for the VIP notification list: a response code and a list of notification
 * entries. Each entry has an avatar, a sender name, a send time and the content, all as raw
 * strings.
 */
package com.mitevan.quizbank.common.vip.netdata;

import java.util.List;

/**
 * VIP课通知列表（vip_notifications）
 */
public class VipNotificationResp {

    private int response_code;
    /**
     * This stays null when the response has no notifications key, and, unlike the entry-data
     * getters, the getter returns that null.
     */
    private List<NotificationBean> notifications;

    public int getResponse_code() {
        return response_code;
    }

    public List<NotificationBean> getNotifications() {
        return notifications;
    }

    public static class NotificationBean {
        private String avatar;
        private String sender_name;
        private String send_time;
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getContent() {
            return content;
        }
    }
}
