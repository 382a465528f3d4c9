/*
 * Holds the room policy key names and one shared static map of their string values; only the
 * student on-air limit has a default, "3", set when the class loads and again by setDefaultValue.
 */
package com.lanberio.util;

import java.util.HashMap;

public final class RoomPolicyConfig {

    public static final String DENY_PUBLIC_CHAT = "denyPublicChat"; //禁说话

    public static final String DENY_PRIVATE_CHAT = "denyPrivateChat"; //禁私聊

    public static final String ANNOUNCE_CONTENT = "announceContent"; //广播内容

    public static final String DENY_DRAW = "denyDraw";//禁画笔

    public static final String DENY_PAGE_TURNING ="denyPageTurning";//禁翻页

    public static final String DENY_OPEN_FILE = "denyOpenFile";//禁开文件

    public static final String DENY_ONLINE_NUMBER = "denyOnlineNumber";//禁止转播人数

    public static final String MAX_STUDENT_ONAIR_LIMIT = "studentOnAirLimit";//学生最大上台数

    public static final String VIDEO_POSTION = "videoPosition";//视频位置

    public static final String SEND_CHAT_RATE = "sendChatRate";//发送聊天消息间隔

    public static final String DENY_APPLAUD = "denyApplaud"; //禁表扬

    public static final String DENY_RAISE_HAND = "denyRaiseHand"; // 禁举手

    public static final String DENY_URL_IN_CHAT_MESSAGE = "denyUrlInChatMessage"; //不允许聊天消息中插入URL－a标签

    private static final int MAX_STUDENT_ONAIR_LIMIT_DEFAULT = 3;

    /**
     * Shared by every caller; a key that was never set reads as null, which is how
     * PlayerUtils.changeLine sees an unset DENY_DRAW.
     */
    public static HashMap<String, String> configMap = new HashMap<String, String>();

    static {
        configMap.put(MAX_STUDENT_ONAIR_LIMIT, String.valueOf(MAX_STUDENT_ONAIR_LIMIT_DEFAULT));
    }

    /**
     * Drops every policy stored so far and restores only the on-air limit default.
     */
    public static void setDefaultValue(){
        configMap.clear();
        configMap.put(MAX_STUDENT_ONAIR_LIMIT, String.valueOf(MAX_STUDENT_ONAIR_LIMIT_DEFAULT));
    }
}
