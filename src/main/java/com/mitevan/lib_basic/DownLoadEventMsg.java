/*
 * Mutable message pairing a list position with a download progress value, both filled through
 * setters and defaulting to 0.
 */
package com.mitevan.lib_basic;

/**
 * 下载进度消息，position为列表中的位置（-1表示不在列表中）
 */
public class DownLoadEventMsg {

    private int position;
    private int progress;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
