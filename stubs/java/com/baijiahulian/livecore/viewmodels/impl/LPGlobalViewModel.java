// Stand-in for the Baijia live SDK (old): the room-wide view model: the debug commands that reach the room and the forbid-speaking state.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.models.responsedebug.LPResRoomDebugModel;

import rx.subjects.PublishSubject;

public class LPGlobalViewModel {

    private final PublishSubject<LPResRoomDebugModel> publishSubjectDebug = PublishSubject.create();
    private boolean forbidAll;
    private boolean forbidMe;

    public PublishSubject<LPResRoomDebugModel> getPublishSubjectDebug() {
        return publishSubjectDebug;
    }

    public boolean isForbidAll() {
        return forbidAll;
    }

    public void setForbidMe(boolean forbidMe) {
        this.forbidMe = forbidMe;
    }
}
