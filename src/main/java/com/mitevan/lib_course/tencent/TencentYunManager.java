/*
 * Opens SuperPlayerActivity for one video, passing the app id and the video id as string extras
 * under the two keys that the activity reads back. The app id has to be a numeric string because
 * the activity parses it as an int.
 */
package com.mitevan.lib_course.tencent;

import android.content.Context;
import android.content.Intent;

public class TencentYunManager {
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_VIDEO_ID = "video_id";
    public static void go2SuperPlayer(Context context, String appId, String videoId) {
        Intent intent = new Intent(context, SuperPlayerActivity.class);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        context.startActivity(intent);
    }
}
