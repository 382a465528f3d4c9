// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): camera and audio device settings of the bound engine.
package org.jaltavia.sdk;

public interface BRTCDeviceManager {
    int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType);

    int setAudioRoute(BRTCDef.BRTCAudioRouteMode mode);

    int enableCameraAutoFocus(boolean enabled);

    boolean enableCameraTorch(boolean enabled);

    float getCameraZoomMaxRatio();

    boolean isAutoFocusEnabled();

    boolean isCameraTorchSupported();

    boolean isCameraZoomSupported();

    boolean isFrontCamera();

    int setCameraFocusPosition(int x, int y);

    int setCameraZoomRatio(float ratio);

    int switchCamera(boolean frontCamera);
}
