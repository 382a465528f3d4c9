/*
 * Assignment screen that keeps all of VipAssignmentBaseActivity's setup and only sets the title
 * after the base onCreate returns.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 单题突破作业（exerciseId, exerciseType）【VIP课】
 */
public class VipDTTPActivity extends VipAssignmentBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("单题突破");
    }
}
