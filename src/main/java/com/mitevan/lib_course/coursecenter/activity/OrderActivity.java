/*
 * OrderActivity is the order confirmation screen: it validates the buyer's details, creates an
 * order, shows the order's price, coupon and payment countdown, and starts payment. onCreate runs
 * initView and then initData, which reads the intent and pre-fills the QQ number and shipping
 * address. For a paid product, an order is created at once and its status fills the price views.
 * For a free product, creation waits for the pay button. The pay button sends the entered details
 * to the server, and when that succeeds the activity checks a group-buy, re-queries a free order,
 * or pays. Later steps arrive as callbacks from the models and request objects, or as EventBus
 * events.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.iviews.ICollectAddressView;
import com.mitevan.lib_course.coursecenter.model.BuyActivityManager;
import com.mitevan.lib_course.coursecenter.model.CheckGroupBuying;
import com.mitevan.lib_course.coursecenter.model.CollectAddressModel;
import com.mitevan.lib_course.coursecenter.netresp.AddressListResp;
import com.mitevan.lib_course.coursecenter.netresp.ExamInfoBean;
import com.mitevan.lib_course.coursecenter.netresp.OrderStatusResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.model.netdata.UserInfoResp;
import com.mitevan.lib_pay.PayListener;
import com.mitevan.lib_pay.PayModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of CRequest (RequestCallback), PayModel (PayListener) and
 * CollectAddressModel (ICollectAddressView), so every network step re-enters this class through
 * one of the overrides below.
 */
public class OrderActivity extends BaseActivity implements RequestCallback, CApiConstants, PayListener, View.OnClickListener, ICollectAddressView, View.OnFocusChangeListener {

    /**
     * Static so that the static nested InviteCodePopDialog can read it when building its text; it
     * holds the value from the intent of the most recently created OrderActivity.
     */
    private static int cashback;
    private LinearLayout buy_course;
    private InviteCodePopDialog inviteCodedialog;
    private QQDialog qqdialog;
    private FragmentManager fragmentManager;
    private Button mPayBtn;
    private View rl_price,mCouponView,alipay_view,wxpay_view;
    private TextView mPriceTv,mCouponPriceTv,mPayPriceTv,valid_pay_period;
    /**
     * qq and mInviteCode are refreshed from the input fields only inside checkInfo, and
     * updateOrderInfo sends them right after that call.
     */
    private String mPaymentType,mAgreementTitle,mAgreementUrl,name,price,qq,mInviteCode;
    private CollectAddressModel mModel;
    private PayModel mPayModel;
    private CheckBox mAliPayCb, mWeixinPayCb;
    private String mOrderId;
    private OrderStatusResp.OrderBean mOrderBean;
    /**
     * agreement controls the exam-info section: 0 hides it and skips the exam-info check, 1 and 2
     * choose how getExamInfo shows the result.
     */
    private int mProductId,mActivityId,mGroupId,agreement;
    private boolean need_address,mIsNeedQQ,mIsNeedInviteCode,mIsFree;
    private ExamInfoBean examInfo;
    private LinearLayout add_address, ll_qq_code, ll_invite_code;
    private LinearLayout add_exam_info;
    private EditText input_qq, invitate_code;
    private CRequest mRequest;
    private RelativeLayout update_address, rl_exam_info;
    private TextView recever_name, recever_phone, recever_address;
    private View v_line_pay, v_line_price;
    /**
     * Starts empty and is set only by updateAddress from the cached user profile, so an empty
     * value is what checkInfo treats as "no address yet".
     */
    private String mAddress = "";
    /**
     * Created on the first order status that has an invalid time, reused on later ones, and
     * stopped in onDestroy.
     */
    private TimerUtil mTimerUtil;
    /**
     * onActivityResult acts on a result only when its result code equals its request code, so a
     * child screen must finish with the same number it was started with.
     */
    private static final int REQUEST_CODE_SUCCESS = 200;
    private static final int REQUEST_CODE_COUPON = 201;
    private static final int REQUEST_CODE_GROUP_BUYING_SUCCESS = 202;
    private TextView top_notice;

