/*
 * Binds each withdrawal record to an item_withdraw_record_list row. It adjusts the divider lines
 * by position and shows the amount, the request time and a coloured status label. process, success
 * and fail get orange, green and grey labels, and any other status shows no text.
 */
package com.mitevan.quizbank.common.inviterebate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.bean.InviteCodeBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class WithdrawRecordListAdapter extends YGBaseAdapter<InviteCodeBean.Cashback_list> {

    public WithdrawRecordListAdapter(Context context, List<InviteCodeBean.Cashback_list> list) {
        super(context, R.layout.item_withdraw_record_list, list);
    }

    @Override
    protected void convert(ViewHolder holder, InviteCodeBean.Cashback_list item, int position) {
        View vLineTopOne = holder.getView(R.id.v_line_top_one);
        // Only the row bound at position 1 shows the top divider; every other row hides it, which
        // also resets recycled rows.
        if (position == 1)
            vLineTopOne.setVisibility(View.VISIBLE);
        else
            vLineTopOne.setVisibility(View.GONE);

        View vLineBottom = holder.getView(R.id.v_line_bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLineBottom.getLayoutParams();
        // The row whose position equals getItemCount() gets a full-width bottom divider, and every
        // other row is inset 12dp on each side, converted with dip2px. With 5 records, the row
        // bound at position 5 is full width.
        if (position == getItemCount()) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = Utils.dip2px(mContext, 12);
            layoutParams.rightMargin = Utils.dip2px(mContext, 12);
        }
        // Reassigning the params makes the view apply the changed margins.
        vLineBottom.setLayoutParams(layoutParams);

        holder.setText(R.id.tv_withdraw_amount, "金额  ￥" + item.getRefund_feeStr() + "元");
        holder.setText(R.id.tv_withdraw_date, "申请时间：" + item.getRefund_time());

        TextView tvStatus = (TextView) holder.getView(R.id.tv_withdraw_status);
        // An unknown status keeps the empty text and whatever colour the recycled row had.
        String statusStr = "";

        if ("process".equals(item.getStatus())) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.invite_orange));
            statusStr = "处理中";
        } else if ("success".equals(item.getStatus())) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.invite_green));
            statusStr = "成功";
        } else if ("fail".equals(item.getStatus())) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.invite_french_grey));
            statusStr = "失败";
        }

        holder.setText(R.id.tv_withdraw_status, statusStr);
    }
}
