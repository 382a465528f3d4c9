// Stand-in for the Baijia playback SDK: the chat side of the room server.
package com.baijiayun.playback.mockserver;

import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;

import java.util.List;

import io.reactivex.Flowable;

public interface ChatServer {

    Flowable<List<LPMessageModel>> getObservableOfMessageList();

    Flowable<LPMockClearCacheModel> getObservableOfMockClearMessageOnly();
}
