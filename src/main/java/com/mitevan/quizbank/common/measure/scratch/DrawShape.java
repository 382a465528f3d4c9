/*
 * Base type for anything the scratch pad can redraw. The view keeps a list of these and calls draw
 * on each in order.
 */
package com.mitevan.quizbank.common.measure.scratch;

import android.graphics.Canvas;

/**
 * 草稿纸上可绘制的一笔
 */
public abstract class DrawShape {

    public abstract void draw(Canvas canvas);
}
