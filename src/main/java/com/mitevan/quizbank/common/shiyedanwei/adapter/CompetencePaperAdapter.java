/*
 * Binds each paper entry to a grid cell showing its name and its count followed by the suffix 套.
 * Tapping the cell opens CommonFragmentActivity for that entry's area.
 */
package com.mitevan.quizbank.common.shiyedanwei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 专业类型试卷列表适配器
 */
public class CompetencePaperAdapter extends YGBaseAdapter<HomePageResp.Paper> {

    public CompetencePaperAdapter(Context context , List<HomePageResp.Paper> paperList) {
        // Every cell is inflated from item_compentence_paper.
        super(context , R.layout.item_compentence_paper , paperList);
    }

    @Override
    protected void convert(ViewHolder holder ,final HomePageResp.Paper paper , int position) {
        holder.setText(R.id.tv_area_name , paper.getName());
        holder.setText(R.id.tv_area_size , paper.getCount() + "套");

        holder.setOnClickListener(R.id.rl_area_paper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from the base adapter. The extras tell the activity which screen
                // opened it ("sydw_wholepage") and which area_id to show.
                Intent intent = new Intent(mContext, CommonFragmentActivity.class);
                intent.putExtra("from", "sydw_wholepage");
                intent.putExtra("area_id", paper.getArea_id());
                mContext.startActivity(intent);
            }
        });
    }
}
