/*
 * Loads the correction products from the server, shows them in a list, reports the user's
 * remaining correction count, and turns a tapped product into an order. getData sends the product
 * request through CorrectRequest. The reply comes back to requestCompleted as
 * "get_correct_product", which builds the adapter with this model as its click listener. A click
 * sends genOrder with the product id. A "gen_order" reply with code 1 opens the order screen for a
 * result from the hosting activity.
 */
package com.mitevan.quizbank.common.shenlunmock.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_pay.ProductOrderInfoActivity;
import com.mitevan.quizbank.common.shenlunmock.activity.BuyCorrectionsActivity;
import com.mitevan.quizbank.common.shenlunmock.adapter.BuyCorrectAdapter;
import com.mitevan.quizbank.common.shenlunmock.bean.BuyCorrectionResp;
import com.mitevan.quizbank.common.shenlunmock.iview.IBuyCorrctView;
import com.mitevan.quizbank.common.shenlunmock.network.CorrectRequest;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public class BuyCorrectModel extends BaseModel implements MultiItemTypeAdapter.OnItemClickListener {
    private IBuyCorrctView iView;
    /**
     * Holds the product list from the last response that had items; onItemClick reads from it by
     * adapter position, so it must stay the same list the adapter shows.
     */
    private List<BuyCorrectionResp.BuyConrrectionProduct> products;
    private final CorrectRequest iRequest;     // 申论接口工具类
    /**
     * The constructor casts the context to this type, so the model must be created with a
     * BuyCorrectionsActivity; it is used to start the order screen for a result.
     */
    private BuyCorrectionsActivity activity;

    public BuyCorrectModel(Context context, IBuyCorrctView iView) {
        super(context, iView);
        this.iView = iView;
        activity = (BuyCorrectionsActivity) context;
        iRequest = new CorrectRequest(context, this);
    }

    /**
     * Only response code 1 is acted on, and the adapter is replaced only for a non-empty list, so
     * an empty list leaves the previous list on screen.
     */
    private void dealCorrectPorduct(JSONObject response) {
        BuyCorrectionResp resp = GsonManager.getModel((response), BuyCorrectionResp.class);
        if (resp != null) {
            int responseCode = resp.getResponse_code();
            if (responseCode == 1) {

                products = resp.getProducts();
                if (products != null && products.size() > 0) {
                    BuyCorrectAdapter adapter = new BuyCorrectAdapter(mContext, products);
                    adapter.setOnItemClickListener(this);
                    iView.fullListView(adapter);
                }

                int dateNum = resp.getDate_num();
                int correctNum = resp.getCorrect_num();
                // date_num wins when positive, and the flag also stays true when both counts are
                // zero; for example date 0 and correct 3 shows 3 with false, while date 5 and
                // correct 3 shows 5 with true.
                boolean isDateNum = dateNum > 0;
                if (dateNum == 0 && correctNum == 0) {
                    isDateNum = true;
                }
                iView.showCorrectNum(isDateNum ? dateNum : correctNum, isDateNum);
            }
        }
    }

    @Override
    public void getData() {
        super.getData();
        iRequest.getCorrectProduct();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {//点击item
        BuyCorrectionResp.BuyConrrectionProduct productM = products.get(position);
        iRequest.genOrder(productM.getId());

    }

    @Override
    public void requestCompleted(JSONObject response, String request_name) {
        super.requestCompleted(response, request_name);
        switch (request_name) {
            case "get_correct_product":
                dealCorrectPorduct(response);
                break;
            case "gen_order":
                //生成订单
                if (response.optInt("response_code") == 1) {
                    Intent intent = new Intent(mContext, ProductOrderInfoActivity.class);
                    // optInt yields 0 when the reply has no order_num.
                    intent.putExtra("order_num", response.optInt("order_num"));
                    // Request code 200 lets the hosting activity tell this screen's result apart
                    // in onActivityResult.
                    activity.startActivityForResult(intent, 200);
                } else {
                    ToastManager.showToast(mContext, "订单创建失败，请联系客服");
                }
                break;

        }
    }
}
