// Stand-in for the Baijia live-class SDK: the live host is not there; enterRoom opens a local room.
package com.baijiahulian.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPUserModel;

public class LiveSDK {

    public static String customEnvironmentPrefix;

    private static final int LAUNCH_STEPS = 2;

    /**
     * Connects to a local room for the user and reports the launch steps and the room on the main
     * thread. A room number that is not positive fails like a room the server does not know.
     */
    public static void enterRoom(Context context, final long roomId, String userNumber, String userName,
                                 LPConstants.LPUserType userType, String userAvatar, String sign,
                                 final LPLaunchListener listener) {
        final LPUserModel user = new LPUserModel(userNumber, userNumber, userName, userAvatar, userType);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onLaunchSteps(1, LAUNCH_STEPS);
                if (roomId <= 0) {
                    listener.onLaunchError(new LPError(LPError.CODE_ERROR_ROOM_ID, "房间号错误"));
                    return;
                }
                listener.onLaunchSteps(LAUNCH_STEPS, LAUNCH_STEPS);
                listener.onLaunchSuccess(new LiveRoom(roomId, user));
            }
        });
    }
}
