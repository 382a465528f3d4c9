/*
 * Gathers the settings for a `Guide` through chained setters and hands itself to the new `Guide`,
 * which reads these package-visible fields directly while showing, drawing and handling touches.
 */
package com.mitevan.quizbank.customui.guidview.basic;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装一个引导层：高亮的目标、遮罩透明度、上面的内容和显示/消失回调
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {

        void onShown();

        void onDismiss();
    }

    View mTargetView;
    int mFullingViewId;
    /**
     * Default mask opacity on the 0–255 `Paint` scale; 150 is partly see-through.
     */
    int mAlpha = 150;
    boolean mOutsideTouchable;
    boolean mOverlayTarget;
    /**
     * On by default, so any tap on the mask closes the guide unless this is turned off.
     */
    boolean mAutoDismiss = true;
    OnVisibilityChangedListener mListener;
    /**
     * Order matters: components are added, laid out, and aligned to the previous one in this
     * order.
     */
    final List<Component> mComponents = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        mTargetView = targetView;
        return this;
    }

    /** 遮罩只盖住这个 id 的 view，0 为整个窗口 */
    public GuideBuilder setFullingViewId(int id) {
        mFullingViewId = id;
        return this;
    }

    /** 遮罩透明度，0-255 */
    public GuideBuilder setAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    /** 为 true 时目标以外的触摸交给下面的页面 */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    /** 为 true 时遮罩也盖住目标，不留高亮 */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        mOverlayTarget = overlayTarget;
        return this;
    }

    /** 为 true 时点遮罩任意处消失，否则只有点目标才消失 */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    /**
     * The target is the only required setting. Each call returns a new `Guide` sharing this
     * builder.
     */
    public Guide createGuide() {
        if (mTargetView == null) {
            throw new IllegalStateException("target view is not set");
        }
        return new Guide(this);
    }
}
