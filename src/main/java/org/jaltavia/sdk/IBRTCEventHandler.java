package org.jaltavia.sdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;

/**
 * Id types differ between callbacks. Room ids are String in onJoinedRoom and onRoomClosed but int
 * in onEvicted, onUserJoined and onUserLeave. User ids are String in onUserJoined, onUserLeave and
 * onRecvSEIMsg, but int in the first-frame, availability, stream-state and remote-audio callbacks.
 * Implementations that relate events to each other must convert between both forms.
 */
public interface IBRTCEventHandler {
    /**
     * 截图接口回调类
     */
    interface BRTCSnapShotListener {
        void onSnapShot(int code, Bitmap image);
    }
    /**
     * 视频帧处理回调
     */
    interface BRTCVideoFrameListener {
        void onFrameStart();
        /**
         * 视频GL上下文准备好了
         */
        void onGLContextCreated();
        /**
         * 视频帧处理
         */
        int onProcessFrame(BRTCDef.BRTCVideoFrame srcFrame, BRTCDef.BRTCVideoFrame dstFrame);
    }

    /**
     * 错误回调
     */
    void onError(int errorCode);

    /**
     * 被逐出房间回调
     */
    void onEvicted(String reason, int roomId);

    /**
     * 连接状态的监听
     */
    void onConnectionChangedToState(int state);

    /**
     * 加入房间返回结果
     * @param roomId 房间id
     * @param result 加入房间结果
     * @param roomInfo 房间信息
     */
    void onJoinedRoom(String roomId, int result, BRTCRoomInfo roomInfo);

    /**
     * 离开房间
     */
    void onLeaveRoom(BRTCDef.BRTCUserOfflineReason reason);

    /**
     * 质量状态回调
     * @param stats 质量状态数据
     */
    void onStatistics(BRTCStatistics stats);

    /**
     * 有新的主播进入回调
     * @param userId 主播ID
     * @param roomId 主播房间ID
     */
    void onUserJoined(String userId, int roomId);

    /**
     * 有主播退出回调
     * @param userId 主播ID
     * @param roomId 主播房间ID
     * @param reason 离开原因
     */
    void onUserLeave(String userId, int roomId, BRTCDef.BRTCUserOfflineReason reason);

    /**
     * 远端首帧视频解码完成
     * @param userId 主播ID
     * @param width 视频分辨率宽度
     * @param height 视频分辨率高度
     */
    void firstRemoteVideoFrameDecoded(int userId, int width, int height);

    /**
     * 首帧视频画面渲染完成
     * @param userId 主播ID
     * @param width 视频宽
     * @param height 视频高
     */
    void onFirstVideoFrameRendered(int userId, int width, int height);

    /**
     * 首帧视频发送成功回调接口
     * @param streamType 首帧视频类型
     */
    void onSendFirstLocalVideoFrame(int streamType);

    /**
     * 首帧音频发送成功回调接口
     * @param streamType 首帧音频类型
     */
    void onSendFirstLocalAudioFrame(int streamType);

    /**
     * 主播推送或取消视频流的通知
     * @param userId 主播ID
     * @param available true：可观看该主播的视频，false：不再观看该主播的视频
     */
    void onUserVideoAvailable(int userId, boolean available);

    /**
     * 主播推送或取消音频流的通知
     * @param userId 主播ID
     * @param available true：可观看该主播的音频，false：不再观看该主播的音频
     */
    void onUserAudioAvailable(int userId, boolean available);

    /**
     * 主播推送或取消辅流的通知
     * @param userId 主播ID
     * @param available true：可观看该主播的辅流，false：不再观看该主播的辅流
     */
    void onUserSubStreamAvailable(int userId, boolean available);

    /**
     * 流连接状态回调
     * @param userId 主播ID
     * @param state 流连接状态
     */
    void onStreamConnectionChange(int userId, BRTCDef.BRTCStreamState state);
    /**
     * 用户音量回调
     *
     * @param userVolumes 音量大小列表
     * @param totalVolume 总的音量大小
     */
    void onUserVoiceVolume(ArrayList<BRTCVolumeInfo> userVolumes, int totalVolume);
    /**
     * 开启屏幕采集
     */
    void onScreenCaptureStarted();
    /**
     * 结束屏幕采集
     */
    void onScreenCaptureStopped(int i);
    /**
     * 暂停屏幕采集
     */
    void onScreenCapturePaused();
    /**
     * 恢复屏幕采集
     */
    void onScreenCaptureResumed();

    /**
     * 收到远端第一帧音频
     */
    void onFirstRemoteAudioFrame(int userId);

    /**
     * 远端第一帧音频解码完成
     */
    void firstRemoteAudioFrameDecoded(int userId);
    /**
     * 房间关闭回调
     */
    void onRoomClosed(String roomId);
    /**
     * 收到 SEI 消息回调
     */
    void onRecvSEIMsg(String userId, byte[] message);
}
