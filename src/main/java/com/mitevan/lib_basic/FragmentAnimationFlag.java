/*
 * Holds one process-wide mutable flag for Fragment animations, starting as true.
 */
package com.mitevan.lib_basic;

/**
 * 用于控制 Fragment 动画显示标识
 */
public class FragmentAnimationFlag {
    public static boolean animationShow;

    static {
        animationShow = true;
    }
}
