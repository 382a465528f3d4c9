/*
 * Forwards camera and audio-device calls to the BoomRTC adapter when the bound engine is BRTC.
 * Under TRTC, or before a BoomRTC is bound, every method does nothing and returns 0, false or 0.0.
 * bindRtc picks the engine from the adapter's type.
 */
package org.jaltavia.sdk;

import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.boomcore.BoomRTC;
import org.jaltavia.sdk.adapter.txcore.TXRTC;
import org.jaltavia.sdk.factory.BRTCFactory;

public class BRTCDeviceManagerImpl implements BRTCDeviceManager {
    private static final String TAG = "BRTCDeviceManagerImpl";
    /**
     * Defaults to BRTC, but boomRtc stays null until bound, so calls do nothing until then.
     */
    private BRTCFactory.Engine engine = BRTCFactory.Engine.BRTC;
    private BoomRTC boomRtc;

    public void bindRtc(ABRTC rtc) {
        if (rtc instanceof TXRTC) {
            // Binding a TXRTC switches the engine, so any earlier boomRtc is kept but no longer
            // called.
            this.engine = BRTCFactory.Engine.TRTC;
        } else if (rtc instanceof BoomRTC) {
            this.engine = BRTCFactory.Engine.BRTC;
            boomRtc = (BoomRTC) rtc;
        }
    }

    @Override
    public int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            boomRtc.setSystemVolumeType(volumeType);
        }
        // Returns 0 whether or not the call was forwarded, so the result does not show which
        // engine handled it.
        return 0;
    }

    @Override
    public int setAudioRoute(BRTCDef.BRTCAudioRouteMode mode) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            boomRtc.setAudioRoute(mode);
        }
        // As with setSystemVolumeType, the result is 0 either way.
        return 0;
    }

    @Override
    public int enableCameraAutoFocus(boolean enabled) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.enableCameraAutoFocus(enabled);
        }
        return  0;
    }

    @Override
    public boolean enableCameraTorch(boolean enabled) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            // Returns the torch result from BoomRTC, or false when not forwarded, so false alone
            // does not separate the two cases.
            return boomRtc.enableTorch(enabled);
        }
        return  false;
    }

    @Override
    public float getCameraZoomMaxRatio() {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.getCameraZoomMaxRatio();
        }
        return  0;
    }

    @Override
    public boolean isAutoFocusEnabled() {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.isCameraAutoFocusEnabled();
        }
        return  false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.isCameraTorchSupported();
        }
        return  false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.isCameraZoomSupported();
        }
        return  false;
    }

    @Override
    public boolean isFrontCamera() {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.isFrontCamera();
        }
        return  false;
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            return boomRtc.setCameraFocusPosition(x, y);
        }
        return  0;
    }

    @Override
    public int setCameraZoomRatio(float ratio) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            boomRtc.setZoom((int) ratio);
            // Returns 1 after forwarding, unlike the other forwarding methods that pass BoomRTC's
            // own result back.
            return 1;
        }
        return  0;
    }

    @Override
    public int switchCamera(boolean frontCamera) {
        if (engine == BRTCFactory.Engine.BRTC && boomRtc != null) {
            // The BoomRTC result is returned as is, and the result is 0 when the call is not
            // forwarded.
            return boomRtc.switchCameraFacing(frontCamera);
        }
        return 0;
    }
}
