// Stand-in for the Baijia live UI SDK: what the live room screen offers its dialogs (the room, the roll-call state, closing the roll call).
package com.baijiayun.liveuibase.base;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;

public interface RouterListener {

    LiveRoom getLiveRoom();

    RollCallStatus getRollCallStatus();

    void setRollCallStatus(RollCallStatus status);

    void onDismissRollCall();
}
