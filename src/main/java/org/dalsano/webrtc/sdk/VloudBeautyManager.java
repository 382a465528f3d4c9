/*
 * Holds beauty-filter settings (a smoothing level, a whitening level and an enable flag) and
 * pushes each change to the registered observers. It also stores a Handler and a YuvConverter,
 * which it only hands back through getters.
 */
package org.dalsano.webrtc.sdk;

import android.os.Handler;

import com.baijiayun.YuvConverter;

import java.util.ArrayList;
import java.util.List;

import org.dalsano.webrtc.sdk.video.IBeautyObserver;

public class VloudBeautyManager {
    public static final float DEFAULT_SMOOTH_LEVEL = 0.2f;
    public static final float DEFAULT_WHITEN_LEVEL = 0.2f;
    /**
     * Observers are notified in registration order on the caller's thread.
     */
    private List<IBeautyObserver> observers = new ArrayList<>();
    private float smoothLevel = DEFAULT_SMOOTH_LEVEL;
    private float whitenLevel = DEFAULT_WHITEN_LEVEL;
    private static final String TAG = "VloudBeautyManager";
    private Handler handler;
    private boolean enabled;
    private YuvConverter yuvConverter;

    public void addObserver(IBeautyObserver observer) {
        // An observer added twice is notified twice. Adding one does not send it the current
        // levels; it only hears about the next setter call.
        observers.add(observer);
    }

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public float getWhitenLevel() {
        return whitenLevel;
    }

    public Handler getHandler() {
        return handler;
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void removeObserver(IBeautyObserver observer) {
        observers.remove(observer);
    }

    public void setSmoothLevel(float smoothLevel) {
        // Clamps to the range 0 to 1 before storing and notifying: 1.5 becomes 1.0 and -0.2
        // becomes 0.0. NaN passes through unchanged, because Math.max and Math.min return NaN.
        this.smoothLevel = Math.min(1.0f, Math.max(0.0f, smoothLevel));
        for (IBeautyObserver o : observers) {
            o.setBeautyLevel(this.smoothLevel);
        }
    }

    public void setWhitenLevel(float whitenLevel) {
        this.whitenLevel = Math.min(1.0f, Math.max(0.0f, whitenLevel));
        for (IBeautyObserver o : observers) {
            // The whitening level reaches observers as their bright level.
            o.setBrightLevel(this.whitenLevel);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (IBeautyObserver o : observers) {
            // The flag is pushed even when it is unchanged, so observers see every call.
            o.setEnabled(enabled);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setYuvConverter(YuvConverter converter) {
        this.yuvConverter = converter;
    }
}
