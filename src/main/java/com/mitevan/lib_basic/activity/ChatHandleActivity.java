/*
 * Chat screen that registers with the default EventBus and with ChatManager under the key
 * "Conversation" while it is alive, and undoes both in onDestroy. Event messages with code 26258
 * or 26259 open the course or product detail screen and pass the message id; any other code is
 * ignored.
 */
package com.mitevan.lib_basic.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import cn.xiaoneng.activity.ChatActivity;

import com.mitevan.lib_basic.ChatManager;
import com.mitevan.lib_basic.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatHandleActivity extends ChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ChatManager.putOpenActivity("Conversation", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The same key is used in onCreate, so the two calls pair up.
        ChatManager.remove("Conversation");
    }

    @Subscribe
    public void toDetail(EventMsg msg) {
        if (msg.getCode() == 26258) {
            Intent intent = new Intent();
            // The target is named by a string resolved against this app's package, so a wrong
            // class name fails only when startActivity runs.
            ComponentName componentName = new ComponentName(this, "com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity");
            intent.putExtra("type", "course");
            intent.putExtra("id", msg.getId());
            intent.setComponent(componentName);
            startActivity(intent);
        } else if (msg.getCode() == 26259) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(this, "com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity");
            intent.putExtra("type", "product");
            intent.putExtra("id", msg.getId());
            intent.setComponent(componentName);
            startActivity(intent);
        }
    }
}
