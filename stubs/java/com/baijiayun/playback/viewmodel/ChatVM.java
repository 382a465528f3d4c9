// Stand-in for the Baijia playback SDK: the chat of the playback room.
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

public interface ChatVM {

    void destroy();

    HashMap<String, String> getExpressions();

    IMessageModel getMessage(int position);

    int getMessageCount();

    Observable<List<IMessageModel>> getObservableOfNotifyDataChange();

    void setExpressions(List<LPExpressionModel> expressions);

    void setMessagePoolSize(int maxSize);
}
