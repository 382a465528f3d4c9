// Stand-in for the BJY live room screen: shows the entered room and user; entering a room the same user is already in reports a conflict.
package com.baijiayun.live.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;

import java.util.HashSet;
import java.util.Set;

public class LiveRoomActivity extends Activity {

    private static final Set<String> sOpenRooms = new HashSet<>();

    private String mRoomKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LPSignEnterRoomModel model = (LPSignEnterRoomModel) getIntent().getSerializableExtra(LiveSDKWithUI.EXTRA_ROOM);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("直播教室 " + model.roomId + "\n" + model.userName + " 已进入教室");
        setContentView(textView);

        // Only rooms opened in this process count, keyed by room id and user number.
        String roomKey = model.roomId + "/" + model.userNumber;
        if (sOpenRooms.contains(roomKey) && LiveSDKWithUI.sConflictListener != null) {
            LiveSDKWithUI.sConflictListener.onConflict(this, LPConstants.LPEndType.Android,
                    new LiveSDKWithUI.LPRoomExitCallback() {
                        @Override
                        public void exit() {
                            finish();
                        }
                    });
            return;
        }
        mRoomKey = roomKey;
        sOpenRooms.add(roomKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRoomKey != null) {
            sOpenRooms.remove(mRoomKey);
        }
    }
}
