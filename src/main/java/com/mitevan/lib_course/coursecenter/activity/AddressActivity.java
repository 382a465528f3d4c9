/*
 * Collects a shipping address for the signed-in user and saves it through CollectAddressModel,
 * then closes once the save is confirmed. onCreate reads the intent and binds the views, then
 * initData requests the province list, builds three pickers and prefills the form from the stored
 * address. Cities and districts are fetched on demand: tapping a field sends a request keyed by
 * the name picked one level up, and showPickerData fills and opens the matching picker when the
 * reply arrives. Next validates the form, joins the six fields into one "::"-separated string and
 * sends it, and updateAddressSuccess then posts an event and finishes.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.EventMsg;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ICollectAddressView for its model; only showPickerData and updateAddressSuccess do
 * any work here, and the other callbacks are empty.
 */
public class AddressActivity extends BaseActivity implements ICollectAddressView {

    private EditText mUserNameTv;
    private TextView mProvinceTv;
    private TextView mCityTv;
    private TextView mDistrictTv;
    private EditText mDetailAddressEt;
    private EditText mMobileNumEt;
    private Button mNextBtn;
    private int mProductId;
    private String mPaymentType;
    private SinglePicker mProvincePicker;
    private SinglePicker mCityPicker;
    private SinglePicker mDistrictPicker;
    /**
     * Passed to every picker that getPicker builds; the real items reach the pickers later through
     * setItems in showPickerData.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Used as both request code and result code in onActivityResult; when both are 200, this
     * screen reports success to its caller and closes.
     */
    private static final int REQUEST_CODE_SUCCESS = 200;
    private CollectAddressModel mModel;
    private String mAddress;
    /**
     * Set only by the province picker, never from the prefilled text. It keys the city request,
     * and while it is empty a tap on the city field shows a toast instead.
     */
    private String provinceNmae = "";
    /**
     * Set by the city picker and cleared when a new province is picked; while it is empty the
     * district lookup is blocked with a toast.
     */
    private String cityNmae = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("确认收货地址");

