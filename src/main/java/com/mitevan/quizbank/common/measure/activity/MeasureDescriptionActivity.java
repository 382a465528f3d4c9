/*
 * Shows the paper name and a description chosen by paper type. The start button opens
 * MeasureActivity with all of this screen's extras forwarded, then closes this screen, so leaving
 * the practice does not come back here.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;

/**
 * 试卷说明：试卷名与练习类型，点开始进入客观题练习
 */
public class MeasureDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_description);
        setToolbar();
        setTitle("练习说明");

        final String paperType = getIntent().getStringExtra("paper_type");
        String paperName = getIntent().getStringExtra("paper_name");

        TextView tvName = findViewById(R.id.measure_description_name);
        TextView tvDesc = findViewById(R.id.measure_description_desc);
        tvName.setText(paperName == null ? "" : paperName);
        tvDesc.setText(getTypeDesc(paperType));

        Button btnStart = findViewById(R.id.measure_description_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasureDescriptionActivity.this, MeasureActivity.class);
                // Every extra this screen received, such as paper_id, paper_type and paper_name,
                // is passed on for MeasureActivity.initData to read.
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
    }

    private String getTypeDesc(String paperType) {
        if ("entire".equals(paperType)) {
            return "整卷练习：按科目顺序作答，交卷后查看报告与解析";
        } else if ("auto".equals(paperType)) {
            return "智能练习：根据你的作答情况挑选题目";
        } else if ("note".equals(paperType)) {
            return "专项练习：练习本知识点的题目";
        } else if ("evaluate".equals(paperType)) {
            return "能力评估：完成后更新你的能力评估";
        } else if ("mock_practice".equals(paperType)) {
            return "模考练习：以往模考的试卷，不计入排名";
        }
        // An unknown or null type leaves the description empty.
        return "";
    }
}
