/*
 * Binds each correction record to an item_my_corrections row. It picks the tag image by paper
 * type, fills in the name, score and time text, and stores ids on views as tags.
 */
package com.mitevan.quizbank.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shenlunmock.bean.CorrectListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description :申论批改列表
 */
public class MyCorrectionsAdapter extends YGBaseAdapter<CorrectListBean.CorrectListM> {

    public MyCorrectionsAdapter(Context context, List<CorrectListBean.CorrectListM> datas) {
        super(context, R.layout.item_my_corrections, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CorrectListBean.CorrectListM data, int i) {

        ImageView ivTag = (ImageView) holder.getView(R.id.iv_correct_tag);
        // Comparing from the literal sends a null paper type to the else branch; only type "8"
        // gets the mock report image and its extra info stored as the time view's tag.
        if ("8".equals(data.getPaper_type())) {
            holder.setTag(R.id.tv_correct_time, data.getExtra_info());
            ivTag.setImageResource(R.drawable.shenlun_mock_report_tag);
        } else {
            ivTag.setImageResource(R.drawable.my_corrections);
        }
        // The row view carries the paper id and the name view carries the exercise id, so both can
        // be read back from the views.
        holder.getConvertView().setTag(data.getPaper_id());
        holder.setText(R.id.tv_paper_name, data.getPaper_name());
        holder.setTag(R.id.tv_paper_name, data.getExercise_id());
        // A null score is shown as 0, giving the text 得分: 0.
        holder.setText(R.id.tv_correct_score, "得分: "
                + (data.getScore() == null ? 0 : data.getScore()));
        holder.setText(R.id.tv_correct_time, data.getData());
    }
}
