/*
 * Follows the multi-screen flows for registering by mobile and for resetting a password by SMS or
 * by mail, against a canned backend. Each later screen is built from the intent the previous one
 * started, read with next, so extras pass along as in a real run. Registering checks the user,
 * asks for a reg code, checks the code and registers with the encrypted password. The SMS reset
 * goes from a resetPswd code to the new password form, while the mail reset asks for a reset mail
 * and shows the address.
 */
package com.mitevan.lib_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.activity.EmailResetPwdActivity;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.activity.MobileResetPwdActivity;
import com.mitevan.lib_login.activity.SelectExamActivity;
import com.mitevan.lib_login.activity.VerificationCodeActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register by mobile, and reset the password by SMS and by mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {

    private static final String OK = "{\"response_code\":1}";
    private static final String PHONE = "13800138002";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * setClass retargets the given intent, so either an empty intent with extras or one popped by
     * next opens the requested screen type.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * Pops the next started activity from the shadow application, fails unless it is the expected
     * screen, and returns it for its extras or for opening it.
     */
    private Intent next(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void registerByMobile() throws Exception {
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":false}");
        backend.answer(LoginApiConstants.getSmsCode, OK);
        backend.answer(LoginApiConstants.checkSmsCode, OK);
        backend.answer(LoginApiConstants.userRegister, "{\"response_code\":1,\"user\":{\"user_id\":\"7\","
                + "\"user_token\":\"t7\",\"mobile_num\":\"" + PHONE + "\"}}");

        MobileRegisterActivity register = open(MobileRegisterActivity.class,
                new Intent().putExtra("from", "loginActivity"));
        type(register, R.id.mobile_register_phone, PHONE);
        type(register, R.id.mobile_register_pwd, "secret1");
        ((CheckBox) register.findViewById(R.id.login_agreement_check)).setChecked(true);
        register.findViewById(R.id.mobile_register_next).performClick();
        Idle.until(() -> backend.request(LoginApiConstants.getSmsCode) != null);
        assertEquals("reg", backend.request(LoginApiConstants.getSmsCode).form.get("action"));
        Intent toCode = next(VerificationCodeActivity.class);
        assertEquals(PHONE, toCode.getStringExtra("user_phone"));

        // The code screen is built from the register screen's own intent, so whatever that screen
        // passed along reaches it.
        VerificationCodeActivity code = open(VerificationCodeActivity.class, toCode);
        type(code, R.id.register_smscode_code, "123456");
        ((CheckBox) code.findViewById(R.id.login_agreement_check)).setChecked(true);
        code.findViewById(R.id.register_smscode_next).performClick();
        Idle.until(() -> code.isFinishing());

        assertEquals("123456", backend.request(LoginApiConstants.checkSmsCode).form.get("mobile_token"));
        BackendStandIn.Call reg = backend.request(LoginApiConstants.userRegister);
        assertEquals(PHONE, reg.form.get("mobile_num"));
        // The password typed on the first screen must arrive at userRegister encrypted with
        // LoginModel.encrypt, and the exam choice must open with from set to register.
        assertEquals(LoginModel.encrypt("secret1", "ENCRYPT_KEY_PLACEHOLDER"), reg.form.get("password"));
        assertEquals("register", next(SelectExamActivity.class).getStringExtra("from"));
        assertEquals("7", LoginModel.getUserId());
    }

    @Test
    public void resetPasswordBySms() throws Exception {
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":true}");
        backend.answer(LoginApiConstants.getSmsCode, OK);
        backend.answer(LoginApiConstants.checkSmsCode, OK);
        backend.answer(LoginApiConstants.forgetPwd, OK);

        // With from set to Forget and an existing number, the screen must ask for a resetPswd code
        // rather than a reg code.
        BindingMobileActivity binding = open(BindingMobileActivity.class, new Intent().putExtra("from", "Forget"));
        type(binding, R.id.bindingmobile_phone, PHONE);
        binding.findViewById(R.id.bindingmobile_next).performClick();
        Idle.until(() -> backend.request(LoginApiConstants.getSmsCode) != null);
        assertEquals("resetPswd", backend.request(LoginApiConstants.getSmsCode).form.get("action"));

        VerificationCodeActivity code = open(VerificationCodeActivity.class, next(VerificationCodeActivity.class));
        type(code, R.id.register_smscode_code, "654321");
        code.findViewById(R.id.register_smscode_next).performClick();
        // Two waits: the code check must be sent, and the next screen is started only after its
        // answer is handled, so peekNextStartedActivity is polled without popping the intent that
        // next reads below.
        Idle.until(() -> backend.request(LoginApiConstants.checkSmsCode) != null);
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        MobileResetPwdActivity reset = open(MobileResetPwdActivity.class, next(MobileResetPwdActivity.class));
        type(reset, R.id.mobile_resetpwd_new, "newpass1");
        type(reset, R.id.mobile_resetpwd_new_confirm, "newpass1");
        reset.findViewById(R.id.mobile_resetpwd_next).performClick();
        // The reset must POST the mobile carried through the screens with the encrypted new
        // password, and the screen finishes with result 200.
        Idle.until(() -> reset.isFinishing());

        BackendStandIn.Call call = backend.request(LoginApiConstants.forgetPwd);
        assertEquals("POST", call.method);
        assertEquals(PHONE, call.form.get("mobile_num"));
        assertEquals(LoginModel.encrypt("newpass1", "ENCRYPT_KEY_PLACEHOLDER"), call.form.get("password"));
        assertEquals(200, shadowOf(reset).getResultCode());
    }

    @Test
    public void anEmailEnablesNextToResetThePassword() {
        BindingMobileActivity binding = open(BindingMobileActivity.class, new Intent().putExtra("from", "Forget"));
        // Typing a mail address into the phone field must be enough to enable next.
        type(binding, R.id.bindingmobile_phone, "ming@mail.example");
        assertTrue(binding.findViewById(R.id.bindingmobile_next).isEnabled());
    }

    @Test
    public void resetPasswordByMail() throws Exception {
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":true}");
        backend.answer(LoginApiConstants.resetPassUri, OK);

        BindingMobileActivity binding = open(BindingMobileActivity.class, new Intent().putExtra("from", "Forget"));
        type(binding, R.id.bindingmobile_phone, "ming@mail.example");
        binding.findViewById(R.id.bindingmobile_next).performClick();
        Idle.until(() -> backend.request(LoginApiConstants.resetPassUri) != null);
        BackendStandIn.Call mail = backend.request(LoginApiConstants.resetPassUri);
        // A mail address goes to resetPassUri as the username query parameter instead of starting
        // an SMS request.
        assertEquals("ming@mail.example", mail.query.get("username"));

        EmailResetPwdActivity email = open(EmailResetPwdActivity.class, next(EmailResetPwdActivity.class));
        // The tip text must include the address the mail was sent to.
        assertTrue(((android.widget.TextView) email.findViewById(R.id.email_resetpwd_tip)).getText()
                .toString().contains("ming@mail.example"));
        email.findViewById(R.id.email_resetpwd_done).performClick();
        // Done needs no request: it sets result 200 and finishes at once, so no wait is used.
        assertEquals(200, shadowOf(email).getResultCode());
        assertTrue(email.isFinishing());
    }
}