    /**
     * 检查填写信息
     */
    private boolean checkInfo(){
        // Reads the inputs here so that every caller of checkInfo leaves qq and mInviteCode
        // current before they are sent.
        qq = input_qq.getText().toString().trim();
        mInviteCode = invitate_code.getText().toString().trim();
        // Checks run in a fixed order: address, then QQ, then exam info. Only the first failure
        // shows a toast, and a return value of true means "stop, input is incomplete".
        if (need_address && TextUtils.isEmpty(mAddress)){
            ToastManager.showToast(getApplicationContext(), "请添加收货地址");
            return true;
        }
        if (mIsNeedQQ){
            if (TextUtils.isEmpty(qq)){
                ToastManager.showToast(getApplicationContext(), "QQ号不能为空");
                return true;
            }else if (!Utils.isQQCorrect(qq)){
                ToastManager.showToast(getApplicationContext(), "请填写正确的QQ号码");
                return true;
            }
        }
        // Exam info is required only when the product has a non-zero agreement; examInfo is filled
        // by the getExamInfo event.
        if (examInfo == null && agreement != 0){
            ToastManager.showToast(getApplicationContext(), "请填写报考信息");
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // The buy-flow registry holds this activity through a WeakReference, so being listed there
        // does not keep a finished screen in memory.
        BuyActivityManager.getInstance().addActivity(new WeakReference<>(this));
        setTitle("确认订单");
        // Registered before initData, which matters because the @Subscribe handlers below update
        // views; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run first: it binds the views and reads need_address and agreement, which
        // initData and updateAddress rely on.
        initView();
        initData();
    }

    private void initData() {
        mProductId = getIntent().getIntExtra("product_id", -1);
        mPaymentType = getIntent().getStringExtra("product_type");
        mIsNeedQQ = getIntent().getBooleanExtra("need_qq", false);
        mIsNeedInviteCode = getIntent().getBooleanExtra("need_invite_code", false);
        name = getIntent().getStringExtra("name");
        price = getIntent().getStringExtra("price");
        mIsFree = getIntent().getBooleanExtra("is_free", false);
        // The invite-code and QQ rows stay visible unless the intent turns them off; a hidden QQ
        // row also turns off the QQ check in checkInfo.
        if (!mIsNeedInviteCode){
            this.ll_invite_code.setVisibility(View.GONE);
        }
        if (!mIsNeedQQ){
            this.ll_qq_code.setVisibility(View.GONE);
        }
        // Each of these three objects reports back to this activity, through callBackOrderid,
        // requestCompleted and isPaySuccess.
        mModel = new CollectAddressModel(this, this);
        mRequest = new CRequest(this, this);
        mPayModel = new PayModel(this);

        if (!need_address){
            add_address.setVisibility(View.GONE);
            update_address.setVisibility(View.GONE);
            top_notice.setVisibility(View.GONE);
        }

        // Calls the EventBus handler directly with code 4097, so the QQ field and address block
        // are filled from the cached profile on first display as well as after later events.
        updateAddress(new EventMsg(4097));
        // The two listeners make the payment checkboxes mutually exclusive; unchecking one does
        // not check the other, so both may end up unchecked.
        mAliPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mWeixinPayCb.setChecked(false);
                }
            }
        });

        mWeixinPayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mAliPayCb.setChecked(false);
                }
            }
        });

        // 设定支付方式默认选项
        String setting = GlobalSettingManager.getDefaultPay(ContextUtil.getContext());
        // performClick toggles the box and fires the listener set just above, which clears the
        // other box. With any other setting value both stay unchecked, and pay() then falls back
        // to type 1.
        if ("alipay".equals(setting))
            mAliPayCb.performClick();
        else if ("wxpay".equals(setting))
            mWeixinPayCb.performClick();
        // A paid order is created straight away so that its price can be shown. A free order is
        // created only from the pay button, after the user's input passes checkInfo.
        if (!mIsFree){
            genOrder();
        }else{
            mPayPriceTv.setText("合计：0元");
            mCouponView.setVisibility(View.GONE);
            alipay_view.setVisibility(View.GONE);
            wxpay_view.setVisibility(View.GONE);
            rl_price.setVisibility(View.GONE);
            v_line_pay.setVisibility(View.GONE);
            v_line_price.setVisibility(View.GONE);
            // This listener covers only the time before an order status arrives; requestCompleted
            // installs a new listener on the same button, replacing it.
            mPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsFree){
                        // Validated here and again in updateOrderInfo after the order id comes
                        // back, so an incomplete form never creates a free order.
                        if (checkInfo()){
                            return;
                        }
                        genOrder();
                    }
                }
            });
        }
    }

    @Override
    public void callBackOrderid(String orderid) {
        // Callback from CollectAddressModel.genOrder. A free order goes straight to sending the
        // user's details; a paid order first loads its status so the price views can be filled.
        mOrderId=orderid;
        if (mIsFree){
            updateOrderInfo();
        }else {
            mRequest.getOrderStatus(orderid);
        }
    }

    private void initView() {
        // Extras such as agreement and need_address are read here rather than in initData because
        // the view setup below and updateAddress depend on them.
        agreement = getIntent().getIntExtra("agreement",0);
        cashback = getIntent().getIntExtra("cashback",0);
        need_address = getIntent().getBooleanExtra("need_address", false);
        mActivityId = getIntent().getIntExtra("activity_id",0);
        mGroupId = getIntent().getIntExtra("group_id",0);
        mAgreementTitle = getIntent().getStringExtra("agreement_title");
        mAgreementUrl = getIntent().getStringExtra("agreement_url");

        add_address = (LinearLayout) findViewByid(R.id.add_address);
        add_address.setOnClickListener(this);
        top_notice = (TextView) findViewByid(R.id.top_notice);
        update_address = (RelativeLayout) findViewByid(R.id.update_address);
        update_address.setOnClickListener(this);
        recever_name = (TextView) findViewByid(R.id.recever_name);
        recever_phone = (TextView) findViewByid(R.id.recever_phone);
        recever_address = (TextView) findViewByid(R.id.recever_address);
        ll_qq_code = (LinearLayout) findViewByid(R.id.ll_qq_code);
        input_qq = (EditText) findViewByid(R.id.input_qq);
        input_qq.setOnFocusChangeListener(this);
        ll_invite_code = (LinearLayout) findViewByid(R.id.ll_invite_code);
        invitate_code = (EditText) findViewByid(R.id.invitate_code);
        invitate_code.setOnFocusChangeListener(this);

        add_exam_info = (LinearLayout) findViewByid(R.id.add_exam_info);
        add_exam_info.setOnClickListener(this);
        alipay_view = findViewByid(R.id.alipay_view);
        wxpay_view = findViewByid(R.id.wxpay_view);
        rl_price = findViewByid(R.id.rl_price);
        v_line_pay = findViewById(R.id.v_line_pay);
        v_line_price = findViewByid(R.id.v_line_price);
        mCouponPriceTv = (TextView) findViewById(R.id.coupon_price);
        mPriceTv = (TextView) findViewById(R.id.product_price);
        mPayPriceTv = (TextView) findViewById(R.id.pay_price);
        mCouponView = findViewById(R.id.coupon_view);
        mAliPayCb = (CheckBox) findViewById(R.id.ali_checkbox);
        mWeixinPayCb=(CheckBox) findViewById(R.id.wx_checkbox);
        mPayBtn=(Button)findViewById(R.id.pay_btn);
        rl_exam_info = (RelativeLayout) findViewByid(R.id.rl_exam_info);
        rl_exam_info.setOnClickListener(this);
        // The exam-info entry starts visible and is hidden only when agreement is 0. The filled-in
        // summary row stays in the layout's state until getExamInfo reveals it.
        add_exam_info.setVisibility(View.VISIBLE);
        if (agreement == 0){
            add_exam_info.setVisibility(View.GONE);
            rl_exam_info.setVisibility(View.GONE);
        }

        findViewByid(R.id.qq_invoice_code_notice).setOnClickListener(this);
        findViewByid(R.id.invoice_code_notice).setOnClickListener(this);
        valid_pay_period = (TextView) findViewByid(R.id.valid_pay_period);
        buy_course = (LinearLayout) findViewByid(R.id.buy_course);

    }



    @Override
    public void callPay() {
        pay();
    }

    /**
     * 发起支付请求
     */
    private void pay() {
        // Type 0 means WeChat is checked; any other state, including neither box checked, sends
        // type 1.
        int type = 0;
        if (!mWeixinPayCb.isChecked()) {
            type = 1;
        }
        // PayModel checks that the order can be paid before paying and reports the result through
        // isPaySuccess on this listener.
        mPayModel.isOrderCanPay(type,mOrderId, this);
    }

    private void showInviteCodePop(){
        // The fragment manager and the dialog are created lazily once and then reused, so repeated
        // taps show the same DialogFragment instance.
        if (fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }
        if (inviteCodedialog == null){
            inviteCodedialog = new InviteCodePopDialog();
            fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        inviteCodedialog.show(fragmentManager, "Invite");

    }

    private void showQQPop(){
        if (fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }
        if (qqdialog == null){
            qqdialog = new QQDialog();
            fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        qqdialog.show(fragmentManager, "Invite");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
        }
    }

    @Override
    public void showErrorDialog(CheckGroupBuying checkGroupBuying) {
        // With no server message there is nothing to use as the title, so no dialog is shown.
        if (checkGroupBuying == null || checkGroupBuying.getResponse_msg() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请参与其他拼团或发起拼团")
                .setTitle(checkGroupBuying.getResponse_msg())
                .setPositiveButton("知道了",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acknowledging the dialog closes the order screen, because the chosen
                        // group-buy cannot be joined.
                        finish();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void showPickerData(AddressListResp resp) {
    }

    @Override
    public void updateAddressSuccess() {
    }

    @Subscribe
    public void getExamInfo(ExamInfoBean info){
        // Posted by ExamInfoActivity through EventBus; storing it here is what lets checkInfo pass
        // and lets the edit entry pass it back for editing.
        examInfo = info;
        add_exam_info.setVisibility(View.GONE);
        rl_exam_info.setVisibility(View.VISIBLE);
        TextView exam_content = (TextView) findViewByid(R.id.exam_name);
        TextView exam_address = (TextView) findViewByid(R.id.exam_address);
        exam_content.setText(info.getName());
        // agreement 1 shows only the name, and 2 also shows the job detail; for other values the
        // address view keeps its previous visibility.
        if (agreement == 1){
            exam_address.setVisibility(View.GONE);
        }else if (agreement == 2){
            exam_address.setVisibility(View.VISIBLE);
            exam_address.setText(info.getJob_detail());
        }
    }

    @Subscribe
    public void updateAddress(EventMsg eventMsg){
        // Only event code 4097 is handled; every other EventMsg reaching this subscriber is
        // ignored.
        if (4097 == eventMsg.getCode()) {
            UserInfoResp resp = LoginModel.getUserInfoRespM();
            // A missing profile or a response code other than 1 leaves the fields untouched, so
            // the address stays empty and checkInfo will ask for one.
            if (resp == null || resp.getResponse_code() != 1) {
                return;
            }
            String qq = resp.getUser().getQq();
            if (qq != null && !TextUtils.isEmpty(qq)){
                input_qq.setText(qq);
            }
            if (need_address){
                String addr = resp.getUser().getAddress();
                if (addr != null && !"".equals(addr)){
                    mAddress = addr;
                    add_address.setVisibility(View.GONE);
                    update_address.setVisibility(View.VISIBLE);
                    // The stored address has six parts joined by "::". For example
                    // "P::C::D::Street::Name::Phone" shows "P" to "Street" as the address, "Name"
                    // as the receiver and "Phone" as the phone.
                    String[] address = addr.split("::");
                    // With any other number of parts the filled block is still shown and mAddress
                    // is still set, but its text views keep their previous content.
                    if (address.length == 6){
                        recever_address.setText("收货地址：" + address[0] + address[1] + address[2] + address[3]);
                        recever_name.setText("收货人：" + address[4]);
                        recever_phone.setText(address[5]);
                    }
                }else{
                    add_address.setVisibility(View.VISIBLE);
                    update_address.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void genOrder() {
        // The empty string is passed as the fourth argument; the model answers through
        // callBackOrderid with the new order id.
        mModel.genOrder(mPaymentType, mProductId,mAddress,"", mActivityId, mGroupId);
    }

    @Override
    public void isPaySuccess(boolean isSuccess, String message) {
        if (isSuccess) {
            // 支付成功再次请求订单状态
            mRequest.getOrderStatus(mOrderId);

            // The order status was requested again just above, but mOrderBean still holds the
            // previously loaded order, which is what gets tracked here.
            if(mOrderBean != null){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("课程名称",mOrderBean.getProduct_name());
                    jsonObject.put("订单金额",mOrderBean.getOld_price());
                    jsonObject.put("支付金额",mOrderBean.getPrice());
                    if (mOrderBean.getCoupon_price() == 0) {
                        jsonObject.put("优惠券", "无");
                    } else {
                        jsonObject.put("优惠券", "有");
                    }
                    // The payment method is read from the checkbox state at callback time, using
                    // the same rule as pay(): not WeChat means Alipay.
                    if (!mWeixinPayCb.isChecked()){
                        jsonObject.put("支付方式", "支付宝");
                    }else{
                        jsonObject.put("支付方式", "微信");
                    }
                    // Only non-"product" orders are reported as courses; for "product" orders the
                    // properties are built but never sent.
                    if (!"product".equals(mOrderBean.getProduct_type())){
                        jsonObject.put("商品类型", "课程");
                        StatisticsManager.track(this, "2.10-课程支付成功", jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            StatisticsManager.track(this, "2.10-课程支付失败");

            // Posted to the UI thread so the toast is shown there, whichever thread delivers the
            // pay callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToast(OrderActivity.this, "支付失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Adding and editing an address open the same screen; the new address comes back through
        // the 4097 EventMsg handled by updateAddress.
        if (id == R.id.add_address || id == R.id.update_address) {
            Intent intent = new Intent(this, AddressActivity.class);
            startActivity(intent);
        } else if (id == R.id.add_exam_info) {
            startExamInfoActivity(false);
        } else if (id == R.id.rl_exam_info) {
            startExamInfoActivity(true);
        } else if (id == R.id.invoice_code_notice) {
            showInviteCodePop();
        } else if (id == R.id.qq_invoice_code_notice) {
            showQQPop();
        }
    }

    private void startExamInfoActivity(boolean isEdit){
        Intent intent = new Intent(this, ExamInfoActivity.class);
        intent.putExtra("agreement", agreement);
        intent.putExtra("need_address", need_address);
        intent.putExtra("agreement_url", mAgreementUrl);
        intent.putExtra("agreement_title", mAgreementTitle);
        // The current exam info is passed only when editing and only if one exists, so the add
        // entry always opens an empty form.
        if (isEdit && examInfo != null){
            intent.putExtra("examInfo", examInfo);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the countdown keeps its tick listener from updating the views of a destroyed
        // activity.
        if (mTimerUtil != null){
            mTimerUtil.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    private void updateOrderInfo() {
        // checkInfo both validates and refreshes qq and mInviteCode, so it must run before they
        // are sent below.
        if (checkInfo()){
            return;
        }
        mModel.updateOrderInfo(mOrderId, mAddress, qq, mInviteCode);
    }

    @Override
    public void updateOrderInfoSuccess(JSONObject jsonObject){
        try {
            // Response code 8012 means the server rejected the exam info; the flow stops here and
            // the user fixes it and taps pay again.
            if (jsonObject.getInt("response_code") == 8012){
                ToastManager.showToast(this, "报考信息错误，请重新填写");
            }else{
                // Saves the QQ just sent into the cached profile, so the next updateAddress
                // pre-fill shows it.
                UserInfoModel model = LoginModel.getUserInfoRespM().getUser();
                model.setQq(qq);
                LoginModel.updateUserInfo(model);

                // A non-zero activity id means a group-buy, which is checked first; its outcome
                // comes back through showErrorDialog or callPay rather than continuing here.
                if (mActivityId != 0) {
                    // 检测团购团是否可以参与
                    mModel.checkGroupBuyingSts(mGroupId, mProductId, mActivityId);
                } else {
                    // A free order needs no payment, so its status is reloaded to reach the
                    // success handling in requestCompleted.
                    if (mIsFree){
                        mRequest.getOrderStatus(mOrderId);
                    }else{
                        pay();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String tag) {
        // A null body, an unknown tag or a response code other than 1 changes nothing on screen.
        if (jsonObject == null) {
            return;
        }
        if ("order_status".equals(tag)) {
            OrderStatusResp orderStatusResp = GsonManager.getModel(jsonObject, OrderStatusResp.class);
            if (orderStatusResp != null && orderStatusResp.getResponse_code() == 1) {
                final OrderStatusResp.OrderBean orderBean = orderStatusResp.getOrder();
                // A paid order opens the success screen through the model; the price views below
                // are still updated for it.
                if (orderBean.isSuccess()) {
                    // 支付成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showToast(OrderActivity.this, "支付成功");
                        }
                    });
                    mModel.showPaySuccessActivity();
                }

                // Kept for isPaySuccess and trackOrderPrice, which report the order's prices after
                // this method returns.
                mOrderBean = orderBean;

                // An empty invalid time hides the countdown block. Any other value, null included,
                // starts a countdown of valid_order_period seconds.
                if (!"".equals(orderBean.getInvalid_time())) {
                    buy_course.setVisibility(View.VISIBLE);
                    // A repeated status response, for example after choosing a coupon, stops the
                    // running timer and restarts the same one, so only one countdown ticks.
                    if (mTimerUtil == null) {
                        mTimerUtil = new TimerUtil();
                    } else {
                        mTimerUtil.stop();
                    }

                    mTimerUtil.setCountdownLength(orderBean.getValid_order_period());
                    mTimerUtil.setIsCountdown(true);
                    mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
                        @Override
                        public void onTimerTick(long timeSeconds) {
                            // The span colours the part between the leading "请在" and the trailing
                            // "支付". For 45 seconds the text "请在45s内支付" has 8 characters, so the
                            // colour covers indices 2 to 6, the text "45s内".
                            String validPayPeriod = "请在" + timeSeconds + "s内支付";
                            SpannableString string = new SpannableString(validPayPeriod);
                            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                                            OrderActivity.this, R.color.opencourse_btn_bg))
                                    , 2, validPayPeriod.length() - 2,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            valid_pay_period.setText(string);
                            // At zero the pay button is made unclickable and grey; nothing here
                            // re-enables it except a later status response that restarts the
                            // timer.
                            if (timeSeconds <= 0) {
                                mPayBtn.setText("已超时");
                                mPayBtn.setClickable(false);
                                mPayBtn.setBackgroundColor(ContextCompat.getColor(OrderActivity.this, R.color.login_gray));
                            }
                        }
                    });
                    mTimerUtil.start();
                } else {
                    buy_course.setVisibility(View.GONE);
                }
                mPriceTv.setText(orderBean.getOld_price() + "元");
                // A coupon price of 0 is shown as "无" (none); any other value is shown as a
                // negative amount.
                if (orderBean.getCoupon_price() == 0){
                    mCouponPriceTv.setText("无");
                }else {
                    mCouponPriceTv.setText("-￥" + orderBean.getCoupon_price());
                }
                mPayPriceTv.setText("合计：" + orderBean.getPrice() + "元");
                // The coupon list gets the order id and the original price, and a result code of
                // REQUEST_CODE_COUPON reloads this order's status in onActivityResult.
                mCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderActivity.this, CouponListActivity.class);
                        intent.putExtra("order_id", mOrderId);
                        intent.putExtra("price", String.valueOf(orderBean.getOld_price()));
                        startActivityForResult(intent, REQUEST_CODE_COUPON);
                    }
                });
                // Replaces any earlier pay-button listener, including the free-order one. Each tap
                // sends the order details and records a click event, even when checkInfo stops the
                // flow.
                mPayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment itself starts only later, in updateOrderInfoSuccess, once the
                        // server accepts the details.
                        updateOrderInfo();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("课程名称",orderBean.getProduct_name());
                            jsonObject.put("订单金额", orderBean.getOld_price());
                            jsonObject.put("支付金额", orderBean.getPrice());
                            if (orderBean.getCoupon_price() == 0) {
                                jsonObject.put("优惠券", "无");
                            } else {
                                jsonObject.put("优惠券", "有");
                            }
                            if (!"product".equals(orderBean.getProduct_type())){
                                jsonObject.put("商品类型", "课程");
                                StatisticsManager.track(OrderActivity.this, "2.10-课程订单支付页面-点击支付", jsonObject);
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
    public void requestCompleted(JSONArray jsonArray, String tag) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
    }

    @Override
    public void onBackPressed() {
        trackOrderPrice();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            trackOrderPrice();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching success result also passes the success code to the screen that started this
        // one, and then closes this one.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == REQUEST_CODE_SUCCESS) {
            setResult(REQUEST_CODE_SUCCESS);
            finish();
        } else if (requestCode == REQUEST_CODE_COUPON && resultCode == REQUEST_CODE_COUPON) {
            // A coupon was chosen, so the order is re-queried and requestCompleted redraws the
            // prices and restarts the countdown.
            mRequest.getOrderStatus(mOrderId);
        } else if (requestCode == REQUEST_CODE_GROUP_BUYING_SUCCESS && resultCode == REQUEST_CODE_GROUP_BUYING_SUCCESS) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void trackOrderPrice() {
        JSONObject jsonObject = new JSONObject();
        // Nothing is recorded until an order status has been loaded, because only then is
        // mOrderBean set.
        if (mOrderBean != null) {
            try {
                jsonObject.put("订单金额", mOrderBean.getPrice());
                StatisticsManager.track(this, "2.12-个人信息", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static nested DialogFragment with no constructor arguments, so the system can recreate it;
     * its text depends only on the static cashback field.
     */
    @SuppressLint("ValidFragment")
    public static class InviteCodePopDialog extends DialogFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.invite_code_notice, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText("邀请码说明");
            TextView tvConfirm = (TextView) view.findViewById(R.id.confirm_tv);
            TextView tvText = (TextView) view.findViewById(R.id.invite_code_notice_tv);
            // The notice says a referrer's valid invite code earns them the cashback amount, in
            // yuan, as read from the intent.
            String s = "本课程支持邀请码购买，填写推荐人有效的邀请码可" +
                    "以为其返现" + cashback + "元";
            tvText.setText(s);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Reuses the invite-code notice layout with a different title and text, explaining that the QQ
     * number is used to contact the buyer.
     */
    @SuppressLint("ValidFragment")
    public static class QQDialog extends DialogFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.invite_code_notice, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText("QQ号说明");
            TextView tvConfirm = (TextView) view.findViewById(R.id.confirm_tv);
            TextView tvText = (TextView) view.findViewById(R.id.invite_code_notice_tv);
            String s = "请填写一个我们可以联系到您的QQ号";
            tvText.setText(s);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return view;
        }
    }
}
