/*
 * Tests the account screens against served backend answers, with a user signed in through
 * SignedIn.as before each test. The first test walks UserInfoActivity. The password dialog sends
 * both passwords encrypted with LoginModel.encrypt, and the nickname dialog sends an
 * info_type/info_value pair after which the screen shows the new name. Confirming logout then
 * calls the server, clears the login and finishes the activity. The second test opens
 * MergeUserAccountActivity with another account passed as an intent extra, keeps the first account
 * checked, and expects a merge with that account as source and the signed-in one as target,
 * followed by logout.
 */
package com.mitevan.lib_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevan.lib_login.activity.MergeUserAccountActivity;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** User info (change password, edit info, log out) and merging two accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A body with only a success code, served to endpoints whose replies need nothing more in
     * these tests.
     */
    private static final String OK = "{\"response_code\":1}";
    /**
     * The signed-in user; id 42 and token t42 are what logout and the merge target must carry.
     */
    private static final String USER = "{\"user_id\":\"42\",\"user_token\":\"t42\",\"nickname\":\"小明\","
            + "\"mobile_num\":\"13800138000\",\"sno\":1001}";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        SignedIn.as(app, USER, SignedIn.EXAM);
    }

    @Test
    public void userInfoChangesPasswordAndNicknameThenLogsOut() throws Exception {
        backend.answer(LoginApiConstants.changePwd, OK);
        backend.answer(LoginApiConstants.changeUserInfo, OK);
        // The user-info reply already carries the changed nickname, so a reload after the edit
        // agrees with the new name.
        backend.answer(LoginApiConstants.getUserInfo, "{\"response_code\":1,\"user\":{\"user_id\":\"42\","
                + "\"nickname\":\"小红\",\"mobile_num\":\"13800138000\"},\"exam_info\":" + SignedIn.EXAM + "}");
        backend.answer(LoginApiConstants.userLogout, OK);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView nickname = activity.findViewById(R.id.userinfo_nickname);
        assertEquals("小明", nickname.getText().toString());
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.userinfo_mobile)).getText().toString());

        activity.findViewById(R.id.userinfo_change_pwd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.change_pwd_old)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.change_pwd_new)).setText("secret2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click sends the request asynchronously, so the test waits until the backend has
        // recorded it.
        Idle.until(() -> backend.request(LoginApiConstants.changePwd) != null);
        BackendStandIn.Call pwd = backend.request(LoginApiConstants.changePwd);
        assertEquals("POST", pwd.method);
        // The expected values come from the same encrypt call and key, so this checks that both
        // fields are encrypted, not any fixed ciphertext.
        assertEquals(LoginModel.encrypt("secret1", "ENCRYPT_KEY_PLACEHOLDER"), pwd.form.get("old_pswd"));
        assertEquals(LoginModel.encrypt("secret2", "ENCRYPT_KEY_PLACEHOLDER"), pwd.form.get("new_pswd"));

        activity.findViewById(R.id.userinfo_nickname_view).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The nickname dialog's field has no id of its own; it is the first child of the dialog's
        // custom view container.
        EditText field = (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        field.setText("小红");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "小红".equals(nickname.getText().toString()));
        BackendStandIn.Call info = backend.request(LoginApiConstants.changeUserInfo);
        assertEquals("nickname", info.form.get("info_type"));
        assertEquals("小红", info.form.get("info_value"));

        activity.findViewById(R.id.userinfo_logout).performClick();
        // Logout asks for confirmation first; its positive button sends the request with user_id
        // as a query parameter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> backend.request(LoginApiConstants.userLogout) != null);
        assertEquals("42", backend.request(LoginApiConstants.userLogout).query.get("user_id"));
        assertFalse(LoginModel.isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mergeKeepsTheCheckedAccountAndLogsOut() throws Exception {
        backend.answer(LoginApiConstants.mergeAccount, OK);
        backend.answer(LoginApiConstants.userLogout, OK);
        // user_info holds the other account, which the screen shows in its second slot.
        Intent intent = new Intent(app, MergeUserAccountActivity.class).putExtra("zg_from", "login_merge")
                .putExtra("user_info", "{\"user_id\":\"77\",\"user_token\":\"t77\",\"nickname\":\"旧号\",\"weixin\":\"wx\"}");
        MergeUserAccountActivity activity = Robolectric.buildActivity(MergeUserAccountActivity.class, intent).setup().get();
        assertEquals("旧号", ((TextView) activity.findViewById(R.id.nickname_second)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.checkbox_first)).setChecked(true);
        activity.findViewById(R.id.merge_btn).performClick();
        // The test waits for logout, which it expects to follow the merge, so both requests are
        // recorded by then.
        Idle.until(() -> backend.request(LoginApiConstants.userLogout) != null);

        BackendStandIn.Call merge = backend.request(LoginApiConstants.mergeAccount);
        assertEquals("77", merge.query.get("source_user_id"));
        assertEquals("t77", merge.query.get("source_user_token"));
        assertEquals("42", merge.query.get("target_user_id"));
        assertEquals("t42", merge.query.get("target_user_token"));
        // After the merge, the user is logged out and the screen finishes.
        assertFalse(LoginModel.isLogin());
        assertTrue(activity.isFinishing());
    }
}
