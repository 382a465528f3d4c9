/*
 * A RelativeLayout that draws a fading black circle over its children. animateRipple runs a 300 ms
 * ValueAnimator from 0 to 1, and on each frame it stores the value and invalidates. dispatchDraw
 * draws the children first and then the circle, using the stored fraction for both the circle's
 * radius and its alpha.
 */
package com.mitevan.quizbank.customui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 点击时从中心扩散一圈水波纹的容器
 */
public class RippleView extends RelativeLayout {

    private static final int DURATION = 300;
    /**
     * This is the alpha at the start, out of 255, which is roughly a third opaque.
     */
    private static final int MAX_ALPHA = 80;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 0 before the first run and 1 after a run ends. No circle is drawn at either value,
     * so nothing shows at rest.
     */
    private float mFraction;
    private ValueAnimator mAnimator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        // A RelativeLayout does not draw itself by default, so this clears that flag for the
        // ripple.
        setWillNotDraw(false);
    }

    public void animateRipple() {
        // A new call cancels any running ripple first, so only one animator updates mFraction and
        // the ripple restarts from 0.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing is skipped at both ends, so the circle disappears once the animation has
        // finished.
        if (mFraction <= 0f || mFraction >= 1f) return;
        // Half the diagonal reaches every corner from the center. For a 300×400 view the diagonal
        // is 500, so at fraction 0.5 the radius is 125.
        float radius = (float) Math.hypot(getWidth(), getHeight()) / 2 * mFraction;
        // Alpha fades in a straight line as the circle grows. At fraction 0.5 it is (int)(80 ×
        // 0.5) = 40, and near 1 it drops to 0.
        mPaint.setAlpha((int) (MAX_ALPHA * (1f - mFraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
