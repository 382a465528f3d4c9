/*
 * Assignment screen built on VipAssignmentBaseActivity; it adds nothing except a fixed title set
 * after the base onCreate.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 互评提升作业（exerciseId, exerciseType）【VIP课】
 */
public class VipHPTSActivity extends VipAssignmentBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("互评提升");
    }
}
