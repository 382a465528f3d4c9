// Stand-in for the vendor WebRTC SDK (com.baijiayun): a camera capturer and its callbacks.
package com.baijiayun;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    int enableCameraAutoFocus(boolean enable);

    boolean isAutoFocusEnable();

    boolean enableTorch(boolean enable);

    boolean isCameraTorchSupported();

    boolean isCameraZoomSupported();

    float getCameraZoomMaxRatio();

    void setZoom(int value);

    int setCameraFocusPosition(int x, int y);
}
