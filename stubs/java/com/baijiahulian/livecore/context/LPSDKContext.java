// Stand-in for the Baijia live SDK (old): the live room's context as its view models reach it; the room itself is the host's.
package com.baijiahulian.livecore.context;

import android.content.Context;

import com.baijiahulian.livecore.models.LPIpAddress;
import com.baijiahulian.livecore.models.LPMasterInfo;
import com.baijiahulian.livecore.network.LPRoomServer;
import com.baijiahulian.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiahulian.livecore.wrapper.LPAVManager;

import java.util.ArrayList;

public interface LPSDKContext {

    Context getContext();

    LPGlobalViewModel getGlobalVM();

    LPMasterInfo getMasterInfo();

    LPIpAddress getMasterServerIpAddress();

    LPAVManager getAVManager();

    String getPartnerId();

    LPRoomServer getRoomServer();

    /**
     * The room's debug log, one "timestamp#info" entry each.
     */
    ArrayList<String> getDebugLog();
}
