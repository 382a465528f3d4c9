/*
 * Runs the two older SMS code screens against a canned backend, each by typing a code and tapping
 * next. On the register screen the code is checked first; the user is then registered with the
 * number and password from the intent, stored, and sent to the exam category screen. On the
 * binding screen the checked code leads to an authHandle update that replaces the stored mobile of
 * a signed-in user.
 */
package com.mitevan.lib_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mitevan.lib_login.activity.BindingSmsCodeActivity;
import com.mitevan.lib_login.activity.ExamCategoryChangeActivity;
import com.mitevan.lib_login.activity.RegisterSmsCodeActivity;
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

/** The old SMS code screens: register with a code, and change the bound mobile with a code. */
@RunWith(RobolectricTestRunner.class)
public class OldSmsScreensTest {

    private static final String OK = "{\"response_code\":1}";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Points the given intent at the screen type, builds it, types the code 112233 and taps next;
     * code and next are view ids, which differ per screen.
     */
    private <T extends Activity> T enterCode(Class<T> type, Intent extras, int code, int next) {
        T activity = Robolectric.buildActivity(type, extras.setClass(app, type)).setup().get();
        ((EditText) activity.findViewById(code)).setText("112233");
        activity.findViewById(next).performClick();
        return activity;
    }

    @Test
    public void registerSmsCodeRegistersAndOpensTheExamCategory() throws Exception {
        backend.answer(LoginApiConstants.checkSmsCode, OK);
        backend.answer(LoginApiConstants.userRegister, "{\"response_code\":1,\"user\":{\"user_id\":\"8\","
                + "\"user_token\":\"t8\",\"mobile_num\":\"13800138003\"}}");

        RegisterSmsCodeActivity activity = enterCode(RegisterSmsCodeActivity.class, new Intent()
                .putExtra("user_phone", "13800138003").putExtra("user_pwd", "enc").putExtra("sms_code_action", "reg"),
                R.id.register_smscode_code, R.id.register_smscode_next);
        Idle.until(activity::isFinishing);

        assertEquals("112233", backend.request(LoginApiConstants.checkSmsCode).form.get("mobile_token"));
        BackendStandIn.Call reg = backend.request(LoginApiConstants.userRegister);
        assertEquals("13800138003", reg.form.get("mobile_num"));
        // The password extra enc reaches userRegister unchanged, so this screen does not transform
        // it.
        assertEquals("enc", reg.form.get("password"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamCategoryChangeActivity.class.getName(), next.getComponent().getClassName());
        // The register answer's user 8 becomes the current login.
        assertEquals("8", LoginModel.getUserId());
    }

    @Test
    public void bindingSmsCodeUpdatesTheMobile() throws Exception {
        SignedIn.as(app, "{\"user_id\":\"42\",\"user_token\":\"t42\",\"mobile_num\":\"13800138000\"}", SignedIn.EXAM);
        backend.answer(LoginApiConstants.checkSmsCode, OK);
        backend.answer(LoginApiConstants.authHandle, OK);

        BindingSmsCodeActivity activity = enterCode(BindingSmsCodeActivity.class, new Intent()
                .putExtra("user_phone", "13900139000").putExtra("from", "mobile_update").putExtra("sms_code_action", "tokenlogin"),
                R.id.binding_smscode_code, R.id.binding_smscode_next);
        Idle.until(activity::isFinishing);

        BackendStandIn.Call auth = backend.request(LoginApiConstants.authHandle);
        // The new number 13900139000 from user_phone is sent as auth_id with handle_type update,
        // and afterwards replaces 13800138000 as the stored mobile.
        assertEquals("update", auth.form.get("handle_type"));
        assertEquals("13900139000", auth.form.get("auth_id"));
        assertEquals("13900139000", LoginModel.getUserMobile());
    }
}
