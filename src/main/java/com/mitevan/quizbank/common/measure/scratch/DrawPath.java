/*
 * One finished handwriting stroke on the scratch pad. It keeps its own Path and Paint so each
 * stroke redraws with its own style, independent of later strokes.
 */
package com.mitevan.quizbank.common.measure.scratch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 一条笔迹：路径和它的画笔
 */
public class DrawPath extends DrawShape {

    /**
     * The path and paint are held by reference, so changing either object after construction
     * changes how this stroke draws.
     */
    private Path mPath;
    private Paint mPaint;

    public DrawPath(Path path, Paint paint) {
        mPath = path;
        mPaint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
