/*
 * Maps each stored login state to the screen the gate opens, and checks which query parameters are
 * appended to request URLs. The states are set one after another, each SignedIn.as call
 * overwriting the last, so the order inside the first test matters. A changed password reported by
 * the user info answer must log the user out and open the login screen. The URL test covers bare,
 * queried and empty URLs, and also the differently signed SMS code URL.
 */
package com.mitevan.lib_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.mitevan.lib_basic.OpenUDIDManager;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.activity.LoginActivity;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.activity.SelectExamActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginApiConstants;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login gate LoginModel.commonCheck, and the parameters LoginParamBuilder.finalUrl adds. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    /**
     * A user with a mobile number, so the gate's only missing step is the exam.
     */
    private static final String USER = "{\"user_id\":\"42\",\"user_token\":\"t42\",\"mobile_num\":\"13800138000\"}";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the gate from a screen, as MainActivity does, and returns the screen it opens. */
    private String gate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginModel(activity).commonCheck();
        // Idling the main looper lets any start the gate posts happen before the intent is read;
        // without it there could be no started intent yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gateSendsEachMissingStepToItsScreen() {
        // not logged in: one-key login is not available, so the mobile register screen
        assertEquals(MobileRegisterActivity.class.getName(), gate());

        // No mobile_num but an exam stored, so the gate asks to bind a mobile.
        SignedIn.as(app, "{\"user_id\":\"42\",\"user_token\":\"t42\"}", SignedIn.EXAM);
        assertEquals(BindingMobileActivity.class.getName(), gate());

        // Mobile present and no exam, so the gate asks for the exam.
        SignedIn.as(app, USER, null);
        assertEquals(SelectExamActivity.class.getName(), gate());
    }

    @Test
    public void gateLogsOutWhenThePasswordChanged() throws Exception {
        backend.answer(LoginApiConstants.getUserInfo, "{\"response_code\":1,\"user\":{\"user_id\":\"42\","
                + "\"password_changed\":true}}");
        SignedIn.as(app, USER, SignedIn.EXAM);
        // The stored token must reach getUserInfo as password_token; the answer's password_changed
        // flag then clears the login and caches the change.
        LoginModel.savePasswordToken("pt");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new LoginModel(activity).commonCheck();
        Idle.until(() -> !LoginModel.isLogin());

        assertEquals("pt", backend.request(LoginApiConstants.getUserInfo).form.get("password_token"));
        assertTrue(LoginModel.getCachePasswordIsChange());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finalUrlAddsTheCommonParameters() {
        SignedIn.as(app, USER, SignedIn.EXAM);
        // A URL without a query, one with a query and one ending in a bare ? must all end up with
        // the same common parameters.
        for (String url : new String[]{"https://api.example/a", "https://api.example/a?x=1", "https://api.example/a?"}) {
            Uri uri = Uri.parse(LoginParamBuilder.finalUrl(url));
            assertEquals("android_phone", uri.getQueryParameter("terminal_type"));
            assertEquals("quizbank", uri.getQueryParameter("app_type"));
            assertEquals("1.0", uri.getQueryParameter("app_version"));
            assertEquals(OpenUDIDManager.getID() == null ? "" : OpenUDIDManager.getID(), uri.getQueryParameter("uuid"));
            assertEquals("42", uri.getQueryParameter("user_id"));
            assertEquals("t42", uri.getQueryParameter("user_token"));
            assertEquals(String.valueOf(LoginModel.mCid), uri.getQueryParameter("cid"));
            // Ordinary requests carry a millisecond timestamp, thirteen digits today and so above
            // 10^12, and carry no tk.
            assertTrue(Long.parseLong(uri.getQueryParameter("timestamp")) > 1_000_000_000_000L);
            assertFalse(uri.getQueryParameterNames().contains("tk"));
        }
        assertEquals("1", Uri.parse(LoginParamBuilder.finalUrl("https://api.example/a?x=1")).getQueryParameter("x"));
        // the SMS code request is signed: seconds and a token
        Uri sms = Uri.parse(LoginParamBuilder.finalUrl(LoginApiConstants.getSmsCode));
        // The SMS code URL is signed differently: its timestamp is in seconds, ten digits and so
        // under 10^10, and it gets a non-empty tk.
        assertTrue(Long.parseLong(sms.getQueryParameter("timestamp")) < 10_000_000_000L);
        assertFalse(sms.getQueryParameter("tk").isEmpty());
        // An empty URL comes back empty, with no parameters added.
        assertEquals("", LoginParamBuilder.finalUrl(""));
    }
}
