/*
 * Collects the shipping address, plus an optional QQ number and invite code, that the screen needs
 * before it creates an order for a product. Intent extras decide which optional sections are
 * shown. initData requests the province list and prefills the form from stored user info, then
 * chains the pickers so that picking a province fetches its cities and picking a city fetches its
 * districts. Tapping a field opens its picker only when that picker already has items. Next
 * validates and saves the address, then either creates the order at once or, when an invite code
 * is typed, asks the model to validate the code first.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.iviews.ICollectAddressView;
import com.mitevan.lib_course.coursecenter.model.CheckGroupBuying;
import com.mitevan.lib_course.coursecenter.model.CollectAddressModel;
import com.mitevan.lib_course.coursecenter.netresp.AddressListResp;
import com.mitevan.lib_course.customview.OnItemPickListener;
import com.mitevan.lib_course.customview.SinglePicker;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserInfoResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写地址页
 */
public class CollectAddressActivity extends BaseActivity implements ICollectAddressView {

    private EditText mUserNameTv;
    private TextView mProvinceTv;
    private TextView mCityTv;
    private TextView mDistrictTv;
    private EditText mDetailAddressEt;
    private EditText mMobileNumEt;
    private EditText mQQEt;
    private EditText mInviteCodeEt;
    private Button mNextBtn;
    private int mProductId;
    private String mPaymentType;
    private SinglePicker mProvincePicker;
    private SinglePicker mCityPicker;
    private SinglePicker mDistrictPicker;
    /**
     * Passed to every picker that getPicker builds; the real items arrive through setItems in
     * showPickerData.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * When a screen started with this code returns it as its result, this screen passes 200 back
     * to its caller and closes.
     */
    private static final int REQUEST_CODE_SUCCESS = 200;
    private CollectAddressModel mModel;
    /**
     * Set by updateUserData and read by genOrder, so the address must pass validation before an
     * order can carry it.
     */
    private String mAddress;
    private View mNeedQQView;
    private View mNeedInviteCodeView;
    /**
     * Read from the need_qq extra, default false. It controls whether the QQ section is shown and
     * whether QQ is checked and saved.
     */
    private boolean mIsNeedQQ;
    /**
     * Read from the need_invite_code extra, default false; it only controls whether the invite
     * section is shown.
     */
    private boolean mIsNeedInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_address);
        setTitle("确认收货地址");

        mProductId = getIntent().getIntExtra("product_id", -1);
        mPaymentType = getIntent().getStringExtra("product_type");
        mIsNeedQQ = getIntent().getBooleanExtra("need_qq", false);
        mIsNeedInviteCode = getIntent().getBooleanExtra("need_invite_code", false);

        // The flags above must be read before initView runs, because it hides sections based on
        // them.
        initView();
        initData();
    }

    private void initView() {
        mUserNameTv = (EditText) findViewById(R.id.user_name_et);
        mProvinceTv = (TextView) findViewById(R.id.province_tv);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mDistrictTv = (TextView) findViewById(R.id.district_tv);
        mDetailAddressEt = (EditText) findViewById(R.id.detail_address_et);
        mMobileNumEt = (EditText) findViewById(R.id.mobile_num_et);
        mQQEt = (EditText) findViewById(R.id.qq_et);
        mInviteCodeEt = (EditText) findViewById(R.id.invite_code_et);
        mNextBtn = (Button) findViewById(R.id.next_btn);
        mNeedQQView = findViewById(R.id.need_qq_view);
        mNeedInviteCodeView = findViewById(R.id.need_invite_code_view);

        // GONE also removes the hidden section's space from the layout.
        if (! mIsNeedQQ) {
            mNeedQQView.setVisibility(View.GONE);
        }

        if (! mIsNeedInviteCode) {
            mNeedInviteCodeView.setVisibility(View.GONE);
        }
    }

    private SinglePicker getPicker() {
        SinglePicker picker = new SinglePicker<>(this, mList);
        picker.setCancelText("取消");
        picker.setSubmitText("确认");
        picker.setLineColor(ContextCompat.getColor(this, R.color.grade_tag));
        picker.setItemWidth(Utils.getWindowWidth(this));
        picker.setSelectedTextColor(ContextCompat.getColor(this, R.color.grade_tag));
        return picker;
    }

    private void initData() {
        mModel = new CollectAddressModel(this, this);
        // The province reply only loads the picker; it opens when the province field is tapped.
        mModel.getAddressData("province", "");
        mProvincePicker = getPicker();
        mCityPicker = getPicker();
        mDistrictPicker = getPicker();
        UserInfoResp userInfoResp = LoginModel.getUserInfoRespM();
        if (userInfoResp != null && userInfoResp.getResponse_code() == 1) {
            // QQ is prefilled whenever the user info is valid, even when the QQ section is hidden.
            mQQEt.setText(userInfoResp.getUser().getQq());
            String address = userInfoResp.getUser().getAddress();
            if (address != null && !"".equals(address)) {
                // Same six-part layout that updateUserData writes; any other count leaves the
                // address fields as they are.
                String[] str = address.split("::");
                if (str.length == 6) {
                    mProvinceTv.setText(str[0]);
                    mCityTv.setText(str[1]);
                    mDistrictTv.setText(str[2]);
                    mDetailAddressEt.setText(str[3]);
                    mUserNameTv.setText(str[4]);
                    mMobileNumEt.setText(str[5]);
                }
            }
        }
        mProvincePicker.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                // Picking a province fetches its cities right away, but the list opens only when
                // the city field is tapped. The city and district text is reset, so they must be
                // picked again for the new province.
                mProvinceTv.setText("" + item);
                mCityTv.setText("请选择");
                mDistrictTv.setText("请选择");
                mCityPicker.removeAllItems();
                mDistrictPicker.removeAllItems();
                mModel.getAddressData("city", "" + item);

            }
        });
           mCityPicker.setOnItemPickListener(new OnItemPickListener() {
                    @Override
                    public void onItemPicked(int index, Object item) {
                        // A new city makes the old districts stale, so they are cleared and the
                        // districts for this city are requested. The reply preselects the first
                        // entry without opening the picker.
                        mCityTv.setText("" + item);
                        mDistrictTv.setText("请选择");
                        mDistrictPicker.removeAllItems();
                        mModel.getAddressData("country", "" + item);

                    }
                });
        mDistrictPicker.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                mDistrictTv.setText("" + item);
            }
        });
        mProvinceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mProvincePicker.getItemSize() != 0) {
                    mProvincePicker.show();
                }
            }
        });
        mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays closed until a province pick has brought back its cities; prefilled text
                // alone does not fill this picker.
                if (mCityPicker.getItemSize() != 0) {
                    mCityPicker.show();
                }
            }
        });
        mDistrictTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDistrictPicker.getItemSize() != 0) {
                    mDistrictPicker.show();
                }
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps count only when ClickManager reports clickable, and the order step runs
                // only after updateUserData passes.
                if (ClickManager.getInstance().clickable()) {
                    if (updateUserData()) {
                        String inviteCode = mInviteCodeEt.getText().toString();
                        // With no invite code the order is created at once and the click is
                        // tracked. Otherwise the model checks the code first, and no order is
                        // created here.
                        if ("".equals(inviteCode)) {
                            genOrder();
                            StatisticsManager.track(CollectAddressActivity.this,"2.10-课程详情页-资料填写-点击下一步");
                        } else {
                            mModel.validateInviteCode(inviteCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false with a toast at the first bad field. On success it stores mAddress, sends it
     * to the model with the QQ number when QQ is required (or an empty string otherwise), and
     * returns true.
     */
    private boolean updateUserData() {
        String userName = mUserNameTv.getText().toString();
        String province = mProvinceTv.getText().toString();
        String city = mCityTv.getText().toString();
        String district = mDistrictTv.getText().toString();
        String detail = mDetailAddressEt.getText().toString();
        String mobileNum = mMobileNumEt.getText().toString();
        String qq = mQQEt.getText().toString();
        if ("".equals(userName)) {
            ToastManager.showToast(this, "请填写收货姓名");
            return false;
        }
        // Picker fields fail while they still show the placeholder "请选择", not when they are empty.
        if ("请选择".equals(province)) {
            ToastManager.showToast(this, "请选择省份");
            return false;
        }
        if ("请选择".equals(city)) {
            ToastManager.showToast(this, "请选择城市");
            return false;
        }
        if ("请选择".equals(district)) {
            ToastManager.showToast(this, "请选择区");
            return false;
        }
        if ("".equals(detail)) {
            ToastManager.showToast(this, "请填写详细地址");
            return false;
        }
        if ("".equals(mobileNum) || !Utils.isMobile(mobileNum)) {
            ToastManager.showToast(this, "请填写正确的手机号码");
            return false;
        }
        // QQ is checked only when it is required, first for emptiness and then with
        // Utils.isQQCorrect, so each failure gets its own message.
        if (mIsNeedQQ && "".equals(qq)) {
            ToastManager.showToast(this, "请填写QQ号码");
            return false;
        }
        if (mIsNeedQQ && !Utils.isQQCorrect(qq)) {
            ToastManager.showToast(this, "请填写正确的QQ号码");
            return false;
        }
        // Replacement characters are stripped from the name before it is joined.
        userName = userName.replace("\ufffd", "");
        // The order must match the split in initData: province, city, district, detail, name,
        // mobile.
        mAddress = province + "::" + city + "::" + district + "::" + detail + "::" + userName + "::" + mobileNum;
        if (mIsNeedQQ) {
            mModel.updateUserInfo(mAddress, qq);
        } else {
            mModel.updateUserInfo(mAddress, "");
        }
        return true;
    }

    @Override
    public void genOrder() {
        // Sends the mAddress stored by the last successful updateUserData and the current text of
        // the invite field; the last two arguments are fixed at 0.
        mModel.genOrder(mPaymentType, mProductId, mAddress, mInviteCodeEt.getText().toString(), 0, 0);
    }

    @Override
    public void showErrorDialog(CheckGroupBuying checkGroupBuying) {

    }

    @Override
    public void updateAddressSuccess() {

    }

    @Override
    public void showPickerData(AddressListResp resp) {
        if (resp.getList() == null) {
            return;
        }
        if ("province".equals(resp.getType())) {
            mProvincePicker.setItems(resp.getList());
        } else if ("city".equals(resp.getType())) {
            mCityPicker.setItems(resp.getList());
            // Loads the cities and preselects the first one; the picker opens only when the city
            // field is tapped.
            mCityPicker.setSelectedIndex(0);
        } else if ("country".equals(resp.getType())) {
            mDistrictPicker.setItems(resp.getList());
            mDistrictPicker.setSelectedIndex(0);
        }
    }

    @Override
    public void updateOrderInfoSuccess(JSONObject jsonObject) {

    }

    @Override
    public void callPay() {

    }

    @Override
    public void callBackOrderid(String orderId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The success code 200 is passed up to this screen's caller, and this screen closes.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == REQUEST_CODE_SUCCESS) {
            setResult(REQUEST_CODE_SUCCESS);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button is tracked like the back key before the base class handles it.
        if (item.getItemId() == android.R.id.home) {
            trackBackClick();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        trackBackClick();
        super.onBackPressed();
    }

    /**
     * Sends a back event with the course name and price from the starting intent; if a put throws
     * JSONException, the trace is printed and no event is sent.
     */
    private void trackBackClick() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("课程名称", getIntent().getStringExtra("name"));
            jsonObject.put("订单金额", getIntent().getStringExtra("price"));
            StatisticsManager.track(this, "2.10-资料填写页-返回上一页", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
