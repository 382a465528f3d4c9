// Stand-in for the vendor WebRTC SDK (com.baijiayun.gpuimage): reads an external (camera) texture.
package com.baijiayun.gpuimage;

public class GPUImageOesInputFilter extends GPUImageFilter {
}
