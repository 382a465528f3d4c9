package com.mitevan.quizbank.common.vip.activity;

import com.mitevan.lib_basic.base.BaseActivity;

/**
 * 练习与题库界面的基类 Activity 【VIP课】
 */
public class VipBaseActivity extends BaseActivity {
}
