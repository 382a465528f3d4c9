/*
 * Robolectric test of the WeChat subscribe flow. A confirmed SubscribeMessage.Resp is handed
 * straight to a created WXEntryActivity, which starts CommonFragmentActivity with the
 * wechat_subscribe scene. Opening that intent sends the open id and template id to the
 * SendSubscribeMessage API and shows the success text.
 */
package com.mitevan.quizbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.mitevan.lib_login.volley.LoginApiConstants;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's reply to a subscribe request opens the settings page, which asks the server to send the message. */
@RunWith(RobolectricTestRunner.class)
public class WeChatSubscribeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aConfirmedSubscriptionIsSentOn() throws Exception {
        // Signs in with the login model given here by its string value.
        Home.signIn("gwy_study");
        SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
        // Only a "confirm" action is covered here.
        resp.action = "confirm";
        resp.templateID = "tpl-7";
        resp.openId = "oid-42";
        // WeChat starts the entry from its own app
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0).exported);
        // Calls onResp directly, as WeChat's callback would on the entry activity.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        Intent setting = Home.next(CommonFragmentActivity.class);
        assertEquals("wechat_subscribe", setting.getStringExtra("scene"));

        // The answer is registered only now, before the settings page that sends the request is
        // opened.
        backend.answer(LoginApiConstants.SendSubscribeMessage, "{\"response_code\":1}");
        CommonFragmentActivity page = Home.open(CommonFragmentActivity.class, setting);
        Home.waitFor(page, "订阅成功");
        // The response's openId and templateID reach the server as the openid and template_id form
        // fields.
        assertEquals("oid-42", backend.request(LoginApiConstants.SendSubscribeMessage).form.get("openid"));
        assertEquals("tpl-7", backend.request(LoginApiConstants.SendSubscribeMessage).form.get("template_id"));
    }
}
