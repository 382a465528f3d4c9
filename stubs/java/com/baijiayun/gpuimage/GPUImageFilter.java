// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): a GL filter; there is no GL here, so it keeps its output size only.
package com.baijiayun.gpuimage;

import java.nio.FloatBuffer;

public class GPUImageFilter {
    protected int outputWidth;
    protected int outputHeight;
    protected float[] textureTransform;
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setTextureTransform(float[] matrix) {
        textureTransform = matrix;
    }

    public void draw(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    public boolean isInitialized() {
        return initialized;
    }
}
