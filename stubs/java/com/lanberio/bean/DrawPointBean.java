// Stand-in for the 多贝云 lesson SDK (com.lanberio): one point of a line drawn on a slide.
package com.lanberio.bean;

public class DrawPointBean {

    public float drawX;
    public float drawY;

    public DrawPointBean(float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }
}
