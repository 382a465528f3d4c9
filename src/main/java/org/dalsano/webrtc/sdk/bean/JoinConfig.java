package org.dalsano.webrtc.sdk.bean;

import androidx.annotation.Nullable;

import com.baijiayun.CalledByNative;

/**
 * 房间加入配置类
 * <p>
 * 用于配置用户加入房间时的各种参数，包括用户信息、媒体设置、质量配置等
 */
public class JoinConfig {
    private String userId;                // 用户ID
    private String token;                 // 用户token
    private String roomId;                // 房间ID
    private String nickname;              // 用户昵称
    /**
     * Null means the choice was never made. Only withAutoSubscribe sets it, so s() returns null
     * otherwise.
     */
    private Boolean autoSubscribe = null; // 是否自动订阅
    private String serverUrl = null;      // 服务器地址
    private String sessionKey = null;     // 会话密钥
    private String extraInfo = null;      // 额外信息
    private String role = null;            // 用户角色

    /**
     * All int settings default to 0 here and in the Builder, so an unset value is read as 0.
     */
    private int timeout = 0;  // 连接超时时间
    private int videoProfile = 0;   // 视频质量配置
    private int mediaType = 0;      // 媒体类型
    private int audioProfile = 0;   // 音频质量配置
    private int sceneTypeValue = 0;       // 房间场景类型
    private int maxRetry = 0;       // 最大重试次数
    private int retryCount = 0;     // 当前重试次数
    private String appId = null;         // 应用ID
    
    private String groupId = null;         // 房间组ID
    private String customData = null;         // 自定义数据

    /**
     * 获取当前重试次数
     * @return 当前重试次数
     */
    @CalledByNative
    public int a(){ return retryCount; }
    
    /**
     * 获取视频质量配置
     * @return 视频质量配置值
     */
    @CalledByNative
    public int b() {
        return videoProfile;
    }

    /**
     * 获取房间组ID
     * @return 房间组ID
     */
    @Nullable
    @CalledByNative
    public String c() {
        return groupId;
    }

    /**
     * 获取用户角色
     * @return 用户角色
     */
    @Nullable
    @CalledByNative
    public String d() {
        return role;
    }

    /**
     * 获取会话密钥
     * @return 会话密钥
     */
    @Nullable
    @CalledByNative
    public String e() {
        return sessionKey;
    }

    /**
     * 获取音频质量配置
     * @return 音频质量配置值
     */
    @CalledByNative
    public int f() {
        return audioProfile;
    }

    /**
     * 获取媒体类型
     * @return 媒体类型
     */
    @CalledByNative
    public int g() {
        return mediaType;
    }

    /**
     * 获取自定义数据
     * @return 自定义数据
     */
    @Nullable
    @CalledByNative
    public String h() { return customData; }

    /**
     * 获取服务器地址
     * @return 服务器地址
     */
    @Nullable
    @CalledByNative
    public String i() {
        return serverUrl;
    }

    /**
     * 获取房间ID
     * @return 房间ID
     */
    @Nullable
    @CalledByNative
    public String j() {
        return roomId;
    }

    /**
     * 获取应用ID
     * @return 应用ID
     */
    @CalledByNative
    public String k() {
        // Returns null when withAppId was never called, since the Builder default is null.
        return appId;
    }

    /**
     * 获取用户ID
     * @return 用户ID
     */
    @Nullable
    @CalledByNative
    String l() {
        // This getter, m() and n() are package-private, so they cannot be called from outside this
        // package.
        return userId;
    }

    /**
     * 获取用户昵称
     * @return 用户昵称
     */
    @Nullable
    @CalledByNative
    String m() {
        return nickname;
    }

    /**
     * 获取token
     * @return token
     */
    @Nullable
    @CalledByNative
    String n() {
        return token;
    }

    /**
     * 获取额外信息
     * @return 额外信息
     */
    @Nullable
    @CalledByNative
    public String o() {
        return extraInfo;
    }

    /**
     * 获取房间场景类型
     * @return 场景类型
     */
    @CalledByNative
    public int p() {
        return sceneTypeValue;
    }

    /**
     * 获取最大重试次数
     * @return 最大重试次数
     */
    @CalledByNative
    public int q() {
        return maxRetry;
    }

