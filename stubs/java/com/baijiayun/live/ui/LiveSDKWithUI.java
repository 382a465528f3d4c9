// Stand-in for the BJY live room UI: entering opens a plain room screen for the signed entry; there is no live host behind it.
package com.baijiayun.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class LiveSDKWithUI {

    static final String EXTRA_ROOM = "room";

    static RoomEnterConflictListener sConflictListener;

    public interface RoomEnterConflictListener {
        void onConflict(Context context, LPConstants.LPEndType endType, LPRoomExitCallback roomExitCallback);
    }

    public interface LPRoomExitCallback {
        void exit();
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(EXTRA_ROOM, model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setEnterRoomConflictListener(RoomEnterConflictListener listener) {
        sConflictListener = listener;
    }
}
