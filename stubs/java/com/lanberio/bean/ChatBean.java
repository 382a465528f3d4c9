// Stand-in for the 多贝云 lesson SDK (com.lanberio): one chat message of a room; the fields are the keys of a chat record.
package com.lanberio.bean;

public class ChatBean {

    private String username;
    private String uid;
    private int role;
    private String msg;
    private long timestamp;
    private boolean self;

    public ChatBean(String username, String uid, int role, String msg, long timestamp, boolean self) {
        this.username = username;
        this.uid = uid;
        this.role = role;
        this.msg = msg;
        this.timestamp = timestamp;
        this.self = self;
    }

    public String getUserName() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    /** 1 为老师 */
    public int getRole() {
        return role;
    }

    public String getMessage() {
        return msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
