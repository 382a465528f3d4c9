package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * Every field is a Boolean or String that starts as null, so null means the state was not
 * supplied, which is distinct from false. Fields are public and the letter getters read them
 * directly, so direct writes are what those getters return.
 */
public class RoomState {
    /**
     *  Remote mic status
     */
    public Boolean micOn = null;
    /**
     * Remote camera status
     */
    public Boolean cameraOn = null;
    /**
     * Remote screen sharing status
     */
    public Boolean screenShare = null;

    /**
     * Remote hand raising status
     */
    public Boolean handRaised = null;

    /**
     * Is the remote recording
     */
    public Boolean recording = null;

    /**
     * Room number of remote room
     */
    public String roomId = null;

    /**
     * Remote room title
     */
    public String roomTitle = null;

    /**
     * The remote room creator ID
     */
    public String creatorId = null;

    /**
     * Remote Silence Status
     */
    public Boolean muted = null;

    /**
     * Is the remote room locked
     */
    public Boolean locked = null;

    /**
     * 默认构造函数
     */
    public RoomState() {
    }

    /** Mic status */
    @CalledByNative
    public Boolean a() {
        // Getter letters do not follow field order: a() returns micOn but b() returns roomTitle.
        return this.micOn;
    }

    /** Room title */
    @CalledByNative
    public String b() {
        return this.roomTitle;
    }

    /** Hand raising status */
    @CalledByNative
    public Boolean c() {
        return this.handRaised;
    }

    /** Silence status */
    @CalledByNative
    public Boolean d() {
        return this.muted;
    }

    /** Room creator ID */
    @CalledByNative
    public String e() {
        return this.creatorId;
    }

    /** Screen sharing status */
    @CalledByNative
    public Boolean f() {
        return this.screenShare;
    }

    /** Room number */
    @CalledByNative
    public String g() {
        return this.roomId;
    }

    /** Recording status */
    @CalledByNative
    public Boolean h() {
        return this.recording;
    }

    /** Lock status */
    @CalledByNative
    public Boolean i() {
        return this.locked;
    }

    /** Camera status */
    @CalledByNative
    public Boolean j() {
        return this.cameraOn;
    }

    /**
     * 全参数构造函数
     */
    @CalledByNative
    public RoomState(Boolean micOn, Boolean cameraOn, Boolean screenShare, Boolean handRaised, Boolean recording, String roomId, String roomTitle, String creatorId, Boolean muted, Boolean locked) {
        // Native callers must pass arguments in this parameter order, which differs from the
        // letter order of the getters.
        this.micOn = micOn;
        this.cameraOn = cameraOn;
        this.screenShare = screenShare;
        this.handRaised = handRaised;
        this.recording = recording;
        this.roomId = roomId;
        this.roomTitle = roomTitle;
        this.creatorId = creatorId;
        this.muted = muted;
        this.locked = locked;
    }

}