        // Falls back to -1 when the caller passes no product id.
        mProductId = getIntent().getIntExtra("product_id", -1);
        mPaymentType = getIntent().getStringExtra("product_type");

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mUserNameTv = (EditText) findViewById(R.id.user_name_et);
        mProvinceTv = (TextView) findViewById(R.id.province_tv);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mDistrictTv = (TextView) findViewById(R.id.district_tv);
        mDetailAddressEt = (EditText) findViewById(R.id.detail_address_et);
        mMobileNumEt = (EditText) findViewById(R.id.mobile_num_et);
        mNextBtn = (Button) findViewById(R.id.next_btn);
    }

    /**
     * Builds one styled picker over mList, as wide as the window; it is called three times so that
     * each level has its own picker and listener.
     */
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
        // The reply goes to showPickerData, which only loads the province list; that picker opens
        // on a tap.
        mModel.getAddressData("province", "");
        mProvincePicker = getPicker();
        mCityPicker = getPicker();
        mDistrictPicker = getPicker();
        // The form is prefilled only when stored user info exists and its response code is 1.
        UserInfoResp userInfoResp = LoginModel.getUserInfoRespM();
        if (userInfoResp != null && userInfoResp.getResponse_code() == 1) {
            String address = userInfoResp.getUser().getAddress();
            if (address != null && !"".equals(address)) {
                // Reads back the layout that updateUserData writes,
                // province::city::district::detail::name::mobile; e.g. "A::B::C::D::E::F" splits
                // into six parts, and any other count leaves the form untouched.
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
                mProvinceTv.setText("" + item);
                provinceNmae = "" + item;
                // The old cities belong to the previous province, so the list is emptied and both
                // lower fields go back to the placeholder that updateUserData rejects.
                mCityPicker.removeAllItems();
                mCityTv.setText("请选择");
                mDistrictTv.setText("请选择");
                cityNmae = "";

            }
        });
            mCityPicker.setOnItemPickListener(new OnItemPickListener() {
                    @Override
                    public void onItemPicked(int index, Object item) {
                        // cityNmae keys the district lookup. The district text is reset to "请选择" here.
                        mCityTv.setText("" + item);
                        mDistrictTv.setText("请选择");
                        mDistrictPicker.removeAllItems();
                        cityNmae = "" + item;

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
                // Does nothing until the province reply has filled the picker.
                if (mProvincePicker.getItemSize() != 0) {
                    mProvincePicker.show();
                }
            }
        });
        mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(provinceNmae)) {
                    ToastManager.showToast(AddressActivity.this, "请选择省份");
                    return;
                }
                // Uses the three-argument form with this activity; the city picker opens from
                // showPickerData only if the reply has items.
                mModel.getAddressData(AddressActivity.this, "city", provinceNmae);

            }
        });
        mDistrictTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(cityNmae)) {
                    ToastManager.showToast(AddressActivity.this, "请选择城市");
                    return;
                }
                // Districts are requested with the type "country", which is the type that
                // showPickerData matches for the district picker.
                mModel.getAddressData(AddressActivity.this, "country", cityNmae);

            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps that ClickManager reports as clickable reach updateUserData.
                if (ClickManager.getInstance().clickable()) {
                    updateUserData();
                }
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first failure with a toast and false. On
     * success it sends the joined address and returns true; the screen closes later, in
     * updateAddressSuccess.
     */
    private boolean updateUserData() {
        String userName = mUserNameTv.getText().toString();
        String province = mProvinceTv.getText().toString();
        String city = mCityTv.getText().toString();
        String district = mDistrictTv.getText().toString();
        String detail = mDetailAddressEt.getText().toString();
        String mobileNum = mMobileNumEt.getText().toString();
        if ("".equals(userName)) {
            ToastManager.showToast(this, "请填写收货姓名");
            return false;
        }
        // Picker fields are compared with the placeholder "请选择" rather than tested for emptiness,
        // so a field that still shows the placeholder fails.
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
        userName = userName.replace("\ufffd", "");
        // The order must match the split in initData, which reads parts 0 to 5 back into the same
        // fields; the QQ argument is sent empty from this screen.
        mAddress = province + "::" + city + "::" + district + "::" + detail + "::" + userName + "::" + mobileNum;
        StatisticsManager.track(AddressActivity.this,"2.12-填写收货地址");
        mModel.updateUserInfo(mAddress, "");
        return true;
    }

    @Override
    public void genOrder() {

    }

    @Override
    public void showErrorDialog(CheckGroupBuying checkGroupBuying) {

    }

    @Override
    public void updateAddressSuccess() {
        // Posted only from this success callback, so EventBus subscribers receive it after the
        // model reports the address saved and before the screen closes.
        EventBus.getDefault().post(new EventMsg(4097));
        finish();
    }

    @Override
    public void showPickerData(AddressListResp resp) {
        // A reply with no list is ignored, and the picker keeps its current items.
        if (resp.getList() == null) {
            return;
        }
        // Province lists are only loaded. City and district lists open at once because they arrive
        // in answer to a tap.
        if ("province".equals(resp.getType())) {
            mProvincePicker.setItems(resp.getList());
        } else if ("city".equals(resp.getType())) {
            mCityPicker.setItems(resp.getList());
            if (mCityPicker.getItemSize() != 0) {
                mCityPicker.show();
            }
        } else if ("country".equals(resp.getType())) {
            mDistrictPicker.setItems(resp.getList());
            if (mDistrictPicker.getItemSize() != 0) {
                mDistrictPicker.show();
            }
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
        // A screen started with code 200 that returns 200 makes this screen return 200 to its own
        // caller and close.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == REQUEST_CODE_SUCCESS) {
            setResult(REQUEST_CODE_SUCCESS);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button is tracked the same way as the back key, then handled by the base
        // class.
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
     * Sends a back event with the course name and price from the starting intent. If a put throws
     * JSONException, the stack trace is printed and no event is sent.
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
