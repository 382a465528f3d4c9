/*
 * Shows a guide layer over an Activity: a translucent black mask with a clear hole over one target
 * view, and extra views placed around that hole. `show` measures where the target (and an optional
 * area view) sits, builds a `MaskView` with those rectangles, and adds it as the top child of the
 * window's decor view. `MaskView` paints the mask strips in `onDraw`, places each component
 * relative to the target or the previous component in `onLayout`, and decides in `onTouchEvent`
 * which touches pass through or close the guide. `dismiss` removes the mask and tells the
 * listener.
 */
package com.mitevan.quizbank.customui.guidview.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层：盖在页面上的半透明遮罩，目标处留出高亮，各 Component 按锚点摆在目标旁边
 */
public class Guide {

    /**
     * The builder is kept, not copied, so its fields are read when the guide is shown, drawn and
     * touched; changes made to the builder after `createGuide` still take effect.
     */
    private final GuideBuilder mBuilder;
    /**
     * Read by `locate` only during `show`, so it must be set before `show` to have any effect.
     */
    private boolean mShouldCheckLocInWindow = true;
    /**
     * Non-null exactly while the guide is on screen; `show` and `dismiss` use it to ignore
     * repeated calls.
     */
    private MaskView mMaskView;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    /**
     * 为 true 时按目标在窗口中的位置定位，为 false 时按它在屏幕上的位置
     */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        // A second `show` while already visible does nothing, as does showing on a missing or
        // finishing Activity.
        if (mMaskView != null || activity == null || activity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        // Positions are taken at this moment, so the target must already be laid out; otherwise
        // its width and height are 0 and the hole is empty.
        Rect target = locate(mBuilder.mTargetView, decor);
        Rect fulling = null;
        // An id of 0 means the mask covers the whole view. If the id is not found, `fulling` stays
        // null and the whole view is covered as well.
        if (mBuilder.mFullingViewId != 0) {
            View fullingView = activity.findViewById(mBuilder.mFullingViewId);
            if (fullingView != null) fulling = locate(fullingView, decor);
        }

        mMaskView = new MaskView(activity, target, fulling);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mBuilder.mComponents) {
            View view = component.getView(inflater);
            // A component that returns no view is skipped, so views and components stay paired in
            // the same order inside `MaskView`.
            if (view == null) continue;
            mMaskView.addComponent(view, component);
        }
        // Added last to the decor, so it is drawn above and receives touches before the page
        // content.
        decor.addView(mMaskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBuilder.mListener != null) mBuilder.mListener.onShown();
    }

    /**
     * Safe to call twice: the second call returns at once, so `onDismiss` fires only once per
     * `show`.
     */
    public void dismiss() {
        if (mMaskView == null) return;
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) parent.removeView(mMaskView);
        mMaskView = null;
        if (mBuilder.mListener != null) mBuilder.mListener.onDismiss();
    }

    /**
     * In window mode, the decor's window position is subtracted, so the rectangle is relative to
     * the decor that the mask fills. For example, a view at window (100, 300) under a decor at (0,
     * 0) gives Rect(100, 300, 100+w, 300+h).
     */
    private Rect locate(View view, View decor) {
        int[] loc = new int[2];
        if (mShouldCheckLocInWindow) {
            int[] decorLoc = new int[2];
            view.getLocationInWindow(loc);
            decor.getLocationInWindow(decorLoc);
            loc[0] -= decorLoc[0];
            loc[1] -= decorLoc[1];
        } else {
            view.getLocationOnScreen(loc);
        }
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /**
     * Full-size overlay whose child views are the component views, in the same order as
     * `mComponents`.
     */
    private class MaskView extends FrameLayout {

        private final Rect mTarget;
        private final Rect mFulling;
        private final Paint mPaint = new Paint();
        private final List<Component> mComponents = new ArrayList<>();
        private final float mDensity;

        MaskView(Context context, Rect target, Rect fulling) {
            super(context);
            mTarget = target;
            mFulling = fulling;
            mDensity = context.getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(mBuilder.mAlpha);
            // `FrameLayout` skips `onDraw` by default; without this call the mask would never be
            // painted.
            setWillNotDraw(false);
            // Makes the mask consume touches by default, so the page below is blocked unless
            // `onTouchEvent` returns false.
            setClickable(true);
        }

        void addComponent(View view, Component component) {
            mComponents.add(component);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With no area rectangle, the whole view is masked. With `mOverlayTarget`, the area is
            // filled in one piece and no hole is left.
            Rect area = mFulling != null ? mFulling : new Rect(0, 0, getWidth(), getHeight());
            if (mBuilder.mOverlayTarget) {
                canvas.drawRect(area, mPaint);
                return;
            }
            // 目标四周各画一条，目标本身留空
            int top = Math.max(area.top, Math.min(mTarget.top, area.bottom));
            // Each edge is clamped into the area, and bottom/right are kept at or past top/left,
            // so strips never have negative size. Example: area (0,0,1080,1920) and target
            // (100,200,300,400) give top 200, bottom 400, left 100, right 300. The four strips
            // then cover everything except the target. If target.top were 2000, top clamps to 1920
            // and the first strip covers the whole area.
            int bottom = Math.max(top, Math.min(mTarget.bottom, area.bottom));
            int left = Math.max(area.left, Math.min(mTarget.left, area.right));
            int right = Math.max(left, Math.min(mTarget.right, area.right));
            canvas.drawRect(area.left, area.top, area.right, top, mPaint);
            canvas.drawRect(area.left, bottom, area.right, area.bottom, mPaint);
            canvas.drawRect(area.left, top, left, bottom, mPaint);
            canvas.drawRect(right, top, area.right, bottom, mPaint);
        }

        /**
         * Child i is positioned with component i, which relies on `addComponent` adding both
         * together.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Rect previous = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = mComponents.get(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int fit = component.getFitPosition();
                // Fit values at or above `FIT_PREVIOUS_START` line up with the child placed just
                // before. For the first child there is no previous one, so the target is used.
                Rect base = (fit >= Component.FIT_PREVIOUS_START && previous != null) ? previous : mTarget;

                int x;
                if (fit == Component.FIT_START || fit == Component.FIT_PREVIOUS_START) {
                    x = base.left;
                } else if (fit == Component.FIT_END || fit == Component.FIT_PREVIOUS_END) {
                    x = base.right - width;
                } else {
                    x = base.centerX() - width / 2;
                }
                // `ANCHOR_BOTTOM` puts the child's top at the base's bottom; any other anchor puts
                // the child's bottom at the base's top. Example: target (100,200,300,400), a child
                // 120×50 with another fit, anchored bottom: x = 200−60 = 140, y = 400.
                int y = component.getAnchor() == Component.ANCHOR_BOTTOM ? base.bottom : base.top - height;

                if (component.needCountXOffset()) {
                    // This offset scales with the target's size, unlike the fixed offset below.
                    x += (int) (mTarget.width() * component.getWidthChangeScale());
                }
                if (component.needCountYOffset()) {
                    y += (int) (mTarget.height() * component.getHeightChangeScale());
                }
                // X and Y offsets are in dp, turned into pixels by density. Example: an offset of
                // 10 at density 3 moves 30 px, so 140 becomes 170.
                x += (int) (component.getXOffset() * mDensity);
                y += (int) (component.getYOffset() * mDensity);

                child.layout(x, y, x + width, y + height);
                // Saves the final box so the next component can align to this one.
                previous = new Rect(x, y, x + width, y + height);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean inTarget = mTarget.contains((int) event.getX(), (int) event.getY());
            // Returning false on DOWN means the mask does not take this gesture, so the views
            // beneath get the touch. With auto-dismiss on, the guide also closes.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mBuilder.mOutsideTouchable && !inTarget) {
                // 目标以外的触摸交给下面的页面
                if (mBuilder.mAutoDismiss) dismiss();
                return false;
            }
            // Only an UP closes the guide. Tapping the target always closes it; tapping elsewhere
            // closes it only with auto-dismiss. The tap itself does not reach the target view.
            if (event.getAction() == MotionEvent.ACTION_UP && (inTarget || mBuilder.mAutoDismiss)) {
                dismiss();
            }
            return true;
        }
    }
}
