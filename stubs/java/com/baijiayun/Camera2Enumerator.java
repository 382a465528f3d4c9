// Stand-in for the vendor WebRTC SDK (com.baijiayun): the Camera2 enumerator; with no Camera2 device here it lists the same cameras as Camera1Enumerator.
package com.baijiayun;

import android.content.Context;
import android.hardware.camera2.CameraManager;

public class Camera2Enumerator extends Camera1Enumerator {
    private final Context context;

    public Camera2Enumerator(Context context) {
        super(true);
        this.context = context;
    }

    public static boolean isSupported(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            return manager != null && manager.getCameraIdList().length > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
