package com.mitevan.lib_basic.bean;

/**
 * Keys and channel of the outside services, set by the application before any screen starts.
 */
public class LibBasicConfig {

    public static String channel;

    public static String authToken;

    public static String umAppKey;

    public static String tyAppKey;

    public static String XFAPPID;

    public static String BJ_PARTNER_ID;

    public static String weixinAppId;

    public static String weixinAppSecret;

    public static String weiboAppId;

    public static String weiboAppSecret;

    public static String qqzoneAppId;

    public static String qqzoneAppKey;
}
