/*
 * Static helpers that connect course data to a live-class SDK and a video-player SDK. enterRoom
 * copies the user and room fields of a class response into a signed enter-room model, opens the
 * SDK's live-room UI, and registers a conflict listener. initPlayer builds the player SDK from the
 * application context with encryption on. videoPlay starts the SDK's player activity with the
 * video id, token and offline flag as intent extras.
 */
package com.mitevan.lib_course.baijiayun;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mitevan.lib_course.coursecenter.netdata.ClassUrlResp;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;

public class BaijiayunManager {

    /**
     * The room id and user role must be numeric strings, since both are parsed before the SDK is
     * called; a non-numeric value throws NumberFormatException and no room is entered.
     */
    public static void enterRoom(Context context, ClassUrlResp.VideoData videoData) {

        // The prefix is a static SDK field, so the domain from this response also stays in effect
        // for any later SDK call in the process.
        LiveSDK.customEnvironmentPrefix = videoData.getDomain();

        // 设置头像地址
        String avatar = videoData.getUser_avatar();
        // 设置用户名
        String userName = videoData.getUser_name();
        // 设置用户编号
        String userNumber = videoData.getUser_number();
        // 设置教室号
        String roomId = videoData.getRoom_id();
        // 设置加密串
        String sign = videoData.getSign();
        // 设置用户类型
        LPConstants.LPUserType userType = LPConstants.LPUserType.from(Integer.parseInt(videoData.getUser_role()));
        // 进入教室
        LiveSDKWithUI.enterRoom(context, new LPSignEnterRoomModel(
                Long.valueOf(roomId),
                userName,
                userNumber,
                avatar, 0,
                userType,
                sign));

        // The listener is registered on every call, after the enter request has been issued, and
        // replaces whatever listener the SDK held before.
        LiveSDKWithUI.setEnterRoomConflictListener(
                new LiveSDKWithUI.RoomEnterConflictListener() {

                    @Override
                    public void onConflict(
                            Context context,
                            LPConstants.LPEndType lpEndType,
                            LiveSDKWithUI.LPRoomExitCallback roomExitCallback) {
                        // Every conflict is resolved by exiting through the SDK callback, whatever
                        // the end type.
                        roomExitCallback.exit();
                    }
                });
    }

    public static void initPlayer(Context context){
        // The builder takes an Application, so the application context is cast rather than the
        // caller's context passed through.
        BJYPlayerSDK.Builder builder = new BJYPlayerSDK.Builder((Application) context.getApplicationContext());
        builder.setCustomDomain("").setEncrypt(true).build();
    }

    public static void videoPlay(Context context, String videoId, String token, Boolean isOffline) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // The id is parsed so that the extra is stored as a long; a non-numeric id throws before
        // the activity starts.
        intent.putExtra("videoId", Long.parseLong(videoId));
        intent.putExtra("token", token);

        /**
         * 设置播放模式：本地/在线模式
         */
        intent.putExtra("isOffline", isOffline);
        context.startActivity(intent);
    }
}
