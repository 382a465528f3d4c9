/*
 * Lets the user withdraw invite-rebate balance to an Alipay account. onCreate reads the saved
 * account and the balance from intent extras before building views, because initView uses that
 * account to choose between a masked saved-account row and blank entry fields. A WithdrawModel is
 * created with this activity as its IWithdrawView, and the IWithdrawView methods here update the
 * notice, show toasts and close the screen. Tapping withdraw validates the input, then either
 * registers a new account together with the amount or applies directly with the saved account. A
 * touch outside the focused EditText hides the soft keyboard.
 */
package com.mitevan.quizbank.common.inviterebate.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.InputFilterUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.iview.IWithdrawView;
import com.mitevan.quizbank.common.inviterebate.model.WithdrawModel;

public class WithdrawActivity extends BaseActivity implements IWithdrawView, View.OnClickListener {

    // View
    private View vHasAlipayInfo;
    private View vRealName;
    private View vAlipayAccount;
    private TextView tvNotice;
    private TextView tvWithdrawPayInfoDetail;
    private LinearLayout llEdit;
    private EditText etAlipayId;
    private EditText etRealName;
    private EditText etFee;

    // Data
    private WithdrawModel mModel;
    private double mTotalFee;
    private String mAlipayAccount;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing total_fee extra gives a balance of 0.0, so every amount then fails the balance
        // check in checkAllEdit. A missing or empty alipay_account puts the screen in new-account
        // mode.
        mAlipayAccount = getIntent().getStringExtra("alipay_account");
        mTotalFee = getIntent().getDoubleExtra("total_fee", 0.0);

        setContentView(R.layout.activity_withdraw);

