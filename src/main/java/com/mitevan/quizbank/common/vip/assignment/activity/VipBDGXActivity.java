/*
 * Assignment screen that keeps all of VipAssignmentBaseActivity's setup and only sets the title
 * once that setup has run.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 表达规范作业（exerciseId, exerciseType）【VIP课】
 */
public class VipBDGXActivity extends VipAssignmentBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("表达规范");
    }
}
