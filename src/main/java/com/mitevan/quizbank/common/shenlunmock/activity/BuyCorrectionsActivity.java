/*
 * Sells essay correction packages. The model loads the products and remaining balance, then hands
 * back an adapter and count. The label reads in days or in uses depending on the multi flag. When
 * a payment screen returns with request code 200 and the pay-success result, this screen returns
 * 200 to its caller with its own starting intent and closes. A link opens MyCorrectionsActivity.
 */
package com.mitevan.quizbank.common.shenlunmock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_pay.PayConstants;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shenlunmock.adapter.BuyCorrectAdapter;
import com.mitevan.quizbank.common.shenlunmock.iview.IBuyCorrctView;
import com.mitevan.quizbank.common.shenlunmock.model.BuyCorrectModel;

/**
 * 购买申论批改：剩余次数（或天数）、批改商品，点商品下单；付款成功后以结果 200 返回
 * extras: type, from, paper_id, paper_name
 */
public class BuyCorrectionsActivity extends BaseActivity implements IBuyCorrctView {

    private TextView mTvCorrectNum;
    private RecyclerView mRvProducts;
    private BuyCorrectModel mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_corrections);
        setTitle("购买批改");

        mTvCorrectNum = (TextView) findViewById(R.id.tv_correct_num);
        mRvProducts = (RecyclerView) findViewById(R.id.rv_correct_products);
        mRvProducts.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_my_corrections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyCorrectionsActivity.this, MyCorrectionsActivity.class));
            }
        });

        // Loading starts once in onCreate. The product list and count are not refetched when the
        // screen resumes.
        mModel = new BuyCorrectModel(this, this);
        mModel.getData();
    }

    @Override
    public void fullListView(BuyCorrectAdapter buyCorrectAdapter) {
        mRvProducts.setAdapter(buyCorrectAdapter);
    }

    @Override
    public void showCorrectNum(int total, boolean multi) {
        // For example, total=3 shows "批改剩余次数：3次", or "批改剩余天数：3天" when multi is true.
        mTvCorrectNum.setText(multi ? "批改剩余天数：" + total + "天" : "批改剩余次数：" + total + "次");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单页付款成功：告诉打开本页的界面，再刷新剩余次数
        if (requestCode == 200 && resultCode == PayConstants.RESULT_PAY_SUCCESS) {
            // Returning the launching intent hands the caller back its own extras, such as
            // paper_id and paper_name, with the result.
            setResult(200, getIntent());
            finish();
        }
    }
}
