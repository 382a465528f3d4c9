/*
 * Holds one system notice. Its status string is compared by callers, and its id feeds
 * ParamBuilder.readNotification as a string to mark it read.
 */
package com.mitevan.quizbank.model.netdata.notice;

/**
 * 一条系统通知，status 为 done 时已读
 */
public class NoticeM {

    private int id;
    private String title;
    private String content;
    private String type;
    private String status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
