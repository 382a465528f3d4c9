/*
 * Wraps the push SDK's PushManager singleton in static calls. init must run first, because every
 * other method dereferences mPushManager, which is null until then. The tag setters turn
 * comma-separated strings and name arrays into Tag objects and pass them on in a single SDK call.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class GeTuiManager {

    public static PushManager mPushManager;
    public static void init(Context context) {
        mPushManager = PushManager.getInstance();
        mPushManager.initialize(context.getApplicationContext());
    }

    public static String getClientid(Context context) {
        return mPushManager.getClientid(context.getApplicationContext());
    }

    /**
     * Turns push on only when the SDK reports it off; turnOffPush mirrors this and acts only when
     * push is on.
     */
    public static void turnOnPush(Context context) {
        if (mPushManager.isPushTurnedOn(context)) {
            return;
        }
        mPushManager.turnOnPush(context);
    }

    public static void turnOffPush(Context context) {
        if (mPushManager.isPushTurnedOn(context)) {
            mPushManager.turnOffPush(context);
        }
    }


    /**
     * 通过标签名，设置个推标签
     * @param tags 标签名数组
     * @param context 上下文环境
     */
    public static void setTag(Context context, String[] tags) {
        if ((tags == null) || (tags.length == 0)) {
            return;
        }

        Tag[] tagArry = new Tag[tags.length];
        for(int i = 0; i < tags.length; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagArry[i] = t;
        }

        setTag(context, tagArry);
    }

    /**
     * 通过逗号分隔符分割标签字符串，设置个推标签
     * @param tagsStr 多个标签通过逗号分隔
     * @param context 上下文环境
     */
    public static void setTag(Context context, String tagsStr) {
        if (tagsStr == null) {
            return;
        }

        // split does not trim, so "a, b" yields the tag names "a" and " b".
        String[] tags = tagsStr.split(",");
        setTag(context, tags);
    }

    /**
     * Every tag setter ends here, passing the whole array to the SDK in one call.
     */
    public static void setTag(Context context, Tag[] tags) {
        mPushManager.setTag(context, tags);
    }
}
