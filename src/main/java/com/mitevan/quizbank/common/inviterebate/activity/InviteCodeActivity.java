/*
 * Shows the user's invite code, rebate balance and invite description, and links to withdrawal,
 * rebate details and withdrawal records. The InviteCodeModel is built in onCreate but fetches only
 * in onResume, so the data reloads each time the screen returns to the front. The model answers
 * through the IInviteCodeView methods, which store balance, Alipay account, total fee and
 * withdrawal note in fields. onClick reads those fields later.
 */
package com.mitevan.quizbank.common.inviterebate.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.dialog.CommonDialog;
import com.mitevan.quizbank.common.inviterebate.iview.IInviteCodeView;
import com.mitevan.quizbank.common.inviterebate.model.InviteCodeModel;
import com.mitevan.quizbank.customui.OnTVGlobalLayoutListener;

import java.math.BigDecimal;

public class InviteCodeActivity extends BaseActivity implements IInviteCodeView, View.OnClickListener {

    private Button btnInviteWithdraw;
    private InviteCodeModel mModel;
    /**
     * Starts at 0, so the withdraw button only shows the under-200 toast until showBalance has
     * run.
     */
    private double mBalance = 0;
    /**
     * mTotalFee and mAlipayAccount are forwarded unchanged as extras to WithdrawActivity. If they
     * are not yet set, they go as 0 and null.
     */
    private double mTotalFee;
    private String mAlipayAccount;
    private TextView tvCopy;
    private TextView tvBalance;
    private TextView tvInviteCode;
    private ScrollView svContent;
    private LinearLayout llInvite;
    private String mWithdrawDesc = "";
    private TextView tvInviteDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        initView();
        initData();
    }

    private void initView() {
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvInviteCode = (TextView) findViewById(R.id.tv_invite_code);
        tvInviteDesc = (TextView) findViewById(R.id.tv_invite_desc);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        btnInviteWithdraw = (Button) findViewByid(R.id.btn_invite_withdraw);
        svContent = (ScrollView) findViewByid(R.id.sv_content);
        llInvite = (LinearLayout) findViewByid(R.id.ll_invite);

        btnInviteWithdraw.setOnClickListener(this);
        findViewByid(R.id.rl_rebate_detail).setOnClickListener(this);
        findViewByid(R.id.rl_withdraw_record).setOnClickListener(this);
        findViewByid(R.id.ll_withdraw_desc).setOnClickListener(this);
    }

    private void initData() {
        // No fetch here, because onResume runs after onCreate and performs the first getData.
        mModel = new InviteCodeModel(this, this);
    }

    @Override
    public void showInviteCode(String code) {
        // A null, empty or "无" code counts as having no code. The block is centred, gets a smaller
        // grey message, and the copy label is hidden.
        if (TextUtils.isEmpty(code) || "无".equals(code)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llInvite.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            llInvite.setLayoutParams(params);
            tvInviteCode.setText(getResources().getString(R.string.invite_has_no_invite_code));
            tvInviteCode.setTextSize(13);
            tvInviteCode.setTextColor(getResources().getColor(R.color.invite_french_grey_no_code));

            tvCopy.setVisibility(View.GONE);
        } else {
            // The copy click listener is attached only in this branch. With no code, tapping
            // rl_copy_invite_code does nothing.
            findViewByid(R.id.rl_copy_invite_code).setOnClickListener(this);
            tvCopy.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llInvite.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            llInvite.setLayoutParams(params);
            tvInviteCode.setText(code);
            tvInviteCode.setTextSize(20);
            tvInviteCode.setTextColor(getResources().getColor(R.color.invite_french_grey_has_code));
        }
    }

    @Override
    public void showBalance(double balance) {
        mBalance = balance;
        // Zero prints as "0元". Other values lose trailing zeros in plain notation, for example
        // 12.50 gives "12.5元" and 200.0 gives "200元".
        tvBalance.setText(
                balance == 0 ? "0元" :
                        BigDecimal.valueOf(balance).stripTrailingZeros().toPlainString() + "元");
    }

    @Override
    public void showContentView() {
        btnInviteWithdraw.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAlipayAccountTotalFee(String account, double total_fee) {
        mAlipayAccount = account;
        mTotalFee = total_fee;
    }

    @Override
    public void showInviteDesc(String desc) {
        tvInviteDesc.setText(desc);
        // The listener is added after the text is set, so it runs once the new text has been laid
        // out.
        tvInviteDesc.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnTVGlobalLayoutListener(tvInviteDesc, "1. "));
    }

    @Override
    public void showWithdrawDesc(String desc) {
        mWithdrawDesc = desc;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite_withdraw:
                // The 200 limit is inclusive: a balance of 200 opens WithdrawActivity, while
                // 199.99 shows the toast.
                if (mBalance >= 200) {
                    Intent intent = new Intent(InviteCodeActivity.this, WithdrawActivity.class);
                    intent.putExtra("alipay_account", mAlipayAccount);
                    intent.putExtra("total_fee", mTotalFee);
                    startActivity(intent);
                } else {
                    ToastManager.showToast(InviteCodeActivity.this,
                            getResources().getString(R.string.invite_less_than_200_yuan));
                }
                break;
            case R.id.rl_rebate_detail:
                startActivity(new Intent(InviteCodeActivity.this, RebateDetailListActivity.class));
                break;
            case R.id.rl_withdraw_record:
                startActivity(new Intent(InviteCodeActivity.this, WithdrawRecordListActivity.class));
                break;
            case R.id.rl_copy_invite_code:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the code as displayed, trimmed. This case is reachable only after a real
                // code was shown.
                ClipData clipData = ClipData.newPlainText("Label", tvInviteCode.getText().toString().trim());
                // If getSystemService returns null, nothing is copied and no toast appears.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                    ToastManager.showToast(InviteCodeActivity.this, "复制成功");
                }
                break;
            case R.id.ll_withdraw_desc:
                showMyBalanceTip();
                break;
        }
    }

    private void showMyBalanceTip() {
        CommonDialog dialog = new CommonDialog(this, mWithdrawDesc);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so balance and code are current after returning from a
        // withdrawal screen.
        mModel.getData();
    }
}
