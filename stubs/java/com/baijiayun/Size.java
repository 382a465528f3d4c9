// Stand-in for the vendor WebRTC SDK (com.baijiayun): a width and height.
package com.baijiayun;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