    /**
     * 获取连接超时时间
     * @return 超时时间
     */
    @CalledByNative
    public int r(){return  timeout;}

    /**
     * 获取是否自动订阅
     * @return 是否自动订阅
     */
    @Nullable
    @CalledByNative
    public Boolean s(){return  autoSubscribe;}

    /**
     * 私有构造函数
     * <p>
     * 创建JoinConfig实例所需的完整参数列表，使用Builder模式构建对象
     *
     * @param uid 用户ID
     * @param token 用户token
     * @param roomId 房间ID
     * @param nickname 用户昵称
     * @param autoSubscribe 是否自动订阅
     * @param serverUrl 服务器地址
     * @param sessionKey 会话密钥
     * @param extraInfo 额外信息
     * @param role 用户角色
     * @param groupId 房间组ID
     * @param customData 自定义数据
     * @param timeout 连接超时时间
     * @param videoProfile 视频质量配置
     * @param mediaType 媒体类型
     * @param audioProfile 音频质量配置
     * @param sceneType 房间场景类型
     * @param maxRetry 最大重试次数
     * @param retryCount 当前重试次数
     * @param appId 应用ID
     */
    private JoinConfig(String uid, String token, String roomId, String nickname,
                       Boolean autoSubscribe, String serverUrl, String sessionKey, String extraInfo, String role,
                       String groupId, String customData, int timeout, int videoProfile, int mediaType,
                       int audioProfile,int sceneType, int maxRetry, int retryCount, String appId) {
        // Fields are assigned only here and have no setters, so an instance does not change once
        // built.
        this.userId = uid;
        this.token = token;
        this.roomId = roomId;
        this.nickname = nickname;
        this.autoSubscribe = autoSubscribe;
        this.serverUrl = serverUrl;
        this.sessionKey = sessionKey;
        this.extraInfo = extraInfo;
        this.role = role;
        this.appId = appId;
        this.groupId = groupId;

        this.mediaType = mediaType;
        this.videoProfile = videoProfile;

        this.audioProfile = audioProfile;

        this.timeout = timeout;
        this.maxRetry = maxRetry;
        this.retryCount = retryCount;
        // The sceneType argument is stored in sceneTypeValue, which p() returns.
        this.sceneTypeValue = sceneType;
        this.customData = customData;
    }

    /**
     * JoinConfig的构建器类
     * <p>
     * 使用构建器模式便于灵活构建JoinConfig实例
     */
    public static class Builder {
        /**
         * These four strings default to an empty string rather than null. A built config holds
         * null for them only if a setter was given null.
         */
        private String userId = "";              // 用户ID
        private String token = "";              // 用户token
        private String roomId = "";             // 房间ID
        private String nickname = "";           // 用户昵称
        private Boolean autoSubscribe = null;   // 是否自动订阅
        /**
         * The remaining strings default to null and stay null unless their setter is called.
         */
        private String serverUrl = null;        // 服务器地址
        private String sessionKey = null;       // 会话密钥
        private String extraInfo = null;        // 额外信息
        private String role = null;              // 用户角色

        private int timeout = 0;     // 连接超时时间
        private int videoProfile = 0;   // 视频质量配置
        private int mediaType = 0;      // 媒体类型
        private int audioProfile = 0;   // 音频质量配置
        private int sceneType = 0;       // 房间场景类型
        private int maxRetry = 0;       // 最大重试次数
        private int retryCount = 0;     // 当前重试次数
        private String appId = null;         // 应用ID
        private String groupId = null;       // 房间组ID
        private String customData = null;    // 自定义数据
        
        /**
         * 设置重试次数
         *
         * @param retryCount 当前重试次数
         * @return 构建器本身，支持链式调用
         */
        public Builder withRetryCount(int retryCount) {
            // Stored as given. Nothing here compares it with maxRetry or rejects negative values.
            this.retryCount = retryCount;
            return this;
        }
        
        /**
         * 设置视频质量配置
         *
         * @param videoProfile 视频质量配置
         * @return 构建器本身，支持链式调用
         */
        public Builder withVideoProfile(int videoProfile) {
            this.videoProfile = videoProfile;
            return this;
        }

        /**
         * 设置是否自动订阅
         *
         * @param subscribe 是否自动订阅
         * @return 构建器本身，支持链式调用
         */
        public Builder withAutoSubscribe(boolean subscribe){
            // The primitive argument is boxed, so once this is called s() never returns null.
            autoSubscribe = subscribe;
            return this;
        }

