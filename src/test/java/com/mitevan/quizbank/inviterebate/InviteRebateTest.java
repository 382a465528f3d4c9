/*
 * Robolectric tests of the invite code, withdrawal, rebate, withdrawal-record and coupon screens
 * against canned answers at fixed URLs. invites() registers the invite and option answers, signs
 * in, opens the invite screen and waits until both the code and the description show. Each test
 * then starts with its balance loaded. The withdraw tests follow the started intent into
 * WithdrawActivity. They check the amount rules, which requests go out, and the fields they carry.
 */
package com.mitevan.quizbank.inviterebate;

import static com.mitevan.quizbank.sydw.Screens.find;
import static com.mitevan.quizbank.sydw.Screens.next;
import static com.mitevan.quizbank.sydw.Screens.text;
import static com.mitevan.quizbank.sydw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.activity.CouponListActivity;
import com.mitevan.quizbank.common.inviterebate.activity.InviteCodeActivity;
import com.mitevan.quizbank.common.inviterebate.activity.RebateDetailListActivity;
import com.mitevan.quizbank.common.inviterebate.activity.WithdrawActivity;
import com.mitevan.quizbank.common.inviterebate.activity.WithdrawRecordListActivity;
import com.mitevan.quizbank.sydw.Screens;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invite, withdraw and coupon screens that MyFragment's entries open (with no extras). */
@RunWith(RobolectricTestRunner.class)
public class InviteRebateTest {

    /**
     * Each URL is answered by BackendRule with the JSON registered for it in the test.
     */
    static final String INVITES = "https://api.rebate.example/payment/get_user_invites";
    static final String OPTION = "https://api.rebate.example/weblive/get_option_value";
    static final String APPLY = "https://api.rebate.example/payment/apply_withdraw";
    static final String UPDATE = "http://courses.example/common/user_info_update_new";
    static final String CAN_EDIT = "https://api.rebate.example/weblive/can_edit_alipay";
    static final String COUPONS = "https://api.rebate.example/payment/get_user_coupons";

