// Stand-in for the Baijia playback SDK: the playback room: its engine, mock room server, users and room-wide view model.
package com.baijiayun.playback.context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.mockserver.LPMockRoomServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.viewmodel.impl.LPGlobalViewModel;

public class LPSDKContext {

    private final SAEngine saEngine;
    private final LPMockRoomServer roomServer;
    private final LPUserModel currentUser;
    private final IUserModel teacherUser;
    private final LPRoomListener roomListener;
    private LPGlobalViewModel globalVM;

    public LPSDKContext(SAEngine saEngine, LPUserModel currentUser, IUserModel teacherUser, LPRoomListener roomListener) {
        this.saEngine = saEngine;
        this.roomServer = new LPMockRoomServer(saEngine);
        this.currentUser = currentUser;
        this.teacherUser = teacherUser;
        this.roomListener = roomListener;
    }

    public SAEngine getSAEngine() {
        return saEngine;
    }

    public RoomServer getRoomServer() {
        return roomServer;
    }

    public LPGlobalViewModel getGlobalVM() {
        if (globalVM == null) {
            globalVM = new LPGlobalViewModel(this);
        }
        return globalVM;
    }

    public LPRoomListener getRoomListener() {
        return roomListener;
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public IUserModel getTeacherUser() {
        return teacherUser;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser != null && (currentUser.type == PBConstants.LPUserType.Teacher
                || currentUser.type == PBConstants.LPUserType.Assistant);
    }
}
