package com.mitevan.quizbank.common.shiyedanwei.base;

import com.mitevan.lib_basic.base.BaseActivity;

/**
 * 事业单位Base类
 */
public class SYDWBaseActivity extends BaseActivity {
}
