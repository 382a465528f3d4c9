package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 用户状态信息类
 * <p>
 * 表示房间内用户的在线状态信息
 */
public class VloudPresence {

    private String name;         // 用户昵称
    private String avatarUrl;     // 头像URL
    private long joinTime;       // 加入时间
    private boolean online;       // 在线状态
    private String device;       // 客户端类型
    private long sequence;       // 状态序列号
    private String state;        // 用户状态信息
    private String role;         // 用户角色
    private String extra;        // 额外信息
    private String userId;        // 用户ID
    private long nativePresence; // 原生对象句柄，0表示已关闭

    @CalledByNative
    private VloudPresence(String userId, long nativePresence){
        this.userId = userId;
        this.nativePresence = nativePresence;
    }
    
    /**
     * Closed means the handle is 0. From then on every getter and setter, including getUserId,
     * throws IllegalStateException.
     */
    private void checkNotClosed() {
        if (nativePresence == 0L) {
            throw new IllegalStateException("nativePresence has been close.");
        }
    }

    /**
     * 获取用户状态
     *
     * @return 用户状态信息
     */
    public String getState() {
        checkNotClosed();
        return state;
    }
    
    /**
     * 获取用户额外信息
     *
     * @return 额外信息
     */
    public String getExtra() {
        checkNotClosed();
        return extra;
    }

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     */
    public String getName() {
        checkNotClosed();
        return name;
    }

    /**
     * 获取状态序列号
     *
     * @return 状态序列号
     */
    public long getSequence() {
        checkNotClosed();
        return sequence;
    }

    /**
     * 获取客户端类型
     *
     * @return 客户端类型
     */
    public String getDevice() {
        checkNotClosed();
        return device;
    }

    /**
     * Never returns 0, because a zero handle throws first.
     */
    public long getNativePresence() {
        checkNotClosed();
        return nativePresence;
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        checkNotClosed();
        return userId;
    }

    /**
     * 获取用户角色
     *
     * @return 用户角色
     */
    public String getRole() {
        checkNotClosed();
        return role;
    }

    /**
     * 获取加入时间
     *
     * @return 加入时间
     */
    public long getJoinTime() {
        checkNotClosed();
        return joinTime;
    }

    /**
     * 获取头像URL
     *
     * @return 头像URL
     */
    public String getAvatarUrl() {
        checkNotClosed();
        return avatarUrl;
    }

    /**
     * 获取在线状态
     *
     * @return 是否在线
     */
    public boolean isOnline() {
        checkNotClosed();
        return online;
    }

    /**
     * Only zeroes the Java-side handle, with no check first, so calling it twice is harmless.
     */
    public void close() {
        nativePresence = 0L;
    }

    /**
     * 设置用户状态
     *
     * @param state 用户状态信息
     */
    public void setState(String state) {
        checkNotClosed();
        this.state = state;
    }
    
    /**
     * 设置用户额外信息
     *
     * @param extra 额外信息
     */
    public void setExtra(String extra) {
        checkNotClosed();
        this.extra = extra;
    }

    /**
     * 设置用户昵称
     *
     * @param name 用户昵称
     */
    public void setName(String name) {
        checkNotClosed();
        this.name = name;
    }

    /**
     * 设置状态序列号
     *
     * @param sequence 状态序列号
     */
    public void setSequence(long sequence) {
        checkNotClosed();
        this.sequence = sequence;
    }

    /**
     * 设置客户端类型
     *
     * @param device 客户端类型
     */
    public void setDevice(String device) {
        checkNotClosed();
        this.device = device;
    }

    /**
     * 设置在线状态
     *
     * @param online 是否在线
     */
    public void setOnline(boolean online) {
        checkNotClosed();
        this.online = online;
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        checkNotClosed();
        this.userId = userId;
    }

    /**
     * 设置用户角色
     *
     * @param role 用户角色
     */
    public void setRole(String role) {
        checkNotClosed();
        this.role = role;
    }

    /**
     * 设置加入时间
     *
     * @param joinTime 加入时间
     */
    public void setJoinTime(long joinTime) {
        checkNotClosed();
        this.joinTime = joinTime;
    }

    /**
     * 更新用户状态信息
     * <p>
     * 更新此用户的所有状态信息
     *
     * @param userId 用户ID
     * @param name 用户昵称
     * @param avatarUrl 头像URL
     * @param joinTime 加入时间
     * @param online 在线状态
     * @param device 客户端类型
     * @param sequence 状态序列号
     * @param state 用户状态信息
     * @param role 用户角色
     * @param extra 额外信息
     */
    public void update(String userId, String name, String avatarUrl, long joinTime, boolean online, String device, long sequence, String state, String role, String extra) {
        // The check runs before any assignment, so a closed presence rejects the whole update with
        // no field changed.
        checkNotClosed();
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.joinTime = joinTime;
        this.online = online;
        this.device = device;
        this.sequence = sequence;
        this.state = state;
        this.role = role;
        this.extra = extra;
    }

    /**
     * 设置头像URL
     *
     * @param avatarUrl 头像URL
     */
    public void setAvatarUrl(String avatarUrl) {
        checkNotClosed();
        this.avatarUrl = avatarUrl;
    }

}