    /**
     * Gives each test its own answers and request log.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private InviteCodeActivity invites(String fields) throws Exception {
        // fields is spliced into the invite answer's JSON object, so it must be one or more JSON
        // members such as "\"total_fee\":250".
        backend.answer(INVITES, "{\"response_code\":1,\"invite_code\":\"AB12\"," + fields + "}");
        backend.answer(OPTION, "{\"response_code\":1,\"data\":\"邀请好友得返利\"}");
        Screens.signIn(LoginModel.GWY_STUDY, null);
        InviteCodeActivity screen = Screens.open(InviteCodeActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        // Waiting on both texts makes sure both the invite answer and the option answer have been
        // applied.
        until(() -> "AB12".equals(text(root, R.id.tv_invite_code)) && "邀请好友得返利".equals(text(root, R.id.tv_invite_desc)));
        return screen;
    }

    @Test
    public void theInviteCodeIsCopiedAndABalanceUnder200IsNotWithdrawn() throws Exception {
        InviteCodeActivity screen = invites("\"total_fee\":150.5");
        assertEquals("150.5元", text(screen.getWindow().getDecorView(), R.id.tv_balance));
        // The invite screen also asks for the withdraw_explain option.
        assertTrue(backend.requests().stream().anyMatch(c -> "withdraw_explain".equals(c.query.get("option_name"))));

        screen.findViewById(R.id.rl_copy_invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.btn_invite_withdraw).performClick();
        // A balance of 150.5 is under 200, so the button only shows a toast and starts no screen.
        assertEquals("余额满200元才能提现哟", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWholeAmountFrom200ToTheBalanceIsWithdrawnToTheGivenAccount() throws Exception {
        InviteCodeActivity invites = invites("\"total_fee\":250");
        invites.findViewById(R.id.btn_invite_withdraw).performClick();
        Intent extras = next(WithdrawActivity.class);
        // The balance is passed to the withdraw screen as a double extra.
        assertEquals(250.0, extras.getDoubleExtra("total_fee", 0), 0);
        backend.answer(UPDATE, "{\"response_code\":1}");
        backend.answer(APPLY, "{\"response_code\":1}");
        WithdrawActivity screen = Screens.open(WithdrawActivity.class, extras);
        ((EditText) screen.findViewById(R.id.et_alipay_id)).setText("pay@example.com");
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张三");

        // Pairs of input and expected toast: empty, under 200, over the 250 balance, and
        // non-numeric text, which gets the under-200 message.
        String[][] refused = {{"", "提现金额不能为空哟"}, {"199", "提现金额不能小于200元哟"}, {"251", "余额不足，请重新输入提现金额"}, {"abc", "提现金额不能小于200元哟"}};
        for (String[] amount : refused) {
            ((EditText) screen.findViewById(R.id.et_fee)).setText(amount[0]);
            screen.findViewById(R.id.btn_withdraw).performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
        }
        // No refused amount got as far as saving the account.
        assertNull(backend.request(UPDATE));

        ((EditText) screen.findViewById(R.id.et_fee)).setText("200");
        screen.findViewById(R.id.btn_withdraw).performClick();
        // The submit goes out asynchronously, so wait for both the apply request and its success
        // toast.
        until(() -> backend.request(APPLY) != null && "提现申请已提交，请留意到账".equals(ShadowToast.getTextOfLatestToast()));
        // The typed account and name are saved through UPDATE.
        BackendStandIn.Call update = backend.request(UPDATE);
        assertEquals("pay@example.com", update.form.get("alipay_id"));
        assertEquals("张三", update.form.get("alipay_name"));
        // 200, the lower bound, is accepted and sent as withdraw_fee.
        assertEquals("200", backend.request(APPLY).query.get("withdraw_fee"));
    }

    @Test
    public void aStoredAccountIsWithdrawnToDirectlyAndKeptWhenItCannotBeEdited() throws Exception {
        InviteCodeActivity invites = invites("\"total_fee\":300,\"alipay_account\":\"13800001234\"");
        // can_edit_alipay answers false, so the stored account is shown read-only.
        backend.answer(CAN_EDIT, "{\"response_code\":1,\"status\":false}");
        backend.answer(APPLY, "{\"response_code\":1}");
        invites.findViewById(R.id.btn_invite_withdraw).performClick();
        WithdrawActivity screen = Screens.open(WithdrawActivity.class, next(WithdrawActivity.class));
        View root = screen.getWindow().getDecorView();
        until(() -> "提现将转入以上支付宝账号，账号暂不能修改".equals(text(root, R.id.tv_notice)));
        assertEquals(View.GONE, root.findViewById(R.id.ll_withdraw_edit).getVisibility());
        // The stored number is masked to its first three and last three digits: 13800001234 shows
        // as 138*****234.
        assertEquals("138*****234", text(root, R.id.tv_withdraw_pay_info_detail));

        ((EditText) screen.findViewById(R.id.et_fee)).setText("300");
        screen.findViewById(R.id.btn_withdraw).performClick();
        // The screen finishes after applying.
        until(() -> backend.request(APPLY) != null && screen.isFinishing());
        assertEquals("300", backend.request(APPLY).query.get("withdraw_fee"));
        // With a stored account nothing is sent to UPDATE.
        assertNull(backend.request(UPDATE));
    }

    @Test
    public void theRebatesAndTheWithdrawalsListWhatTheInvitesHold() throws Exception {
        // A zero balance still lists the entries held in invite_list and cashback_list.
        InviteCodeActivity invites = invites("\"total_fee\":0,\"invite_list\":[{\"name\":\"申论精讲班\",\"nickname\":\"小红\","
                + "\"cashback_fee\":30,\"order_time\":\"2024-05-01\",\"status\":\"done\"}],"
                + "\"cashback_list\":[{\"refund_fee\":200,\"refund_time\":\"2024-05-02\",\"status\":\"process\"}]");
        invites.findViewById(R.id.rl_rebate_detail).performClick();
        View rebates = Screens.open(RebateDetailListActivity.class, next(RebateDetailListActivity.class)).getWindow().getDecorView();
        until(() -> find(rebates, "30元") != null);
        // Each rebate row shows course name, nickname and amount; status "done" is shown as
        // "订单已确认".
        assertTrue(find(rebates, "申论精讲班") != null && find(rebates, "小红") != null && find(rebates, "订单已确认") != null);

        invites.findViewById(R.id.rl_withdraw_record).performClick();
        View records = Screens.open(WithdrawRecordListActivity.class, next(WithdrawRecordListActivity.class)).getWindow().getDecorView();
        // A withdrawal shows its refund_fee in the amount format and status "process" as "处理中".
        until(() -> find(records, "金额  ￥200元") != null);
        assertTrue(find(records, "申请时间：2024-05-02") != null && find(records, "处理中") != null);
    }

    @Test
    public void theCouponsShowWithTheirInstructions() throws Exception {
        backend.answer(COUPONS, "{\"response_code\":1,\"list\":[{\"id\":\"1\",\"name\":\"新人券\",\"fee\":\"20\",\"threshold\":\"100\","
                + "\"valid_start_time\":\"2024-05-01\",\"valid_end_time\":\"2024-06-01\",\"course_type\":[\"公考\"],\"course_group\":[],\"course\":[]}]}");
        backend.answer(OPTION, "{\"response_code\":1,\"data\":\"每单限用一张\"}");
        Screens.signIn(LoginModel.GWY_STUDY, null);
        CouponListActivity screen = Screens.open(CouponListActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        until(() -> find(root, "新人券") != null && backend.request(OPTION) != null);
        // threshold 100 is shown as "满100元可用".
        assertTrue(find(root, "满100元可用") != null);
        // The coupon screen loads its instructions from the coupon_explain option.
        assertEquals("coupon_explain", backend.request(OPTION).query.get("option_name"));

        // The menu item is matched by its title, so a RoboMenuItem with that title stands for the
        // real one.
        screen.onOptionsItemSelected(new RoboMenuItem().setTitle("使用说明"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), "每单限用一张") != null);
    }
}
