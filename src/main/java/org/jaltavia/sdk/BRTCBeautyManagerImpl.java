/*
 * Keeps one beauty state (enabled, smoothing and whitening levels) and pushes it to whichever
 * engine's beauty manager is bound. The TX manager takes whole-number levels from 0 to 10, with 0
 * sent when disabled. The Vloud manager takes the float levels plus a separate enabled flag.
 * bindRtc and setEnabled resend everything, while the level setters send only their own value.
 */
package org.jaltavia.sdk;

import com.tencent.liteav.beauty.TXBeautyManager;

import org.dalsano.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.boomcore.BoomRTC;
import org.jaltavia.sdk.adapter.txcore.TXRTC;
import org.jaltavia.sdk.factory.BRTCFactory;

public class BRTCBeautyManagerImpl implements BRTCBeautyManager {
    private static final String TAG = "BRTCBeautyManagerImpl";

    /**
     * Until bindRtc runs, no manager is set, so the setters only store values for the next
     * applySettings.
     */
    private BRTCFactory.Engine engine = BRTCFactory.Engine.BRTC;
    private TXBeautyManager txBeautyManager;
    private VloudBeautyManager vloudBeautyManager;

    private boolean enabled;
    private float beautyLevel = 0.2f;
    private float whitenessLevel = 0.2f;

    public void bindRtc(ABRTC rtc) {
        if (rtc instanceof TXRTC) {
            this.engine = BRTCFactory.Engine.TRTC;
            txBeautyManager = ((TXRTC) rtc).getTXBeautyManager();
        } else if (rtc instanceof BoomRTC) {
            this.engine = BRTCFactory.Engine.BRTC;
            vloudBeautyManager = ((BoomRTC) rtc).getBeautyManager();
        }
        // Settings made before binding are applied here, and an unrecognized rtc type leaves the
        // engine and managers as they were.
        applySettings();
    }

    private void applySettings() {
        if (txBeautyManager != null) {
            txBeautyManager.setBeautyStyle(1);
            // Float levels map to 0..10 by truncation, so 0.2 becomes 2, and both levels are sent
            // as 0 while disabled.
            txBeautyManager.setBeautyLevel(enabled ? (int)(beautyLevel * 10) : 0);
            txBeautyManager.setWhitenessLevel(enabled ? (int)(whitenessLevel* 10) : 0);
        }
        if (vloudBeautyManager != null) {
            vloudBeautyManager.setEnabled(enabled);
            vloudBeautyManager.setSmoothLevel(beautyLevel);
            vloudBeautyManager.setWhitenLevel(whitenessLevel);
        }
    }

    @Override
    public void setBeautyLevel(float level) {
        // Clamped to 0..1 first, so 1.4 becomes 1.0 and -0.3 becomes 0, and the stored value is
        // what applySettings resends later.
        level = Math.min(1.0f, Math.max(0.0f, level));
        beautyLevel = level;
        if (engine == BRTCFactory.Engine.TRTC && txBeautyManager != null) {
            // TRTC 引擎下级别上限为 0.9
            level = Math.min(0.9f, level);
            beautyLevel = level;
            txBeautyManager.setBeautyLevel(enabled ? (int) (level * 10) : 0);
        } else if (engine == BRTCFactory.Engine.BRTC && vloudBeautyManager != null) {
            vloudBeautyManager.setSmoothLevel(level);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        applySettings();
    }

    @Override
    public void setWhitenessLevel(float level) {
        level = Math.min(1.0f, Math.max(0.0f, level));
        whitenessLevel = level;
        if (engine == BRTCFactory.Engine.TRTC && txBeautyManager != null) {
            // TRTC 引擎下级别上限为 0.9
            level = Math.min(0.9f, level);
            whitenessLevel = level;
            txBeautyManager.setWhitenessLevel(enabled ? (int) (level * 10) : 0);
        } else if (engine == BRTCFactory.Engine.BRTC && vloudBeautyManager != null) {
            vloudBeautyManager.setWhitenLevel(level);
        }
    }
}
