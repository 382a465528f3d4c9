package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

import org.dalsano.webrtc.sdk.VloudUser;

/**
 * 房间信息类
 * <p>
 * 包含房间的基本信息和状态
 */
public class VloudRoomInfo {
    /**
     * Plain mutable holder. Setters overwrite fields with no validation or locking, so for example
     * totalUsers may exceed maxUsers and status takes any int.
     */
    private String roomId; // 房间ID
    private String roomTitle; // 房间标题
    private String localUid; // 当前用户ID
    private int totalUsers; // 房间内用户总数
    private boolean recording; // 是否正在录制
    /**
     * The three time values are stored and returned as given, with no conversion and no ordering
     * check between start and end.
     */
    private long createTime; // 房间创建时间
    private long startTime; // 房间开始时间
    private long endTime; // 房间结束时间
    private int maxUsers; // 最大用户数
    private int status; // 房间状态
    private String ownerId; // 房间所有者ID
    private String description; // 房间描述
    private boolean muted; // 是否静音
    private boolean allowChat; // 是否允许聊天
    private boolean locked; // 是否锁定
    private boolean screenShared; // 是否屏幕共享
    private boolean autoMute; // 是否自动静音
    private boolean cameraOn; // 是否摄像头开启
    private boolean micOn; // 是否麦克风开启
    /**
     * Held as an object, although the constructor receives it as a string.
     */
    private VloudUser.Permission permission; // 用户权限

    /**
     * 房间信息构造函数
     * <p>
     * 创建完整的房间信息对象
     *
     * @param roomId       房间ID
     * @param title        房间标题
     * @param uid          当前用户ID
     * @param totalUsers   房间内用户总数
     * @param recording    是否正在录制
     * @param createTime    房间创建时间
     * @param startTime    房间开始时间
     * @param endTime      房间结束时间
     * @param maxUsers     最大用户数
     * @param status       房间状态
     * @param ownerId      房间所有者ID
     * @param description  房间描述
     * @param muted        是否静音
     * @param allowChat    是否允许聊天
     * @param locked       是否锁定
     * @param screenShared 是否屏幕共享
     * @param autoMute     是否自动静音
     * @param cameraOn     是否摄像头开启
     * @param micOn        是否麦克风开启
     * @param permission   用户权限
     */
    @CalledByNative
    private VloudRoomInfo(String roomId, String title, String uid, int totalUsers, boolean recording, long createTime, long startTime, long endTime, int maxUsers, int status, String ownerId, String description, boolean muted, boolean allowChat, boolean locked, boolean screenShared, boolean autoMute, boolean cameraOn, boolean micOn, String permission) {
        // Private and marked @CalledByNative, so instances come from native code. Arguments map
        // onto fields in declaration order; title and uid go into roomTitle and localUid.
        this.roomId = roomId;
        this.roomTitle = title;
        this.localUid = uid;
        this.totalUsers = totalUsers;
        this.recording = recording;
        this.createTime = createTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxUsers = maxUsers;
        this.status = status;
        this.ownerId = ownerId;
        this.description = description;
        this.muted = muted;
        this.allowChat = allowChat;
        this.locked = locked;
        this.screenShared = screenShared;
        this.autoMute = autoMute;
        this.cameraOn = cameraOn;
        this.micOn = micOn;
        // The permission string is wrapped in a new Permission on every construction.
        this.permission = new VloudUser.Permission(permission);
    }

    /**
     * 设置最大用户数
     *
     * @param maxUsers 最大用户数
     */
    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    /**
     * 设置当前用户ID
     *
     * @param uid 用户ID
     */
    public void setLocalUid(String uid) {
        this.localUid = uid;
    }

    /**
     * 设置摄像头状态
     *
     * @param isCameraOn 摄像头是否开启
     */
    public void setCameraOn(boolean isCameraOn) {
        this.cameraOn = isCameraOn;
    }

