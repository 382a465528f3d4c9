package com.mitevan.quizbank.common.shiyedanwei.base;

import com.mitevan.lib_basic.base.BaseAnimationFragment;

/**
 * 事业单位Base类
 */
public class SYDWBaseFragment extends BaseAnimationFragment {
}