        initView();
        initData();
    }

    @Override
    public void showEditStatus(boolean canEdit) {
        // When editing is allowed, the edit row is shown so the saved account can be replaced;
        // otherwise it is set to GONE and the notice switches to the other message.
        if (canEdit) {
            llEdit.setVisibility(View.VISIBLE);
            tvNotice.setText(getResources().getString(R.string.invite_withdraw_can_edit));
        } else {
            llEdit.setVisibility(View.GONE);
            tvNotice.setText(getResources().getString(R.string.invite_withdraw_can_not_edit));
        }
    }

    @Override
    public void showWithdrawError() {
        ToastManager.showToast(ContextUtil.getContext(), getResources().getString(R.string.invite_withdraw_error_tip));
    }

    @Override
    public void showWithdrawSuccess() {
        ToastManager.showToast(ContextUtil.getContext(), getResources().getString(R.string.invite_withdraw_success_tip));
        finish();
    }


    /**
     * 初始化
     */

    private void initView() {
        llEdit = (LinearLayout) findViewByid(R.id.ll_withdraw_edit);
        vHasAlipayInfo = findViewByid(R.id.rl_has_alipay_info);
        vRealName = findViewByid(R.id.ll_real_name);
        vAlipayAccount = findViewByid(R.id.ll_alipay_account);
        tvWithdrawPayInfoDetail = (TextView) findViewByid(R.id.tv_withdraw_pay_info_detail);
        tvNotice = (TextView) findViewByid(R.id.tv_notice);
        etAlipayId = (EditText) findViewByid(R.id.et_alipay_id);
        etRealName = (EditText) findViewByid(R.id.et_real_name);
        etFee = (EditText) findViewByid(R.id.et_fee);
        llEdit.setOnClickListener(this);
        findViewByid(R.id.btn_withdraw).setOnClickListener(this);

        // With no saved account, the summary row is hidden and both entry rows are shown. With a
        // saved account, only the starred form of it is shown and the entry rows are hidden.
        if (TextUtils.isEmpty(mAlipayAccount)) {
            vHasAlipayInfo.setVisibility(View.GONE);
            vRealName.setVisibility(View.VISIBLE);
            vAlipayAccount.setVisibility(View.VISIBLE);
        } else {
            vHasAlipayInfo.setVisibility(View.VISIBLE);
            vRealName.setVisibility(View.GONE);
            vAlipayAccount.setVisibility(View.GONE);
            tvWithdrawPayInfoDetail.setText(Utils.getStarString(mAlipayAccount, 3));
        }

        InputFilterUtil.getInstance().filterSpace(etAlipayId, Integer.MAX_VALUE);
        InputFilterUtil.getInstance().filterSpace(etRealName, Integer.MAX_VALUE);
        InputFilterUtil.getInstance().filterSpace(etFee, Integer.MAX_VALUE);
    }

    private void initData() {
        mModel = new WithdrawModel(this, this);
        // Data is fetched only when a saved account exists; in new-account mode nothing is loaded
        // at start.
        if (!TextUtils.isEmpty(mAlipayAccount)) {
            mModel.getData();
        }
    }

    /**
     * 校验数据
     */

    private boolean checkAllEdit() {
        String alipayId = etAlipayId.getText().toString();
        String realName = etRealName.getText().toString();
        String feeStr = etFee.getText().toString();

        // Account and name are required only when there is no saved account, which includes after
        // the edit row has cleared mAlipayAccount.
        if (TextUtils.isEmpty(alipayId) && TextUtils.isEmpty(mAlipayAccount)) {
            ToastManager.showToast(this, "支付宝账号不能为空哟");
            return false;
        }

        if (TextUtils.isEmpty(realName) && TextUtils.isEmpty(mAlipayAccount)) {
            ToastManager.showToast(this, "真实姓名不能为空哟");
            return false;
        }

        if (TextUtils.isEmpty(feeStr)) {
            ToastManager.showToast(this, "提现金额不能为空哟");
            return false;
        }

        // The amount is a whole number, so 199 is rejected by the minimum. Text that does not
        // parse comes back from getFeeEdit as 0 and is rejected the same way.
        int fee = getFeeEdit();

        if (fee < 200) {
            ToastManager.showToast(this, "提现金额不能小于200元哟");
            return false;
        }

        // The int amount is compared with the double balance: with a balance of 350.5, an entry of
        // 350 passes and 351 fails.
        if (fee > mTotalFee) {
            ToastManager.showToast(this, "余额不足，请重新输入提现金额");
            return false;
        }

        return true;
    }

    /**
     * 获取提现金额
     *
     * @return 提现金额
     */

    private Integer getFeeEdit() {
        int fee;

        // A NumberFormatException becomes 0, the same value as the default passed to strToInt, so
        // bad text reads as a zero amount.
        try {
            fee = Utils.strToInt(Utils.getEditTextStr(etFee), 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            fee = 0;
        }

        return fee;
    }

    /**
     * 隐藏软键盘
     *
     * @param token token
     */

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断是否需要隐藏软键盘
     */

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // rectangle in window coordinates. The comparisons are strict, so for a field at left 100
        // with width 200, an x of exactly 100 or 300 counts as outside.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) ||
                    !(event.getY() < bottom);
        }

        // A null focus fails instanceof and lands here, so dispatchTouchEvent never calls
        // getWindowToken on a null view.
        return false;
    }

    /**
     * 触摸面板时判断是否需要隐藏软键盘
     *
     * @param ev ev
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed on to super so
        // the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev))
                hideSoftInput(view.getWindowToken());
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * OnClickListener
     *
     * @param view View
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_withdraw_edit:
                // Clearing mAlipayAccount sends validation and submission down the new-account
                // path for the rest of this screen's life.
                vHasAlipayInfo.setVisibility(View.GONE);
                vRealName.setVisibility(View.VISIBLE);
                vAlipayAccount.setVisibility(View.VISIBLE);
                mAlipayAccount = "";
                break;

            case R.id.btn_withdraw:
                if (!checkAllEdit()) {
                    return;
                }
                showLoading(false);

                int fee = getFeeEdit();

                // With no saved account, the amount is handed over with setWithdraw before
                // updateAlipayInfo sends the trimmed name and account. With a saved account,
                // applyWithdraw submits the amount alone.
                if (TextUtils.isEmpty(mAlipayAccount)) {
                    mModel.setWithdraw(fee);
                    mModel.updateAlipayInfo(etRealName.getText().toString().trim(), etAlipayId.getText().toString().trim());
                } else {
                    mModel.applyWithdraw(fee);
                }
                break;

            default:
                break;
        }
    }
}
