// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): GL constants.
package com.baijiayun.gpuimage;

public class OpenGlUtils {
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
}