    /**
     * 设置房间描述
     *
     * @param description 房间描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置房间锁定状态
     *
     * @param locked 是否锁定
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 设置房间状态
     *
     * @param status 房间状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置房间权限
     *
     * @param permission 房间权限
     */
    public void setPermission(VloudUser.Permission permission) {
        // Stores the given object itself, not a copy, and getPermission returns that same object.
        // Null is accepted.
        this.permission = permission;
    }

    /**
     * 设置录制状态
     *
     * @param recording 是否正在录制
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * 设置房间ID
     *
     * @param roomId 房间ID
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置屏幕共享状态
     *
     * @param isScreenShared 是否正在屏幕共享
     */
    public void setScreenShared(boolean isScreenShared) {
        this.screenShared = isScreenShared;
    }

    /**
     * 设置麦克风状态
     *
     * @param isMicOn 麦克风是否开启
     */
    public void setMicOn(boolean isMicOn) {
        this.micOn = isMicOn;
    }

    /**
     * 设置创建时间
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置总用户数
     *
     * @param totalUsers 总用户数
     */
    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }

    /**
     * 设置是否允许聊天
     *
     * @param allow 是否允许聊天
     */
    public void setAllowChat(boolean allow) {
        this.allowChat = allow;
    }

    /**
     * 获取房间标题
     *
     * @return 房间标题
     */
    public String getRoomTitle() {
        return roomTitle;
    }

    /**
     * 获取所有者ID
     *
     * @return 所有者ID
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取结束时间
     *
     * @return 结束时间
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 获取最大用户数
     *
     * @return 最大用户数
     */
    public int getMaxUsers() { return maxUsers; }

    /**
     * 获取当前用户ID
     *
     * @return 用户ID
     */
    public String getLocalUid() {
        return localUid;
    }

    /**
     * 获取房间描述
     *
     * @return 房间描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取房间状态
     *
     * @return 房间状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取权限信息
     *
     * @return 权限对象
     */
    public VloudUser.Permission getPermission() {
        return permission;
    }

    /**
     * 获取房间ID
     *
     * @return 房间ID
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 获取创建时间
     *
     * @return 创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取总用户数
     *
     * @return 用户总数
     */
    public int getTotalUsers() { return totalUsers; }

    /**
     * 获取静音状态
     *
     * @return 是否静音
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * 获取自动静音设置
     *
     * @return 是否自动静音
     */
    public boolean isAutoMute() { return autoMute; }

    /**
     * 获取摄像头状态
     *
     * @return 摄像头是否开启
     */
    public boolean isCameraOn() {
        return cameraOn;
    }

    /**
     * 获取房间锁定状态
     *
     * @return 是否锁定
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 获取录制状态
     *
     * @return 是否正在录制
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 获取屏幕共享状态
     *
     * @return 是否正在屏幕共享
     */
    public boolean isScreenShared() {
        return screenShared;
    }

    /**
     * 获取麦克风状态
     *
     * @return 麦克风是否开启
     */
    public boolean isMicOn() {
        return micOn;
    }

    /**
     * 获取是否允许聊天
     *
     * @return 是否允许聊天
     */
    public boolean isAllowChat() {
        return allowChat;
    }

    @Override
    public String toString() {
        // Only the room ID, local user ID and user count are printed. The empty string in the
        // middle adds nothing to the output.
        return "BRTC room info [roomid=" + roomId + ", local_uid=" + localUid + "" + ", total_users=" + totalUsers + "]";
    }

    /**
     * 设置静音状态
     *
     * @param muted 是否静音
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * 设置房间标题
     *
     * @param title 房间标题
     */
    public void setRoomTitle(String title) {
        this.roomTitle = title;
    }

    /**
     * 设置房间所有者ID
     *
     * @param ownerId 所有者ID
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * 设置自动静音状态
     *
     * @param autoMute 是否自动静音
     */
    public void setAutoMute(boolean autoMute) {
        this.autoMute = autoMute;
    }

    /**
     * 设置房间开始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置房间结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
