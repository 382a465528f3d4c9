/*
 * Lists the levels of one exercise type in a grid and lets the user pick one before starting.
 * initData reads type_id and type_name and asks the VipExerciseCategoryModel to load levels; the
 * showGridViewByTypeId callback then installs an adapter chosen by type. A grid tap enables the
 * start button, shows the question count and stores the level in the model. The button then opens
 * VipExerciseDirectionActivity with that level and MODULE_TYPE_SMALL, so a level must be picked
 * first.
 */
package com.mitevan.quizbank.common.vip.exercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.activity.VipBaseActivity;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipCYGSJJLCategoryAdapter;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipDYGJXXTQCategoryAdapter;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipJFCCategoryAdapter;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipSSCategoryAdapter;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseCategoryModel;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseDirectionModel;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseCategoryView;

import java.util.List;

/**
 * VIP 用户，章节练习分类列表
 */
public class VipExerciseCategoryActivity extends VipBaseActivity implements VipExerciseConstants, IVipExerciseCategoryView, View.OnClickListener, AdapterView.OnItemClickListener {

    private VipExerciseCategoryModel mModel;
    private GridView mGv;
    private Button mBtn;
    private TextView mTvNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exercise_category);

        initView();
        initData();
    }

    /**
     * 初始化 View
     */
    private void initView() {
        mGv = findViewById(R.id.vip_exercise_category_gv);
        mBtn = findViewById(R.id.vip_exercise_category_btn);
        mBtn.setOnClickListener(this);
        // Disabled until a grid item is tapped, so the start button cannot be used before
        // mModel.mLevel is set from a position.
        mBtn.setEnabled(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mModel = new VipExerciseCategoryModel(this, this);
        mModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mModel.mTypeName = getIntent().getStringExtra("type_name");
        mModel.getDataWithProgressBar();

        // 刷新缓存时间
        new VipExerciseDirectionModel(this).refreshCacheUpdateTime(mModel.mTypeId, 0, MODULE_TYPE_BIG);

        // A missing type_name falls back to a fixed title.
        if(mModel.mTypeName == null){
            setTitle("智学系统");
        }else{
            setTitle(mModel.mTypeName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_exercise_category_btn) {
            Intent intent = new Intent(this, VipExerciseDirectionActivity.class);
            intent.putExtra("type_id", mModel.mTypeId);
            intent.putExtra("level", mModel.mLevel);
            // MODULE_TYPE_SMALL makes the guide screen route straight to an exercise screen
            // instead of back to this category list.
            intent.putExtra("module_type", MODULE_TYPE_SMALL);
            intent.putExtra("type_name", mModel.mTypeName);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.vip_exercise_category_gv) {
            view.setSelected(true);

            // 更改按钮状态
            mBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.themecolor));
            mBtn.setEnabled(true);

            // 更改提示文本状态
            ViewStub vsNotice = findViewById(R.id.vip_exercise_category_notice_vs);
            // The stub is found only before its first inflate, so the notice view is inflated on
            // the first tap and reused on later taps.
            if (vsNotice != null) {
                vsNotice.inflate();
            }

            // The notice TextView is looked up once and cached in the field.
            if (mTvNotice == null)
                mTvNotice = findViewById(R.id.vip_exercise_category_notice_tv);

            // The count comes from the model for the tapped position, e.g. a count of 10 gives the
            // text 本次练习为10道题.
            String text = "本次练习为" + String.valueOf(mModel.getCountByPosition(position)) + "道题";
            mTvNotice.setText(text);

            // 存下当前的 level
            mModel.mLevel = mModel.getLevelByPosition(position);
        }
    }

    @Override
    public void showGridViewByTypeId(List<VipExerciseCategoryResp.LevelBean> levelBeans) {
        // Returns without setting anything if the grid view was not found.
        if (mGv == null) return;

        // Only TYPE_JFC, TYPE_SS, TYPE_CYGSJJL and TYPE_DYGJXXTQ get an adapter; any other type
        // leaves the grid empty, though the click listener is still set.
        switch (mModel.mTypeId) {
            case TYPE_JFC:
                VipJFCCategoryAdapter categoryAdapter = new VipJFCCategoryAdapter(this, levelBeans);
                mGv.setAdapter(categoryAdapter);
                break;
            case TYPE_SS:
                VipSSCategoryAdapter categoryAdapterSS = new VipSSCategoryAdapter(this, levelBeans);
                mGv.setAdapter(categoryAdapterSS);
                break;
            case TYPE_CYGSJJL:
                VipCYGSJJLCategoryAdapter categoryAdapterBJSL = new VipCYGSJJLCategoryAdapter(this, levelBeans);
                mGv.setAdapter(categoryAdapterBJSL);
                break;
            case TYPE_DYGJXXTQ:
                VipDYGJXXTQCategoryAdapter dygjxxtqCategoryAdapter = new VipDYGJXXTQCategoryAdapter(this, levelBeans);
                mGv.setAdapter(dygjxxtqCategoryAdapter);
                break;
        }

        mGv.setOnItemClickListener(this);
    }
}