        /**
         * Stores the group ID that c() returns. Null is accepted and is also the default.
         */
        public Builder withGroupId(String groupId){
            this.groupId = groupId;
            return this;
        }

        /**
         * 设置用户角色
         *
         * @param role 用户角色
         * @return 构建器本身，支持链式调用
         */
        public Builder withRole(String role) {
            this.role = role;
            return this;
        }

        /**
         * 设置SessionKey
         *
         * @param key sessionKey
         * @return 构建器本身，支持链式调用
         */
        public Builder withSessionKey(String key) {
            this.sessionKey = key;
            return this;
        }
        
        /**
         * 设置音频质量配置
         *
         * @param audioProfile 音频质量配置
         * @return 构建器本身，支持链式调用
         */
        public Builder withAudioProfile(int audioProfile) {
            this.audioProfile = audioProfile;
            return this;
        }
        
        /**
         * 设置媒体类型
         *
         * @param mediaType 媒体类型
         * @return 构建器本身，支持链式调用
         */
        public Builder withMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }
        
        /**
         * 设置自定义数据
         *
         * @param data 自定义数据
         * @return 构建器本身，支持链式调用
         */
        public Builder withCustomData(String data) {
            this.customData = data;
            return this;
        }
        
        /**
         * 设置服务器地址
         *
         * @param url 服务器地址
         * @return 构建器本身，支持链式调用
         */
        public Builder withServerUrl(String url) {
            this.serverUrl = url;
            return this;
        }
        
        /**
         * 设置房间ID
         *
         * @param id 房间ID
         * @return 构建器本身，支持链式调用
         */
        public Builder withRoomId(String id) {
            this.roomId = id;
            return this;
        }
        
        /**
         * 设置应用ID
         *
         * @param appId 应用ID
         * @return 构建器本身，支持链式调用
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }
        
        /**
         * 设置用户ID
         *
         * @param id 用户ID
         * @return 构建器本身，支持链式调用
         */
        public Builder withUserId(String id) {
            this.userId = id;
            return this;
        }
        
        /**
         * 设置用户昵称
         *
         * @param nickname 用户昵称
         * @return 构建器本身，支持链式调用
         */
        public Builder withNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
        
        /**
         * 设置用户token
         *
         * @param token 用户token
         * @return 构建器本身，支持链式调用
         */
        public Builder withToken(String token) {
            this.token = token;
            return this;
        }
        
        /**
         * 设置额外信息
         *
         * @param info 额外信息
         * @return 构建器本身，支持链式调用
         */
        public Builder withExtraInfo(String info) {
            this.extraInfo = info;
            return this;
        }
        
        /**
         * 设置房间场景类型
         *
         * @param type 房间场景类型
         * @return 构建器本身，支持链式调用
         */
        public Builder withSceneType(int type) {
            this.sceneType = type;
            return this;
        }
        
        /**
         * 设置最大重试次数
         *
         * @param max 最大重试次数
         * @return 构建器本身，支持链式调用
         */
        public Builder withMaxRetry(int max) {
            this.maxRetry = max;
            return this;
        }

        /**
         * 设置连接超时时间
         *
         * @param timeout 连接超时时间
         * @return 构建器本身，支持链式调用
         */
        public Builder withTimeout(int timeout) {
            // No unit or range is checked; 0 is also the value when withTimeout is never called.
            this.timeout = timeout;
            return this;
        }
        
        /**
         * 构建JoinConfig实例
         *
         * @return 构建好的JoinConfig实例
         */
        public JoinConfig build() {
            // Arguments must follow the constructor's order exactly. Many neighbours share a type
            // (String or int), so a swap would still compile. Each call builds a new instance from
            // the current builder state, so later builder changes do not affect configs already
            // built.
            return new JoinConfig(
                    this.userId, this.token, this.roomId, this.nickname, this.autoSubscribe,
                    this.serverUrl, this.sessionKey, this.extraInfo, this.role, this.groupId,
                    this.customData, this.timeout, this.videoProfile, this.mediaType,
                    this.audioProfile, this.sceneType, this.maxRetry, this.retryCount, this.appId
            );
        }
    }
}
