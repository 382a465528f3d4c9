/*
 * Assignment screen built on VipAssignmentBaseActivity; it changes only the title, set once the
 * base onCreate has finished.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 名师讲评作业（exerciseId, exerciseType）【VIP课】
 */
public class VipMSJPActivity extends VipAssignmentBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("名师讲评");
    }
}
