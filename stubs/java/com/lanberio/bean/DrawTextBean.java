// Stand-in for the 多贝云 lesson SDK (com.lanberio): a text mark on the slide, at its baseline position.
package com.lanberio.bean;

public class DrawTextBean {

    public int x;
    public int y;
    public String text;

    public DrawTextBean(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }
}
