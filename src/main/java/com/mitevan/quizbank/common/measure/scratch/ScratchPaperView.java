/*
 * Implements a scratch pad view. Touch events feed both a live Path drawn at once and PathInfo,
 * the shared singleton that stores strokes for each question position. On finger-up, and after
 * load, undo, redo or clean, the view asks PathInfo to transfer its stored strokes into DrawShape
 * objects, then repaints them. Undo and redo also call PathInfo.save. The stroke being drawn lives
 * only in mCurPath until finger-up.
 */
package com.mitevan.quizbank.common.measure.scratch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸画板：手指划过的笔迹交给 PathInfo 按题目位置保存，撤销、恢复、清空也经由 PathInfo
 */
public class ScratchPaperView extends View {

    private PathInfo mPathInfo;
    /**
     * Snapshot of the strokes to paint, replaced wholesale by refresh(). It is never edited in
     * place, so touch handling cannot disturb an ongoing draw loop.
     */
    private List<DrawShape> mShapes = new ArrayList<>();
    private Path mCurPath;
    private StrokePaint mCurPaint;

    public ScratchPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // PathInfo is a singleton, so every ScratchPaperView shares the same stroke store and the
        // same current position.
        mPathInfo = PathInfo.getInstance();
    }

    /**
     * 读入某道题的草稿
     */
    public void load(int position) {
        // PathInfo must switch position before transfer, or the pad would repaint the previous
        // question's strokes.
        mPathInfo.load(position);
        refresh();
    }

    public void undo() {
        mPathInfo.undo();
        // Saving right after undo or redo persists the new stroke state for the current position.
        mPathInfo.save();
        refresh();
    }

    public void redo() {
        mPathInfo.redo();
        mPathInfo.save();
        refresh();
    }

    public void clean() {
        mPathInfo.clean();
        refresh();
    }

    private void refresh() {
        // Rebuilding the shape list and invalidating keeps the screen in step with PathInfo after
        // any change.
        mShapes = mPathInfo.transfer();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawShape shape : mShapes) {
            shape.draw(canvas);
        }
        // The unfinished stroke is drawn last, on top of the stored ones, and only while a finger
        // is down.
        if (mCurPath != null) {
            canvas.drawPath(mCurPath, mCurPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // PathInfo gets the same coordinates as the local Path, so the stroke it stores
                // matches what was drawn live.
                mPathInfo.lineStart(x, y);
                mCurPath = new Path();
                mCurPath.moveTo(x, y);
                mCurPaint = new StrokePaint();
                mCurPaint.setAntiAlias(true);
                mCurPaint.setStyle(StrokePaint.Style.STROKE);
                // Each new stroke gets a fresh paint: anti-aliased, 4 px outline, fixed dark
                // opaque colour.
                mCurPaint.setStrokeWidth(4);
                mCurPaint.setColor(0xFF262B2D);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move or up without a preceding down would leave mCurPath null. Ignoring it
                // avoids a crash and a stray stroke.
                if (mCurPath == null) {
                    break;
                }
                mPathInfo.lineMove(x, y);
                mCurPath.lineTo(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mCurPath == null) {
                    break;
                }
                mPathInfo.lineEnd(x, y);
                // The live path is cleared before refresh, so the finished stroke appears once,
                // through PathInfo's transferred list.
                mCurPath = null;
                refresh();
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
