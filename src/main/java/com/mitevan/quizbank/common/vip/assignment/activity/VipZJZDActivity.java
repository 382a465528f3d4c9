/*
 * Assignment screen that inherits all of VipAssignmentBaseActivity's behaviour and sets only its
 * own title after the base setup.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 自己诊断作业（exerciseId, exerciseType）【VIP课】
 */
public class VipZJZDActivity extends VipAssignmentBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("自己诊断");
    }
}
