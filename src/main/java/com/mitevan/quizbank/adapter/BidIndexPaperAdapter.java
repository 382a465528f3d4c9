/*
 * Lists home-page paper groups with their name and paper count, and opens a paper-list screen when
 * a row is tapped. An area_id of 0 chooses the mock practice list; any other value chooses the
 * regular bid paper list.
 */
package com.mitevan.quizbank.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.BidMockPracticePaperListActivity;
import com.mitevan.quizbank.activity.BidPaperListActivity;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description :考试网招标文件Adapter
 */
public class BidIndexPaperAdapter extends YGBaseAdapter<HomePageResp.Paper> {

    public BidIndexPaperAdapter(Context context, List<HomePageResp.Paper> datas) {
        super(context, R.layout.item_bid_index_paper, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final HomePageResp.Paper paper, int position) {
        holder.setText(R.id.tv_area_name, paper.getName());
        // The count is joined to the 套 suffix, so a count of 12 shows as 12套.
        holder.setText(R.id.tv_area_size, paper.getCount() + "套");
        holder.setOnClickListener(R.id.rl_area_paper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int areaId = paper.getArea_id();

                Intent intent;
                // Both target screens receive the same area_id and name extras, so the value 0 is
                // also passed through to the mock practice list.
                if (areaId == 0) {
                    intent = new Intent(mContext, BidMockPracticePaperListActivity.class);
                } else {
                    intent = new Intent(mContext, BidPaperListActivity.class);
                }

                intent.putExtra("area_id", areaId);
                intent.putExtra("name", paper.getName());
                mContext.startActivity(intent);
            }
        });
    }
}
