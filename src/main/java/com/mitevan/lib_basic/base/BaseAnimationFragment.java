/*
 * Subclass fragments get a 3D left flip of 600 ms on enter and exit while the static
 * FragmentAnimationFlag.animationShow is true. When it is false, the first call sets it to true
 * and uses the default animation.
 */
package com.mitevan.lib_basic.base;

import android.view.animation.Animation;

import com.mitevan.lib_basic.FragmentAnimationFlag;
import com.mitevan.lib_basic.customui.fragmentanimations.FlipAnimation;

/**
 * 这个Fragment的作用是给子集自动加上一个口号是3D翻转效果
 */
public class BaseAnimationFragment extends BaseFragment {

    private final int ANIMATION_DURATION = 600;


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (FragmentAnimationFlag.animationShow) {
            return FlipAnimation.create(FlipAnimation.LEFT, enter,
                    ANIMATION_DURATION);

        }

        FragmentAnimationFlag.animationShow = true;

        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
