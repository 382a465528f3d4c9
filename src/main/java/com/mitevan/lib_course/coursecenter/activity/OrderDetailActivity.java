/*
 * Shows an order awaiting payment and lets the user pick a coupon, enter exam registration details
 * and pay through one of two payment checkboxes. onCreate reads the order_id and agreement extras.
 * initView binds the views, then initData sends the order-status request. Its response, handled in
 * requestCompleted, fills the price fields, starts the countdown and wires the coupon and pay
 * buttons. Exam details reach the EventBus subscriber getExamInfo, so the activity is registered
 * from onCreate until onDestroy. A payment result from PayModel triggers a fresh status request,
 * and a paid order opens PaySuccessActivity, whose result 200 closes this screen as well.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.ExamInfoBean;
import com.mitevan.lib_course.coursecenter.netresp.OrderStatusResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_pay.PayListener;
import com.mitevan.lib_pay.PayModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity implements RequestCallback,
        CApiConstants,PayListener, View.OnClickListener {
    /**
     * Serves both as the request code for PaySuccessActivity and as the result code it returns;
     * onActivityResult finishes only when both equal 200.
     */
    private final static int REQUEST_CODE_SUCCESS = 200;//支付成功


    /**
     * Request code and expected result code for CouponListActivity; a match reloads the order so
     * the discounted price is shown.
     */
    private static final int REQUEST_CODE_COUPON = 201;     // 优惠券
    private TextView mProductNameTv;
    private TextView mXGTv;
    private TextView mOrderNumTv, mCouponPriceTv, mPriceTv, mPayPriceTv;
    private View mCouponView;

    /**
     * Act as a radio pair: initData makes checking one uncheck the other, but both can be
     * unchecked, and then the pay button starts no payment.
     */
    private CheckBox mAliPayCb, mWeixinPayCb;
    private Button mPayBtn;
    /**
     * Taken from the order_id extra and sent with every status request and payment call, and to
     * the coupon and success screens.
     */
    private String mOrderId;
    /**
     * Created on the first status response that has an invalid time, then stopped and restarted on
     * later responses so refreshes do not run two countdowns; stopped in onDestroy.
     */
    private TimerUtil mTimerUtil;

    private CRequest mRequest;

    private PayModel mPayModel;
    /**
     * Latest order from the server; null until the first successful status response, which is why
     * trackReturnToPrevious and isPaySuccess check it.
     */
    private OrderStatusResp.OrderBean mOrderBean;
    /**
     * Agreement extra, default 0: 0 hides both exam rows and skips the exam check before paying; 1
     * shows only the exam name; 2 also shows the job detail.
     */
    private int agreement;
    private LinearLayout add_exam_info;
    private RelativeLayout rl_exam_info;
    /**
     * Set by getExamInfo; while it is null and agreement is not 0, the pay button refuses to pay.
     */
    private ExamInfoBean examInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        mOrderId = getIntent().getStringExtra("order_id");
        // Registered before the request is sent so the @Subscribe method can receive exam info;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setTitle("确认订单");

        // initView must run first because initData attaches listeners to the checkboxes that
        // initView looks up.
        initView();
        initData();
    }
    @Override
    public void onBackPressed() {
        trackReturnToPrevious();
        super.onBackPressed();
    }
    private void initData() {

        // The activity is the callback, so the status response is handled in requestCompleted
        // under the order_status tag.
        mRequest = new CRequest(this, this);
        mRequest.getOrderStatus(mOrderId);

        mPayModel = new PayModel(this);

        mAliPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mWeixinPayCb.setChecked(false);
                }
            }
        });

        mWeixinPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mAliPayCb.setChecked(false);
                }
            }
        });

        // Applied after both listeners exist, so performClick goes through the normal click path
        // and the other box is cleared; any other stored value leaves the choice to the user.
        String defaultPay = GlobalSettingManager.getDefaultPay(ContextUtil.getContext());
        if ("alipay".equals(defaultPay)) {
            mAliPayCb.performClick();
        }else if("wxpay".equals(defaultPay)){
            mWeixinPayCb.performClick();
        }
    }

    private void initView() {
        // Read before the exam rows are configured below, because their visibility depends on it.
        agreement = getIntent().getIntExtra("agreement", 0);

        mXGTv = (TextView) findViewById(R.id.qg_text);

        mProductNameTv = (TextView) findViewById(R.id.product_name);
        mOrderNumTv = (TextView) findViewById(R.id.order_num);
        mCouponPriceTv = (TextView) findViewById(R.id.coupon_price);
        mPriceTv = (TextView) findViewById(R.id.product_price);
        mPayPriceTv = (TextView) findViewById(R.id.pay_price);

        mCouponView = findViewById(R.id.coupon_view);

        mAliPayCb = (CheckBox) findViewById(R.id.ali_checkbox);
        mWeixinPayCb = (CheckBox) findViewById(R.id.wx_checkbox);

        mPayBtn = (Button) findViewById(R.id.pay_btn);

        add_exam_info = (LinearLayout) findViewByid(R.id.add_exam_info);
        add_exam_info.setOnClickListener(this);

        rl_exam_info = (RelativeLayout) findViewByid(R.id.rl_exam_info);
        rl_exam_info.setOnClickListener(this);


        //需要AddInfo
        add_exam_info.setVisibility(View.VISIBLE);
        // With agreement 0 both rows are hidden; otherwise the add row stays visible until
        // getExamInfo swaps it for the summary row.
        if(agreement==0){//无
            add_exam_info.setVisibility(View.GONE);
            rl_exam_info.setVisibility(View.GONE);

        }

    }

    /**
     * 返回上一页时的统计埋点
     */
    private void trackReturnToPrevious() {
        // Falls back to 0.00 as the amount when the user leaves before any order has loaded.
        JSONObject props = new JSONObject();
        try {
            props.put("课程名称", mProductNameTv.getText().toString());
            props.put("订单金额",mOrderBean == null ? 0.00 : mOrderBean.getPrice());
            StatisticsManager.track(this, "2.10-课程订单支付页面-返回上一页", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 报名信息
     * @param examInfoBean
     */
    @Subscribe
    public void getExamInfo(ExamInfoBean examInfoBean){
        // Kept so the pay check passes and onClick can hand the current details back for editing.
        examInfo = examInfoBean;

        add_exam_info.setVisibility(View.GONE);
        rl_exam_info.setVisibility(View.VISIBLE);

        TextView tv_exam_detail_name = (TextView) findViewByid(R.id.exam_name);//考试名称
        TextView tv_exam_detail_level = (TextView) findViewByid(R.id.exam_address);
        tv_exam_detail_name.setText(examInfoBean.getName());
        // Agreement 1 hides the second line and 2 shows the job detail in it; any other value
        // leaves its visibility unchanged.
        if(agreement==1){
            tv_exam_detail_level.setVisibility(View.GONE);
        }else if(agreement==2){
            tv_exam_detail_level.setVisibility(View.VISIBLE);
            tv_exam_detail_level.setText(examInfoBean.getJob_detail());

        }
    }

    @Override
    public void isPaySuccess(boolean isSuccess, String msg) {

        // Success only re-queries the order; the success screen is opened in requestCompleted once
        // the server marks the order paid.
        if(isSuccess) {
            // 支付成功
            mRequest.getOrderStatus(mOrderId);
            if(mOrderBean!=null){
                JSONObject props = new JSONObject();
                try {
                    props.put("课程名称",mOrderBean.getProduct_name());
                    props.put("订单金额",mOrderBean.getOld_price());
                    props.put("支付金额",mOrderBean.getPrice());
                    // A coupon price of exactly zero is recorded as no coupon.
                    if(mOrderBean.getCoupon_price() == 0.00){
                        props.put("优惠券","无");
                    }else {
                        props.put("优惠券","有");
                    }
                    // Any payment not made through the Alipay box is recorded as WeChat.
                    if (mAliPayCb.isChecked()){
                        props.put("支付方式","支付宝");
                    }else {
                        props.put("支付方式","微信");
                    }
                    // Only orders whose type is not product are tracked, and they are labelled as
                    // courses.
                    if(!"product".equals(mOrderBean.getProduct_type())){
                        props.put("商品类型","课程");
                        StatisticsManager.track(this,"2.10-课程支付成功", props);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 支付失败
            StatisticsManager.track(this, "2.10-课程支付失败");
            ToastManager.showToast(this, "支付失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PaySuccessActivity sets result 200 on back, on home and on going to study, so this
        // screen then closes and passes 200 on to its own caller.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == REQUEST_CODE_SUCCESS) {
            setResult(REQUEST_CODE_SUCCESS);
            finish();
        } else if (requestCode == REQUEST_CODE_COUPON && resultCode == REQUEST_CODE_COUPON) {
            // A coupon may have changed the price, so the order is fetched again and the fields
            // are redrawn.
            mRequest.getOrderStatus(mOrderId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String URLTag) {
        // Responses without a body are ignored.
        if (jsonObject == null) {
            return;
        }
        if ("order_status".equals(URLTag)) {
            OrderStatusResp model = GsonManager.getModel(jsonObject, OrderStatusResp.class);// 更新订单状态model
            if (model != null && model.getResponse_code() == 1) {
                OrderStatusResp.OrderBean orderBean = model.getOrder();
                // A paid order opens the success screen, but the fields below are still filled
                // from the same order.
                if (orderBean.isSuccess()) {//支付成功标志
                    ToastManager.showToast(this, "支付成功");
                    Intent intent = new Intent(OrderDetailActivity.this, PaySuccessActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    startActivityForResult(intent, REQUEST_CODE_SUCCESS);
                }

                mOrderBean = orderBean;

                // 显示课程信息
                if (!"".equals(orderBean.getInvalid_time())) {
                    // 有失效时间，显示限购
                    mXGTv.setVisibility(View.VISIBLE);

                    // Stopping the existing timer before reconfiguring it keeps a single countdown
                    // driving the button.
                    if (mTimerUtil == null) {
                        mTimerUtil = new TimerUtil();
                    } else {
                        mTimerUtil.stop();
                    }

                    // The length is computed by Utils.getSecondsByDateMinusNow from the order's
                    // invalid time; each tick writes the current value into the button text as
                    // seconds.
                    mTimerUtil.setCountdownLength(Utils.getSecondsByDateMinusNow(orderBean.getInvalid_time()));
                    mTimerUtil.setIsCountdown(true);
                    mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
                        @Override
                        public void onTimerTick(long time) {
                            mPayBtn.setText("立即支付(" + time + "s)");

                            // Once the value reaches zero or below, the button is relabelled, made
                            // unclickable and greyed out.
                            if (time <= 0) {
                                mPayBtn.setText("已超时");
                                mPayBtn.setClickable(false);
                                mPayBtn.setBackgroundColor(ContextCompat.getColor(
                                        OrderDetailActivity.this, R.color.login_gray));
                            }
                        }
                    });
                    mTimerUtil.start();
                } else {
                    mXGTv.setVisibility(View.GONE);
                }

                mProductNameTv.setText(orderBean.getProduct_name());
                mPriceTv.setText(orderBean.getOld_price() + "元");
                mOrderNumTv.setText(orderBean.getOrder_num());
                // A coupon price of exactly zero shows 无; any other value is shown after -￥ as a
                // deduction.
                if (orderBean.getCoupon_price() == 0) {
                    mCouponPriceTv.setText("无");
                } else {
                    mCouponPriceTv.setText("-￥" + orderBean.getCoupon_price());
                }
                mPayPriceTv.setText(orderBean.getPrice() + "元");

                // Listeners are set on every response, so each click uses the orderBean from the
                // latest response.
                mCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(OrderDetailActivity.this, CouponListActivity.class);
                        intent.putExtra("order_id", mOrderId);
                        // The original price, not the discounted one, is passed as a string so the
                        // coupon list can judge which coupons apply.
                        intent.putExtra("price", String.valueOf(orderBean.getOld_price()));
                        startActivityForResult(intent, REQUEST_CODE_COUPON);
                    }
                });

                mPayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {



                        // Exam details are required whenever agreement is not 0, and the click is
                        // blocked with a toast until they arrive.
                        if(examInfo==null && agreement!=0){
                            ToastManager.showToast(getApplicationContext(), "请填写报考信息");
                            return;
                        }

                        // Alipay takes precedence; with neither box checked no payment starts, but
                        // the click below is still tracked.
                        if (mAliPayCb.isChecked()) {
                            mPayModel.aliPay(mOrderId, OrderDetailActivity.this);
                        } else if (mWeixinPayCb.isChecked()) {
                            mPayModel.wxPay(mOrderId, OrderDetailActivity.this);
                        }
                        JSONObject props = new JSONObject();
                        try {
                            props.put("课程名称",orderBean.getProduct_name());
                            props.put("订单金额",orderBean.getOld_price());
                            props.put("支付金额",orderBean.getPrice());
                            if(orderBean.getCoupon_price()==0.00){
                                props.put("优惠券","无");
                            }else {
                                props.put("优惠券","有");
                            }
                            if(!"product".equals(orderBean.getProduct_type())){
                                props.put("商品类型","课程");
                                StatisticsManager.track(OrderDetailActivity.this,"2.10-课程订单支付页面-点击支付",props);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is tracked like the back key; the base class still handles the
        // navigation.
        if (item.getItemId() == android.R.id.home) {
            trackReturnToPrevious();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestCompleted(JSONArray response, String URLTag) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String URLTag) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps ticks from updating the button after the activity is destroyed.
        if (mTimerUtil != null) {
            mTimerUtil.stop();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Adding opens the form with only the agreement; editing also passes the current exam info
        // when one exists.
        if (id == R.id.add_exam_info) {
            Intent intent = new Intent(this, ExamInfoActivity.class);
            intent.putExtra("agreement",agreement);
            startActivity(intent);
        } else if (id == R.id.rl_exam_info) {
            Intent intent_ = new Intent(this, ExamInfoActivity.class);
            intent_.putExtra("agreement",agreement);

            if(examInfo!=null) {
                intent_.putExtra("examInfo", examInfo);
            }
            startActivity(intent_);
        }
    }
}
