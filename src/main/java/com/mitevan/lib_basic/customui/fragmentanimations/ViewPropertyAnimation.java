/*
 * Base animation whose subclasses write the rotation, translation, alpha and pivot fields, then
 * call applyTransformation(Transformation) to turn them into the frame's matrix and alpha.
 * initialize records the view's size so subclasses can place pivots from it.
 */
package com.mitevan.lib_basic.customui.fragmentanimations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation driven by view-like properties (rotation, translation, alpha about a pivot) that the
 * subclass sets for each frame and then applies with applyTransformation(t).
 */
public class ViewPropertyAnimation extends Animation {

    private final Camera mCamera = new Camera();

    protected int mWidth;
    protected int mHeight;
    protected float mAlpha = 1f;
    protected float mPivotX;
    protected float mPivotY;
    protected float mRotationX;
    protected float mRotationY;
    protected float mTranslationX;
    protected float mTranslationY;
    protected float mCameraZ = -8f;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mWidth = width;
        mHeight = height;
    }

    protected void applyTransformation(Transformation t) {
        Matrix m = t.getMatrix();
        // The 3D Camera runs only when an axis is turned. The pivot is moved to the origin before
        // the camera matrix and back after it, so the view turns about (mPivotX, mPivotY).
        if (mRotationX != 0 || mRotationY != 0) {
            // save and restore return the shared Camera to its earlier state after each frame, so
            // rotations do not add up across frames.
            mCamera.save();
            mCamera.setLocation(0, 0, mCameraZ);
            mCamera.rotateX(mRotationX);
            mCamera.rotateY(mRotationY);
            mCamera.getMatrix(m);
            mCamera.restore();
            m.preTranslate(-mPivotX, -mPivotY);
            m.postTranslate(mPivotX, mPivotY);
        }
        // Translation is applied after the rotation, so it shifts the rotated view in screen
        // space.
        m.postTranslate(mTranslationX, mTranslationY);
        t.setAlpha(mAlpha);
    }
}
