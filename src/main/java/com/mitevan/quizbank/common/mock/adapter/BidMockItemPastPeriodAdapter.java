/*
 * Binds each past mock paper to a row that shows its name. Tapping the row opens the bid measuring
 * screen with the constant 5, the paper id and the paper name.
 */
package com.mitevan.quizbank.common.mock.adapter;

import android.content.Context;
import android.view.View;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.mock.bean.HistoryMockPracticeBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** 申论我的模考 历次模考 Adapter */
public class BidMockItemPastPeriodAdapter extends YGBaseAdapter<HistoryMockPracticeBean> {
    public BidMockItemPastPeriodAdapter(Context context, List<HistoryMockPracticeBean> mDatas) {
        // Rows are inflated from item_bid_past_period, and the list passed in becomes the
        // adapter's data.
        super(context, R.layout.item_bid_past_period, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, final HistoryMockPracticeBean bean, int position) {
        holder.setText(R.id.tv_paper_name, bean.getPaper_name());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes through Integer.parseInt, so a null or non-numeric id throws when
                // the row is tapped.
                MeasureBidActivity.open(mContext, 5, Integer.parseInt(bean.getId()), bean.getPaper_name());
            }
        });
    }
}
