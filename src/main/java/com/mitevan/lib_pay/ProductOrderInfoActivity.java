/*
 * Shows an existing order and lets the user pay for it. On create it lays out the views, reads the
 * order number from the intent and loads the order with getOrderStatus, whose reply fills the
 * labels. Pressing pay with one of the two mutually exclusive checkboxes ticked sends
 * isOrderCanPay through the activity's own PayRequest. A passing check hands the order to
 * PayModel's wxPay or aliPay, whose PayListener either finishes with RESULT_PAY_SUCCESS or shows a
 * failure toast.
 */
package com.mitevan.lib_pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductOrderInfoActivity extends BaseActivity implements RequestCallback, PayConstants {
    public static final String INTENT_ORDER_NUM = "order_num";
    /**
     * Source marker read from the intent. Only "mock_remark" triggers the tracking events on this
     * screen.
     */
    private String mZgFrom;

    private static final String PAY_WEIXIN = "weixin";
    private static final String PAY_ALI = "ali";
    private PayRequest mRequest;
    private PayModel mPayModel;
    private CheckBox mAliCheckBox;
    private CheckBox mWxCheckBox;
    private TextView mOrderNumTv;
    private TextView mPayPriceTv;
    private TextView mOrderPriceTv;
    private TextView mProductNameTv;
    /**
     * Read from INTENT_ORDER_NUM, with -1 when the extra is missing, and used for every request
     * this screen sends.
     */
    private int order_num;
    /**
     * Records which box was ticked when pay was pressed, because the payment starts only after the
     * asynchronous order_can_pay reply arrives.
     */
    private String mCurPay;

    private void initData() {
        mZgFrom = getIntent().getStringExtra("zg_from");//埋点值
        order_num = getIntent().getIntExtra(INTENT_ORDER_NUM, -1);
        mRequest = new PayRequest(this, this);
        mPayModel = new PayModel(this);
        // Runs after initView, so the views exist before the order_status reply reaches setValue.
        getData();
    }
    private void showErrorToast() {
        ToastManager.showToast(this, "支付失败");
    }
    public void getData() {
        showLoading();
        mRequest.getOrderStatus(order_num);
    }

    public void initView() {
        mProductNameTv = ((TextView) findViewById(R.id.product_name));
        mOrderPriceTv = (TextView) findViewById(R.id.product_money);
        mOrderNumTv = (TextView) findViewById(R.id.order_num);
        mPayPriceTv = (TextView) findViewById(R.id.pay_money);
        mAliCheckBox = (CheckBox) findViewById(R.id.ali_checkbox);
        mWxCheckBox = (CheckBox) findViewById(R.id.wx_checkbox);

        View aliView = findViewById(R.id.alipay_view);
        View wxView = findViewById(R.id.wxpay_view);
        Button payBtn = (Button) findViewById(R.id.pay_btn);
        // Tapping a row ticks its checkbox. The checkbox listeners below then untick the other
        // box, so at most one channel stays selected.
        aliView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mAliCheckBox.isChecked()) {
                    mAliCheckBox.setChecked(true);
                    mWxCheckBox.setChecked(false);
                }
            }
        });
        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mWxCheckBox.isChecked()) {
                    mWxCheckBox.setChecked(true);
                    mAliCheckBox.setChecked(false);
                }

            }
        });
        // Unticks the other box whenever this one becomes ticked, which keeps the choice exclusive
        // even when a checkbox itself is tapped.
        mAliCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mWxCheckBox.setChecked(false);
                }
            }
        });
        mWxCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mAliCheckBox.setChecked(false);
                }
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a ticked checkbox unticks it and can leave neither box ticked; in that
                // case this button does nothing.
                if (mWxCheckBox.isChecked()) {
                    mCurPay = PAY_WEIXIN;
                    showLoading();
                    // The check goes through mRequest, so its reply comes to this activity's
                    // requestCompleted rather than to PayModel.
                    mRequest.isOrderCanPay(order_num);
                    if ("mock_remark".equals(mZgFrom)) {
                        StatisticsManager.track(ProductOrderInfoActivity.this, "2.5-模考报告名师点评支付页-点支付");
                    }
                } else if (mAliCheckBox.isChecked()) {
                    mCurPay = PAY_ALI;
                    showLoading();
                    mRequest.isOrderCanPay(order_num);
                    if ("mock_remark".equals(mZgFrom)) {
                        StatisticsManager.track(ProductOrderInfoActivity.this, "2.5-模考报告名师点评支付页-点支付");
                    }

                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order_info);
        // Views must be bound before initData, because its request may complete and write to them.
        initView();
        initData();


    }


    @Override
    public void requestCompleted(JSONObject response, String tag) {
        if ("order_status".equals(tag)) {
            // Labels are filled only for a non-null result with response_code 1. Loading is hidden
            // in every case.
            OrderStatusResp productInfoResp = GsonManager.getModel(response, OrderStatusResp.class);
            if (productInfoResp != null && productInfoResp.getResponse_code() == 1) {
                setValue(productInfoResp.getOrder());
            }
            hideLoading();
        } else if ("order_can_pay".equals(tag)) {
            // Uses the same pass rule as PayModel: response_code 1 and can_pay true. Any other
            // answer ends with the failure toast.
            if (response == null || response.optInt("response_code") != 1 || !response.optBoolean("can_pay")) {
                hideLoading();
                showErrorToast();
                return;
            }
            hideLoading();
            if (PAY_WEIXIN.equals(mCurPay)) {
                // PayModel then sends its own request with its own progress dialog. This listener
                // fires once PayModel reports the outcome.
                mPayModel.wxPay(String.valueOf(order_num), new PayListener() {
                    @Override
                    public void isPaySuccess(boolean isSuccess, String order_num) {
                        hideLoading();
                        if (isSuccess) {
                            // Result code 200 from PayConstants tells the caller the order was
                            // paid before this screen closes.
                            setResult(RESULT_PAY_SUCCESS);
                            finish();
                        } else {
                            showErrorToast();
                            if ("mock_remark".equals(mZgFrom)) {
                                StatisticsManager.track(ProductOrderInfoActivity.this, "2.5-购买模考报告失败");
                            }

                        }
                    }
                });

            } else if (PAY_ALI.equals(mCurPay)) {
                mPayModel.aliPay(String.valueOf(order_num), new PayListener() {
                    @Override
                    public void isPaySuccess(boolean isSuccess, String order_num) {
                        hideLoading();
                        if (isSuccess) {
                            setResult(RESULT_PAY_SUCCESS);
                            finish();
                        } else {
                            showErrorToast();
                            if ("mock_remark".equals(mZgFrom)) {
                                StatisticsManager.track(ProductOrderInfoActivity.this, "2.5-购买模考报告失败");
                            }
                        }
                    }
                });
            } else {
                // Covers an unset mCurPay by simply clearing the loading state.
                hideLoading();
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        // An array body carries no order data here, so only the loading state is cleared.
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        // Errors only clear the loading state; no message is shown.
        hideLoading();
    }


    /**
     * Example: a price of 9.9 shows as "9.9元" for the order price and "￥9.9" for the amount to
     * pay.
     */
    public void setValue(OrderStatusResp.OrderBean orderBean) {
        mProductNameTv.setText(orderBean.getProduct_name());
        String money = orderBean.getPrice() + "元";
        mOrderPriceTv.setText(money);
        String pay_money = "￥" + orderBean.getPrice();
        mPayPriceTv.setText(pay_money);
        mOrderNumTv.setText(orderBean.getOrder_num());
    }

}
