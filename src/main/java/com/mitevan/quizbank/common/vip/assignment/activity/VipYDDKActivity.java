/*
 * Assignment screen that inherits all of VipAssignmentBaseActivity's behaviour and sets only its
 * own title after the base setup.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 阅读打卡作业（exerciseId, exerciseType）【VIP课】
 */
public class VipYDDKActivity extends VipAssignmentBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("阅读打卡");
    }
}
