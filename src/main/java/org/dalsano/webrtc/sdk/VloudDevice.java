/*
 * Answers native code's queries about CPU core count, frequency and load by delegating to a
 * helper. Any exception becomes 0, so native callers get a number instead of a Java exception.
 */
package org.dalsano.webrtc.sdk;

import android.content.Context;

import com.baijiayun.CalledByNative;

import org.dalsano.webrtc.sdk.util.CpuUtil;

public class VloudDevice {
    /**
     * Only the frequency query uses the context.
     */
    private Context context;

    public VloudDevice(Context context) {
        this.context = context;
    }

    /**
     * 返回设备CPU核心数，失败时返回0
     */
    @CalledByNative
    int getCpuCount() {
        try {
            return CpuUtil.getCpuCount();
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * 读取设备CPU频率，失败时返回0
     */
    @CalledByNative
    int getCpuFrequency() {
        try {
            return CpuUtil.getCpuFrequency(context);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * 读取CPU占用率，失败时返回0
     */
    @CalledByNative
    int getCpuLoad() {
        try {
            return CpuUtil.getCpuLoad();
        } catch (Exception e) {
            return 0;
        }
    }
}
