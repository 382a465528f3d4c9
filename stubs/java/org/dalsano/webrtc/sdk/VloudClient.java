// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): the client entry points. The engine's native library can't be had: the client is VloudClientImp, which keeps its rooms in this process.
package org.dalsano.webrtc.sdk;

import android.content.Context;

import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;

import java.util.HashMap;
import java.util.Map;

import org.dalsano.webrtc.sdk.bean.JoinConfig;

public abstract class VloudClient {
    public enum VideoLowQualityType { BALANCED, MAINTAIN_FRAMERATE, MAINTAIN_RESOLUTION }

    private static final VloudBeautyManager beautyManager = new VloudBeautyManager();
    private static final Map<String, Integer> hardwareDecoderMaxCount = new HashMap<>();
    private static VloudClient instance;
    private static float videoLowQualityThreshold;
    private static JNILogging nativeLogging;

    public static void addFieldTrial(String fieldTrial) {
        VloudSDKConfig.addFieldTrial(fieldTrial);
    }

    public static void setLoggable(Loggable loggable, Logging.Severity severity) {
        VloudSDKConfig.setLoggable(loggable, severity);
    }

    /**
     * This stub stores only the logger and ignores the severity. The engine hands both to its
     * native library, which this stub does not load.
     */
    static void nativeInjectLoggable(JNILogging logging, int severity) {
        nativeLogging = logging;
    }

    static void nativeDeleteLoggable() {
        nativeLogging = null;
    }

    public static void setVideoLowQualityThreshold(float threshold) {
        videoLowQualityThreshold = threshold;
    }

    public static void setVideoLowQualityType(VideoLowQualityType type) {
        VloudSDKConfig.addDegradationPreference(type);
    }

    public static void setHardwareDecoderMaxCount(String codec, int maxCount) {
        hardwareDecoderMaxCount.put(codec, maxCount);
    }

    public static void initialize(Context context) {
        VloudSDKConfig.applyLogSettings();
    }

    public static synchronized VloudClient create(String serverUrl, VloudClientObserver observer) {
        instance = new VloudClientImp(serverUrl, new DefaultVloudClientObserver(observer));
        return instance;
    }

    public static synchronized void destroy(VloudClient client) {
        client.dispose();
        if (instance == client) {
            instance = null;
        }
    }

    public static void release() {
        VloudSDKConfig.reset();
    }

    public static VloudBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public static synchronized VloudClient getInstance() {
        return instance;
    }

    public boolean isBeautyEnabled() {
        return beautyManager.isEnabled();
    }

    abstract void dispose();

    public abstract void setDevice(VloudDevice device);

    public abstract void configureTimeout(boolean enable, int timeoutMs, int retryCount);

    public abstract void joinRoom(JoinConfig config, String token);

    public abstract void leaveRoom();

    public abstract void reconnect(String token, int delayMs);

    public abstract void renewToken(String token);

    public abstract void addStream(VloudStream stream);

    public abstract void removeStream(VloudStream stream);

    public abstract void requestUsersPage(String roomId, int pageIndex);

    public abstract void sendMessage(String message);

    public abstract void setAudioStreamType(int type);
}
