package com.mitevan.quizbank.common.measure.activity;

import com.mitevan.lib_basic.base.BaseActivity;

/**
 * 测评竞价包活动基类
 */
public class MeasureBidBaseActivity extends BaseActivity {
}
