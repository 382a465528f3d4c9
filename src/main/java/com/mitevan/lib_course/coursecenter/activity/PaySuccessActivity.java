/*
 * Confirms a paid order. It reloads the order by the order_id extra, shows the product name and
 * posts an EventMsg with code 26208 that carries the product id. It then wires the go-study text
 * to open the product or course detail screen. Each exit path here sets result 200, which
 * OrderDetailActivity takes as its signal to finish as well.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.OrderStatusResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付成功页
 */
public class PaySuccessActivity extends BaseActivity implements RequestCallback,
        CApiConstants {

    private TextView mProductName;
    private TextView mStudyTv;

    private String mOrderId;
    private CRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        setTitle("支付成功");

        // The same order id the order screen passed in, used to fetch the paid order again.
        mOrderId = getIntent().getStringExtra("order_id");
        mRequest = new CRequest(this, this);
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Result 200 matches the request code OrderDetailActivity used, so going back also closes
        // that screen.
        setResult(200);
        super.onBackPressed();
    }

    private void initData () {
        mRequest.getOrderStatus(mOrderId);

    }

    private void initView () {
        mProductName = (TextView) findViewById(R.id.product_name);
        mStudyTv = (TextView) findViewById(R.id.go_study_tv);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button reports the same result as the back key.
            setResult(200);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String URLTag) {
        if (jsonObject == null) {
            return;
        }
        if ("order_status".equals(URLTag)) {
            OrderStatusResp model = GsonManager.getModel(jsonObject, OrderStatusResp.class);
            // Only response code 1 is treated as a valid order; any other code leaves the name
            // empty and the study link without a listener.
            if (model != null && model.getResponse_code() == 1) {
                final OrderStatusResp.OrderBean orderBean = model.getOrder();
                mProductName.setText(orderBean.getProduct_name());

                // Posted on every successful status response, carrying the product id of the
                // order.
                EventMsg msg = new EventMsg(26208);
                msg.setId(orderBean.getProduct_id());
                EventBus.getDefault().post(msg);
                // The listener is set only after the order loads, so tapping before then does
                // nothing.
                mStudyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Product orders open the product detail screen; every other type opens
                        // the course detail screen.
                        if ("product".equals(orderBean.getProduct_type())){//去产品详情页
                            Intent intent = new Intent(PaySuccessActivity.this, ProductDetailActivity.class);
                            intent.putExtra("from", "pay_success");
                            intent.putExtra("type", "product");
                            intent.putExtra("id", orderBean.getProduct_id());
                            intent.putExtra("name",orderBean.getProduct_name());
                            // The result is set before finishing so the order screen that launched
                            // this one closes too.
                            setResult(200);
                            startActivity(intent);
                            finish();
                        }else{//去CourseDetailActivity
                            Intent intent = new Intent(PaySuccessActivity.this, CourseDetailActivity.class);
                            intent.putExtra("from", "pay_success");
                            intent.putExtra("type", "course");
                            intent.putExtra("id", orderBean.getProduct_id());
                            intent.putExtra("name",orderBean.getProduct_name());
                            setResult(200);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String URLTag) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String URLTag) {

    }

}
