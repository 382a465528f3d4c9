/*
 * Binds each bid paper to an item_bid row and turns its two buttons into launches of
 * MeasureBidActivity or BuyCorrectionsActivity. The corrections button reads the boolean
 * preference show_alert on each click. When it is set, a CommentDialog lets the user pick either
 * the purchase screen or practice; otherwise practice opens directly. The exam button always opens
 * MeasureBidActivity. Every launch carries the paper's id and name, with the extra type set to 1
 * on the corrections path and 2 on the exam path.
 */
package com.mitevan.quizbank.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.shenlunmock.activity.BuyCorrectionsActivity;
import com.mitevan.quizbank.model.entity.measure.BidPaperListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description :考试网招标文件试卷列表
 */
public class BidAdapter extends YGBaseAdapter<BidPaperListBean.BidPaperM> {

    public BidAdapter(Context context, List<BidPaperListBean.BidPaperM> datas) {
        super(context, R.layout.item_bid, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BidPaperListBean.BidPaperM paper, int position) {
        // Only papers whose autoreview flag is true pass true for iv_corrections here; other
        // papers pass false.
        if (paper.getAutoreview()) {
            holder.setVisible(R.id.iv_corrections, true);
        } else {
            holder.setVisible(R.id.iv_corrections, false);
        }

        holder.setText(R.id.tv_paper_name, paper.getName());

        //批改提交
        holder.setOnClickListener(R.id.iv_corrections, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, not bind time, so a change to show_alert applies
                // to rows that are already bound.
                boolean showAlert = SharedUtil.getBoolean("show_alert");
                // Declared final so both dialog callbacks can capture it; whichever button is
                // pressed sets the target class and extras on this one instance.
                final Intent intent = new Intent();
                if (showAlert) {
                    // One callback object serves as both the cancel and the ok listener, and the
                    // dialog calls the method that matches the pressed button.
                    CommentDialog.OnClicks cb = new CommentDialog.OnClicks() {
                        @Override
                        public void onCancleClicks(View v) {
                            intent.setClass(mContext, BuyCorrectionsActivity.class);
                            // Only this purchase route adds from=0, alongside type=1 and the
                            // paper's id and name.
                            intent.putExtra("type", 1);
                            intent.putExtra("from", 0);
                            intent.putExtra("paper_id", paper.getId());
                            intent.putExtra("paper_name", paper.getName());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onOkClicks(View v) {
                            intent.setClass(mContext, MeasureBidActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("paper_id", paper.getId());
                            intent.putExtra("paper_name", paper.getName());
                            mContext.startActivity(intent);
                        }
                    };

                    new CommentDialog.Builder(mContext)
                            .setCancle("去续费")
                            .setOkText("去练习")
                            .setContent("批改次数不足，先去练习？")
                            .setCancleClicks(cb)
                            .setOkClicks(cb)
                            .build()
                            .show();
                } else {
                    // Without the alert flag, the corrections button goes straight to the practice
                    // screen that the dialog's ok button opens, with the same extras.
                    intent.setClass(mContext, MeasureBidActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("paper_id", paper.getId());
                    intent.putExtra("paper_name", paper.getName());
                    mContext.startActivity(intent);
                }

            }
        });

        //参加考试
        holder.setOnClickListener(R.id.iv_old_exam, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MeasureBidActivity.class);
                // type 2 marks the exam entry into the same MeasureBidActivity that the
                // corrections path opens with type 1.
                intent.putExtra("type", 2);
                intent.putExtra("paper_id", paper.getId());
                intent.putExtra("paper_name", paper.getName());
                mContext.startActivity(intent);
            }
        });
    }

}
