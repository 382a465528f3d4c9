// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): a grayscale filter.
package com.baijiayun.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
