// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): an antique-tone filter.
package com.baijiayun.gpuimage;

public class GPUImageAntiqueFilter extends GPUImageFilter {
}
