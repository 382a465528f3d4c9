package org.dalsano.webrtc.sdk.video;

/**
 * In GPUImageProcessor, level changes are ignored until its beautify filter exists.
 */
public interface IBeautyObserver {
    /**
     * 设置美颜级别
     * @param level 美颜级别
     */
    void setBeautyLevel(float level);
    /**
     * 设置美白级别
     * @param level 美白级别
     */
    void setBrightLevel(float level);
    /**
     * 是否启用美颜，只有启用了，美白、美颜才会生效
     * @param enable 是否启用
     */
    void setEnabled(boolean enable);
}
