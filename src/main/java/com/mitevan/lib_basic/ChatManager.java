/*
 * Opens the customer chat screen and keeps a static registry of open chat screens keyed by string.
 * openChatActivity packs the user and goods details into intent extras for ChatHandleActivity.
 * putOpenActivity registers a screen under a key, and the entry stays in the map until remove is
 * called with that same key.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mitevan.lib_basic.activity.ChatHandleActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 小能客服。打开的聊天窗口按key保存，页面销毁时移除
 */
public class ChatManager {

    private static final Map<String, Activity> mOpenActivities = new HashMap<>();

    /**
     * 小能服务不在，没有要登录的客服账号
     */
    public static void init(Context context) {
    }

    /**
     * 打开客服聊天，带上用户与咨询的商品
     */
    public static void openChatActivity(Activity activity, String userId, String userName,
                                        String goodsName, String goodsPrice, String goodsId,
                                        int goodsType, int chatType) {
        // Extras are keyed by plain strings, so ChatHandleActivity must read them back with
        // exactly these names and types; goodsType and chatType go in as ints.
        Intent intent = new Intent(activity, ChatHandleActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsPrice", goodsPrice);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsType", goodsType);
        intent.putExtra("chatType", chatType);
        activity.startActivity(intent);
    }

    public static void putOpenActivity(String key, Activity activity) {
        // A second put with the same key replaces the earlier activity.
        mOpenActivities.put(key, activity);
    }

    public static void remove(String key) {
        mOpenActivities.remove(key);
    }
}
