// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): the beauty filter; keeps its levels.
package com.baijiayun.gpuimage;

public class GPUImageBeautifyFilter extends GPUImageFilter {
    private float beautyLevel;
    private float brightLevel;

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setBrightLevel(float level) {
        brightLevel = level;
    }
}
