/*
 * Binds each correction product to one row of item_buy_correct, filling the name and price views.
 */
package com.mitevan.quizbank.common.shenlunmock.adapter;

import android.content.Context;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shenlunmock.bean.BuyCorrectionResp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 申论批改商品列表：名称和价格
 */
public class BuyCorrectAdapter extends CommonAdapter<BuyCorrectionResp.BuyConrrectionProduct> {

    public BuyCorrectAdapter(Context context, List<BuyCorrectionResp.BuyConrrectionProduct> datas) {
        // Passes the row layout and the data list to CommonAdapter, which handles the view
        // holders.
        super(context, R.layout.item_buy_correct, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BuyCorrectionResp.BuyConrrectionProduct product, int position) {
        holder.setText(R.id.tv_product_name, product.getName());
        // The price is a String, so it is shown exactly as received, after a yuan sign; for
        // example "19.9" becomes ￥19.9.
        holder.setText(R.id.tv_product_price, "￥" + product.getPrice());
    }
}
