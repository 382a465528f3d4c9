/*
 * Builds fragment flip animations that turn a view 180 degrees about a pivot on one edge while
 * sliding it by its own size, so it appears to fold in or out. create picks a vertical subclass
 * (rotation about X) for UP and DOWN, and a horizontal subclass (rotation about Y) otherwise.
 * initialize places the pivot and camera distance from the view size, and each frame
 * applyTransformation sets rotation and translation from the progress, calls the parent, then sets
 * alpha and calls applyTransformation(t).
 */
package com.mitevan.lib_basic.customui.fragmentanimations;

import android.view.animation.Transformation;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlipAnimation extends ViewPropertyAnimation {
    /**
     * Direction codes for create; UP and DOWN give a vertical flip and LEFT, RIGHT or any other
     * value give a horizontal flip.
     */
    public static final int UP = 0x1;
    public static final int DOWN = 0x2;
    public static final int LEFT = 0x3;
    public static final int RIGHT = 0x4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UP, DOWN, LEFT, RIGHT})
    @interface Direction {
    }

    protected final
    @Direction
    int mDirection;

    protected final boolean mEnter;

    @NonNull
    public static FlipAnimation create(@Direction final int direction, final boolean enter, final long duration) {
        switch (direction) {
            case UP:
            case DOWN:
                return new VerticalFlipAnimation(direction, enter, duration);
            case LEFT:
            case RIGHT:
                return new HorizontalFlipAnimation(direction, enter, duration);
            // An unknown direction still gets a horizontal flip, and since it is not RIGHT its
            // progress sign is negated like LEFT.
            default:
                return new HorizontalFlipAnimation(direction, enter, duration);
        }
    }

    /**
     * Private, so instances come only from create through the two nested subclasses.
     */
    private FlipAnimation(@Direction final int direction, final boolean enter, final long duration) {
        this.mDirection = direction;
        this.mEnter = enter;
        setDuration(duration);
    }

    private static class VerticalFlipAnimation extends FlipAnimation {
        public VerticalFlipAnimation(@Direction final int direction, final boolean enter, final long duration) {
            super(direction, enter, duration);
        }

        @Override
        protected void applyTransformation(
                final float interpolatedTime,
                final Transformation t
        ) {
            // Entering runs progress from -1 to 0, so the view starts turned away and ends flat;
            // exiting runs 0 to 1. At interpolatedTime 0.25 on enter, progress is -0.75 and
            // rotationX is -135 degrees.
            float progress = mEnter
                    ? interpolatedTime - 1
                    : interpolatedTime;

            // Reversing direction if needed
            if (mDirection == DOWN) {
                // DOWN mirrors UP by negating progress, which flips both rotation and translation.
                progress *= -1;
            }

            // Flipping the view
            mRotationX = 180f * progress;
            // The slide matches the turn: an exiting UP flip at progress 1 ends at translationY =
            // -height.
            mTranslationY = -progress * mHeight;

            // Alpha is chosen after the parent call, and the one-argument applyTransformation(t)
            // then runs with the new alpha.
            super.applyTransformation(interpolatedTime, t);

            // Toggling view visibility
            if (mEnter) {
                // Alpha switches hard at the halfway point, when the view is edge-on at 90
                // degrees: an entering view stays hidden for the first half and an exiting one is
                // hidden for the second half.
                mAlpha = interpolatedTime <= .5f ? 0f : 1f;
            } else {
                mAlpha = interpolatedTime <= .5f ? 1f : 0f;
            }

            applyTransformation(t);
        }

        @Override
        public void initialize(
                final int width,
                final int height,
                final int parentWidth,
                final int parentHeight
        ) {
            super.initialize(width, height, parentWidth, parentHeight);
            mPivotX = width * .5f;
            // The pivot is the edge the view swings around; an entering UP flip pivots on the top
            // edge and an exiting UP flip on the bottom.
            mPivotY = mEnter
                    ? mDirection == UP ? 0f : height
                    : mDirection == UP ? height : 0f;
            // The camera distance scales with size; a 1000 px tall view gives a camera Z of -15.
            mCameraZ = -height * 0.015f;
        }
    }

    private static class HorizontalFlipAnimation extends FlipAnimation {
        public HorizontalFlipAnimation(@Direction final int direction, final boolean enter, final long duration) {
            super(direction, enter, duration);
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            float progress = mEnter
                    ? interpolatedTime - 1
                    : interpolatedTime;

            // Reversing direction if needed
            if (mDirection != RIGHT) {
                // Every direction except RIGHT negates progress, so LEFT turns the opposite way.
                progress *= -1;
            }

            // Flipping the view
            mRotationY = 180f * progress;
            // Unlike the vertical case, the slide is not negated here, so at progress 1
            // translationX equals +width.
            mTranslationX = progress * mWidth;

            super.applyTransformation(interpolatedTime, t);

            // Toggling view visibility
            if (mEnter) {
                mAlpha = interpolatedTime <= .5f ? 0f : 1f;
            } else {
                mAlpha = interpolatedTime <= .5f ? 1f : 0f;
            }

            applyTransformation(t);
        }

        @Override
        public void initialize(
                final int width,
                final int height,
                final int parentWidth,
                final int parentHeight
        ) {
            super.initialize(width, height, parentWidth, parentHeight);
            // An entering LEFT flip pivots on the left edge and an exiting LEFT flip on the right.
            mPivotX = mEnter
                    ? mDirection == LEFT ? 0f : width
                    : mDirection == LEFT ? width : 0f;
            mPivotY = height * .5f;
            mCameraZ = -width * 0.015f;
        }
    }
}
