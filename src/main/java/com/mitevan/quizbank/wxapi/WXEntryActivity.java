/*
 * Receives WeChat SDK responses through the Umeng callback activity. A successful
 * subscribe-message response opens CommonFragmentActivity with the subscription's action, template
 * ID and openId as extras. Every response is then passed on to the parent handler.
 */
package com.mitevan.quizbank.wxapi;

import android.content.Intent;

import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>
 * 微信回调类
 * </p>
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK &&
                ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE == resp.getType()) {
            // 订阅消息
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            Intent intent = new Intent(this, CommonFragmentActivity.class);
            // If CommonFragmentActivity is already in the task, the activities above it are closed
            // instead of a new one being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "setting");
            intent.putExtra("scene", "wechat_subscribe");
            intent.putExtra("action", subscribeMsgResp.action);
            intent.putExtra("templateID", subscribeMsgResp.templateID);
            intent.putExtra("openId", subscribeMsgResp.openId);
            WXEntryActivity.this.startActivity(intent);
        }
        // Runs for every response, including subscribe responses, so the parent's default handling
        // still happens.
        super.onResp(resp);
    }
}
