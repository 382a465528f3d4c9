// Stand-in for the vendor WebRTC SDK (com.baijiayun): lists the device's cameras through android.hardware.Camera; each capturer is a stand-in that opens no camera.
package com.baijiayun;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        // Device names here are the bare camera indices, which facing() parses back with
        // Integer.parseInt; WebRTC's Camera1Enumerator names each camera by its index, facing and
        // orientation instead.
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(i);
        }
        return names;
    }

    private int facing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        // Every device gets the same three fixed formats, whatever deviceName is; WebRTC's
        // Camera1Enumerator reads the sizes and frame rates from that camera's own parameters.
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        formats.add(new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15, 30));
        formats.add(new CameraEnumerationAndroid.CaptureFormat(640, 480, 15, 30));
        formats.add(new CameraEnumerationAndroid.CaptureFormat(640, 360, 15, 30));
        return formats;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // captureToTexture is not passed on here; WebRTC hands it to the Camera1Capturer it
        // creates.
        return new StandInCameraCapturer(this, deviceName, eventsHandler);
    }

    /** Keeps the camera settings the calls make; no camera is opened and no frame is captured. */
    static class StandInCameraCapturer implements CameraVideoCapturer {
        private final CameraEnumerator enumerator;
        private final CameraEventsHandler eventsHandler;
        private String deviceName;
        private boolean autoFocus = true;
        private boolean torch;
        private int zoom;

        StandInCameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
            this.enumerator = enumerator;
            this.deviceName = deviceName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = enumerator.getDeviceNames();
            if (names.length < 2) {
                if (handler != null) {
                    handler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            int index = 0;
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(deviceName)) {
                    index = i;
                }
            }
            deviceName = names[(index + 1) % names.length];
            if (handler != null) {
                handler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
            }
        }

        @Override
        public int enableCameraAutoFocus(boolean enable) {
            autoFocus = enable;
            return 0;
        }

        @Override
        public boolean isAutoFocusEnable() {
            return autoFocus;
        }

        @Override
        public boolean enableTorch(boolean enable) {
            if (!isCameraTorchSupported()) {
                return false;
            }
            torch = enable;
            return true;
        }

        @Override
        public boolean isCameraTorchSupported() {
            return enumerator.isBackFacing(deviceName);
        }

        @Override
        public boolean isCameraZoomSupported() {
            return false;
        }

        @Override
        public float getCameraZoomMaxRatio() {
            return 1.0f;
        }

        @Override
        public void setZoom(int value) {
            zoom = value;
        }

        @Override
        public int setCameraFocusPosition(int x, int y) {
            return 0;
        }

        @Override
        public void stopCapture() {
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }
}
