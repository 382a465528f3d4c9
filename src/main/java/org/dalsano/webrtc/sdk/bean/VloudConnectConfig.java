/*
 * Holds a connection timeout and a retry count that native code reads through the two getters. The
 * setters let the values change after construction.
 */
package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 连接配置类
 */
public class VloudConnectConfig {
    private int connectTimeout; // 连接超时时间
    private int retryCount; // 重试次数

    /**
     * 构造函数
     *
     * @param connectTimeout 连接超时时间
     * @param retryCount     重试次数
     */
    public VloudConnectConfig(int connectTimeout, int retryCount) {
        this.connectTimeout = connectTimeout;
        this.retryCount = retryCount;
    }


    /** 获取连接超时时间 */
    @CalledByNative
    public int a() {
        return connectTimeout;
    }

    /** 获取重试次数 */
    @CalledByNative
    public int b() {
        return retryCount;
    }

    /**
     * The value is stored as given, with no range check on zero or negative values.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
