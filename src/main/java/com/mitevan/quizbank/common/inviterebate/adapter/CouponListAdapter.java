/*
 * Binds each coupon to an item_coupon row showing its amount, spending threshold, name, validity
 * period and a condition line. Coupons with isHasUseLimit set get the all-available text and no
 * toggle. All other coupons get the partially-available text, a down arrow, and a row click that
 * expands or collapses the limit description. The divider's visibility serves as the expanded
 * state, so expansion is not stored on the item and every bind starts collapsed.
 */
package com.mitevan.quizbank.common.inviterebate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.bean.CouponListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CouponListAdapter extends YGBaseAdapter<CouponListBean.CouponListM> {

    public CouponListAdapter(Context context, List<CouponListBean.CouponListM> list) {
        super(context, R.layout.item_coupon, list);
    }

    @Override
    protected void convert(final ViewHolder holder, final CouponListBean.CouponListM item, int position) {
        holder.getConvertView().setTag(item.getId());

        holder.setText(R.id.tv_coupon_fee, item.getFee());

        String threshold = item.getThreshold();
        // A threshold of "0" hides the limit label, while a value such as "100" shows "满100元可用".
        // The else branch must make the label visible again because rows are recycled.
        if ("0".equals(threshold)) {
            holder.setVisible(R.id.tv_coupon_limit, false);
        } else {
            holder.setText(R.id.tv_coupon_limit, "满" + threshold + "元可用");
            holder.setVisible(R.id.tv_coupon_limit, true);
        }

        holder.setText(R.id.tv_coupon_name, item.getName());
        holder.setText(R.id.tv_coupon_period, item.getCouponPeriod());

        // Declared final so the click listener below can use it.
        final TextView tvCondition = (TextView) holder.getView(R.id.condition);

        boolean isHasUseLimit = item.isHasUseLimit();
        // When isHasUseLimit is true, the row shows the all-available text with no arrow, and a
        // reused row's click listener is cleared.
        if (isHasUseLimit) {
            tvCondition.setText(mContext.getResources().getString(R.string.coupon_all_available));
            tvCondition.setCompoundDrawables(null, null, null, null);
            holder.setVisible(R.id.v_line, false);
            holder.setVisible(R.id.tv_description, false);
            holder.getConvertView().setOnClickListener(null);
        } else {
            tvCondition.setText(mContext.getResources().getString(R.string.coupon_partially_available));
            // The description text is filled in, but the divider and description are hidden on
            // every bind, so a recycled row that was expanded comes back collapsed.
            holder.setText(R.id.tv_description, item.getLimitDesc());
            holder.setVisible(R.id.v_line, false);
            holder.setVisible(R.id.tv_description, false);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
            // from the drawable's minimum size.
            Drawable arrow = ContextCompat.getDrawable(mContext, R.drawable.detail_open);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tvCondition.setCompoundDrawables(null, null, arrow, null);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expansion is read from the divider's visibility. Divider and description are
                    // always flipped together, so the divider alone is enough to tell the state.
                    boolean isShow = (holder.getView(R.id.v_line).getVisibility() == View.VISIBLE);

                    // Collapse: hide both views and restore the open arrow.
                    if (isShow) {
                        holder.setVisible(R.id.v_line, false);
                        holder.setVisible(R.id.tv_description, false);
                        Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.detail_open);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        tvCondition.setCompoundDrawables(null, null, drawableRight, null);
                    } else {
                        holder.setVisible(R.id.v_line, true);
                        holder.setVisible(R.id.tv_description, true);
                        Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.detail_close);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        tvCondition.setCompoundDrawables(null, null, drawableRight, null);
                    }

                }
            });
        }
    }
}
