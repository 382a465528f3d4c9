/*
 * Exercises the login screen against a canned backend: each test fills the mobile and password
 * fields, taps login and follows the requests that result. A known user goes from the user-exists
 * check to a POST login with the encrypted password and then the global settings fetch, and ends
 * logged in. An unknown mobile instead gets a registration SMS code and the code screen. A
 * repeated wrong password leads to a dialog offering a reset by SMS, and the weixin button sends
 * nothing and leaves the screen open.
 */
package com.mitevan.lib_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.mitevan.lib_login.activity.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh login screen, fills both fields and taps login; the requests are not awaited
     * here, so each caller waits on the backend itself.
     */
    private LoginActivity typeAndTap(String user, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(pwd);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void knownUserLogsInAndChoosesExam() throws Exception {
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":true}");
        backend.answer(LoginApiConstants.userLogin, "{\"response_code\":1,\"user\":{\"user_id\":\"42\","
                + "\"user_token\":\"tk\",\"mobile_num\":\"13800138000\",\"nickname\":\"小明\"}}");
        backend.answer(LoginApiConstants.getGlobalSettings, "{\"response_code\":1}");

        LoginActivity activity = typeAndTap("13800138000", "secret1");
        // Waiting on the global settings request, which follows the login, lets the checks below
        // see the stored user.
        Idle.until(() -> backend.request(LoginApiConstants.getGlobalSettings) != null);

        assertEquals("13800138000", backend.request(LoginApiConstants.isUserExists).query.get("user_name"));
        BackendStandIn.Call login = backend.request(LoginApiConstants.userLogin);
        assertEquals("POST", login.method);
        // A mobile login is sent with login_type 0 and the mobile as login_id. The password field
        // must hold LoginModel.encrypt of the typed text, never the plain secret1.
        assertEquals("0", login.form.get("login_type"));
        assertEquals("13800138000", login.form.get("login_id"));
        assertEquals(LoginModel.encrypt("secret1", "ENCRYPT_KEY_PLACEHOLDER"), login.form.get("password"));
        assertNotEquals("secret1", login.form.get("password"));
        assertTrue(LoginModel.isLogin());
        assertEquals("42", LoginModel.getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownMobileGetsSmsCode() throws Exception {
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":false}");
        backend.answer(LoginApiConstants.getSmsCode, "{\"response_code\":1}");

        LoginActivity activity = typeAndTap("13800138001", "secret1");
        Idle.until(() -> backend.request(LoginApiConstants.getSmsCode) != null);

        BackendStandIn.Call sms = backend.request(LoginApiConstants.getSmsCode);
        assertEquals("13800138001", sms.form.get("mobile_num"));
        assertEquals("reg", sms.form.get("action"));
        // An unknown mobile skips the login request: a code is asked for with action reg, the code
        // screen gets the number in user_phone, and the login screen finishes.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138001", next.getStringExtra("user_phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondWrongPasswordOffersTheReset() throws Exception {
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":true}");
        backend.answer(LoginApiConstants.userLogin, "{\"response_code\":0,\"response_msg\":\"密码错误\"}");
        backend.answer(LoginApiConstants.getSmsCode, "{\"response_code\":1}");

        LoginActivity activity = typeAndTap("13800138000", "wrong1");
        // The server message differs from the toast text, so the first failure must show the
        // screen's own text; only the second tap brings the reset offer.
        Idle.until(() -> "密码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.login_btn).performClick();
        // ProgressDialog extends AlertDialog, so the busy dialog is excluded in order to wait for
        // the real reset offer.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer requests a code with action resetPswd and passes the same action to
        // the code screen in sms_code_action.
        Idle.until(() -> backend.request(LoginApiConstants.getSmsCode) != null);
        assertEquals("resetPswd", backend.request(LoginApiConstants.getSmsCode).form.get("action"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("resetPswd", next.getStringExtra("sms_code_action"));
    }

    @Test
    public void weixinLoginFindsNoSignInService() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.login_weixin).performClick();
        Idle.until(() -> true);

        // backend.requests() covers every URL, so an empty list means the tap sent nothing
        // anywhere.
        assertFalse(LoginModel.isLogin());
        assertTrue(backend.requests().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
