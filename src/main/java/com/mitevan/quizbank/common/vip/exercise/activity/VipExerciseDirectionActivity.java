/*
 * Shows a guide text for an exercise type and then forwards to the matching exercise screen.
 * initData copies the extras into a VipExerciseDirectionModel. If isShowByCache is true the guide
 * is loaded and shown through showDirection; otherwise skip runs at once and the guide is never
 * shown. The checkbox writes the inverse of its checked state to the model's cache setting, and
 * the button calls skip. skip picks the target activity by mTypeId and mModuleType, forwards the
 * type, exercise id, level and name, and finishes this screen.
 */
package com.mitevan.quizbank.common.vip.exercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.activity.VipBaseActivity;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceActivity;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseDirectionModel;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseDirectionView;

/**
 * VIP 章节练习，指南页面
 */
public class VipExerciseDirectionActivity extends VipBaseActivity implements IVipExerciseDirectionView, VipExerciseConstants, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private VipExerciseDirectionModel mModel;
    private YaoguoRichTextView mTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exercise_direction);

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTv = findViewById(R.id.vip_exercise_direction_tv);
        CheckBox cb = findViewById(R.id.vip_exercise_direction_cb);
        cb.setOnCheckedChangeListener(this);
        Button btn = findViewById(R.id.vip_exercise_direction_btn);
        btn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mModel = new VipExerciseDirectionModel(this, this);
        mModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mModel.mExerciseId = getIntent().getIntExtra("exercise_id", 0);
        mModel.mLevel = getIntent().getIntExtra("level", 0);
        mModel.mModuleType = getIntent().getIntExtra("module_type", 0);
        mModel.mTypeName = getIntent().getStringExtra("type_name");


        if (mModel.isShowByCache()) {
            mModel.getDataWithProgressBar();
        } else {
            skip();
        }
    }

    /**
     * 跳转到不同的练习 Activity
     */
    private void skip() {
        Intent intent;

        // Choice-style types go to VipExerciseChoiceActivity, TYPE_ZS, TYPE_LJGS and TYPE_TXJCXL
        // go to VipExerciseActivity, and the remaining types depend on mModuleType.
        switch (mModel.mTypeId) {
            case TYPE_SLTXPD:
            case TYPE_FYTL:
            case TYPE_CYJL:
            case TYPE_CYBX:
            case TYPE_XZYJTSXX:
            case TYPE_CYDP:
            case TYPE_LBTXPD:
            case TYPE_TYTH:
                intent = new Intent(VipExerciseDirectionActivity.this, VipExerciseChoiceActivity.class);
                break;
            case TYPE_ZS:
            case TYPE_LJGS:
            case TYPE_TXJCXL:
                intent = new Intent(this, VipExerciseActivity.class);
                break;
            case TYPE_CYGSJJL:
                // With MODULE_TYPE_BIG the user first picks a level in the category list. With
                // MODULE_TYPE_SMALL, as sent by the category screen, TYPE_CYGSJJL goes to the
                // choice screen while the default case goes to VipExerciseActivity.
                if (mModel.mModuleType == MODULE_TYPE_BIG) {
                    intent = new Intent(VipExerciseDirectionActivity.this, VipExerciseCategoryActivity.class);
                } else {
                    intent = new Intent(VipExerciseDirectionActivity.this, VipExerciseChoiceActivity.class);
                }
                break;
            default:
                if (mModel.mModuleType == MODULE_TYPE_BIG) {
                    intent = new Intent(VipExerciseDirectionActivity.this, VipExerciseCategoryActivity.class);
                } else {
                    intent = new Intent(VipExerciseDirectionActivity.this, VipExerciseActivity.class);
                }
                break;
        }

        // module_type is not forwarded; only these four extras reach the next screen.
        intent.putExtra("type_id", mModel.mTypeId);
        intent.putExtra("exercise_id", mModel.mExerciseId);
        intent.putExtra("level", mModel.mLevel);
        intent.putExtra("type_name", mModel.mTypeName);
        startActivity(intent);

        // Finished so that Back from the exercise does not return to the guide.
        finish();
    }

    @Override
    public void showDirection(String direction) {
        MeasureModel.showRichText(this, mTv, direction);
        mTv.setTextIndent();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.vip_exercise_direction_cb) {
            // A checked box saves false and an unchecked one saves true; the value is written on
            // every toggle, before the button is pressed.
            mModel.setCache(!isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_exercise_direction_btn) {
            skip();
        }
    }
}
