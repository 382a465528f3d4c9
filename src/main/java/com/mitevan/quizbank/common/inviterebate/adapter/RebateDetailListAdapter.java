/*
 * Binds each invite rebate record to an item_rebate_detail row, showing the cashback amount with a
 * 元 suffix, the course name, the purchase date, the buyer's nickname and an order status label
 * whose text and colour follow the record's status.
 */
package com.mitevan.quizbank.common.inviterebate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.bean.InviteCodeBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RebateDetailListAdapter extends YGBaseAdapter<InviteCodeBean.Invite_list> {

    public RebateDetailListAdapter(Context context, List<InviteCodeBean.Invite_list> list) {
        super(context, R.layout.item_rebate_detail, list);
    }

    @Override
    protected void convert(ViewHolder holder, InviteCodeBean.Invite_list item, int position) {
        holder.setText(R.id.tv_rebate_amount, item.getCashback_feeStr() + "元");
        holder.setText(R.id.tv_rebate_course_name, item.getName());
        holder.setText(R.id.tv_rebate_buy_date, "购买日期：" + item.getOrder_time());
        holder.setText(R.id.tv_rebate_buy_user_name, item.getNickname());

        TextView tvStatus = (TextView) holder.getView(R.id.tv_rebate_buy_status);
        // The label starts empty, so an unrecognised status shows no text and leaves the text
        // colour as it was on a recycled row.
        String statusStr = "";

        // freeze, done and refund map to orange, green and grey labels. The constant is on the
        // left of equals, so a null status simply falls through.
        if ("freeze".equals(item.getStatus())) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.invite_orange));
            statusStr = "订单确认中";
        } else if ("done".equals(item.getStatus())) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.invite_green));
            statusStr = "订单已确认";
        } else if ("refund".equals(item.getStatus())) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.invite_french_grey));
            statusStr = "对方已退课";
        }

        holder.setText(R.id.tv_rebate_buy_status, statusStr);
    }
}
