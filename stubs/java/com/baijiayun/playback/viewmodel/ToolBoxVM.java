// Stand-in for the Baijia playback SDK: the answer, quiz and question tools of the playback room.
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;

import java.util.List;

import io.reactivex.Observable;

public interface ToolBoxVM {

    void destroy();

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<LPJsonModel> getObservableOfQuizStart();

    void start();
}
