// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): runs its filters in order.
package com.baijiayun.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void init() {
        super.init();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void destroy() {
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void setTextureTransform(float[] matrix) {
        super.setTextureTransform(matrix);
        if (!filters.isEmpty()) {
            filters.get(0).setTextureTransform(matrix);
        }
    }

    @Override
    public void draw(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Each filter draws from the same texture into the same buffer, whereas a GPUImage group
        // chains its filters through intermediate frame buffers.
        for (GPUImageFilter filter : filters) {
            filter.draw(textureId, frameBufferId, cubeBuffer, textureBuffer);
        }
    }
}
