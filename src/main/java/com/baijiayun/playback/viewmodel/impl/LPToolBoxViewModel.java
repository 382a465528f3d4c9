/*
 * Turns room server messages for answer sheets, quizzes and the question queue into observables
 * for the playback UI. start, called from the constructor, builds the subjects and wraps four
 * websocket message types in observables. It subscribes every source on the Android main thread
 * and checks answer and quiz events against the room listener's playback switches for each event.
 * Question messages are merged into questionList, kept sorted by numeric id, and the whole list is
 * pushed through a BehaviorSubject so a late subscriber gets the latest queue. A global
 * clear-cache event empties that list, and destroy disposes every subscription at once.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPQuestionPubModel;
import com.baijiayun.playback.bean.models.LPQuestionPullListItem;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;
import com.baijiayun.playback.bean.models.LPQuestionPullResModel;
import com.baijiayun.playback.bean.models.LPQuestionSendModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.util.LPObservable;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.LPWSResponseEmitter;
import com.baijiayun.playback.viewmodel.ToolBoxVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 作用：数据层 - 答题工具层
 */
public class LPToolBoxViewModel extends LPBaseViewModel implements ToolBoxVM {
    /**
     * Message type names passed to LPWSResponseEmitter together with each model class in start.
     */
    private static final String LP_ROOM_ANSWER_START = "answer_start";
    private static final String LP_ROOM_ANSWER_END = "answer_end";
    private static final String LP_ROOM_QUIZ_START = "quiz_start";
    private static final String LP_ROOM_QUIZ_END = "quiz_end";

    /**
     * Holds every subscription made in start so destroy can dispose them together.
     */
    private CompositeDisposable disposables;

    private PublishSubject<LPAnswerModel> subjectOfAnswerStart;
    private PublishSubject<LPAnswerEndModel> subjectOfAnswerEnd;
    private PublishSubject<LPJsonModel> subjectOfQuizStart;
    private PublishSubject<LPJsonModel> subjectOfQuizEnd;
    /**
     * A BehaviorSubject, so a new subscriber immediately receives the last emitted queue.
     */
    private BehaviorSubject<List<LPQuestionPullResItem>> publishSubjectOfQuestionQueue;
    /**
     * Shared queue that the question handlers mutate and emit; all of them run on the main thread.
     * Subscribers receive this same list instance, so later changes are visible through an earlier
     * emission.
     */
    private List<LPQuestionPullResItem> questionList = new ArrayList<>();

    public LPToolBoxViewModel(LPSDKContext context) {
        super(context);
        // start runs here, so the subjects exist before any getter is called; a second call would
        // replace the subjects and the composite.
        start();
    }

    /**
     * The model is ignored; the result depends only on the room listener's current setting, read
     * again for each message.
     */
    private boolean isQuestionAnswerEnabled(LPQuestionPullResModel resModel) throws Exception {
        return getLPSDKContext().getRoomListener().enablePlaybackQuestionAnswer();
    }

    private boolean isAnswerStartEnabled(LPAnswerModel res) throws Exception {
        return getLPSDKContext().getRoomListener().enablePlaybackQuizAndAnswer();
    }

    private void dispatchAnswerStart(LPAnswerModel res) throws Exception {
        subjectOfAnswerStart.onNext(res);
    }

    /**
     * Returns early on a null or empty list. Only items whose status has bit 0 set are queued; for
     * example, status 3 is kept and status 2 is skipped. Items are appended to what is already
     * queued without matching ids.
     */
    private void handleQuestionPullRes(LPQuestionPullResModel resModel) throws Exception {
        List<LPQuestionPullResItem> list = resModel.list;
        if (list == null || list.isEmpty()) {
            return;
        }

        for (LPQuestionPullResItem questionPullResItem : resModel.list) {
            if ((questionPullResItem.status & 1) > 0) {
                questionList.add(questionPullResItem);
            }
        }

        // Ascending by id parsed as an integer, so a non-numeric id throws NumberFormatException
        // from this handler.
        Collections.sort(questionList, (o1, o2) -> Integer.parseInt(o1.id) - Integer.parseInt(o2.id));
        publishSubjectOfQuestionQueue.onNext(questionList);
    }

    /**
     * Replaces the queued entry with the same id by a rebuilt one. If the published content is
     * null or empty, the old item list is carried over, or an empty list is used when no entry
     * matched. The rebuilt entry is re-added and the queue emitted only when status bit 0 is set.
     * Otherwise the old entry stays removed and nothing is emitted.
     */
    private void handleQuestionPub(LPQuestionPubModel pubItem) throws Exception {
        LPQuestionPullResItem pulledRes = null;
        for (LPQuestionPullResItem item : questionList) {
            if (pubItem.id.equals(item.id)) {
                pulledRes = item;
                questionList.remove(item);
                // Breaking right after remove stops the for-each loop before its iterator sees the
                // changed list.
                break;
            }
        }

        LPQuestionPullResItem item = new LPQuestionPullResItem();
        item.id = pubItem.id;
        item.status = pubItem.status;
        List<LPQuestionPullListItem> content = pubItem.content;
        if (content == null || content.isEmpty()) {
            item.itemList = pulledRes != null ? pulledRes.itemList : new ArrayList<>();
        } else {
            item.itemList = pubItem.content;
        }

        if ((item.status & 1) > 0) {
            questionList.add(item);
            Collections.sort(questionList, (o1, o2) -> Integer.parseInt(o1.id) - Integer.parseInt(o2.id));
            publishSubjectOfQuestionQueue.onNext(questionList);
        }
    }

    /**
     * Wraps the sent question's content, sender and time as a single-entry item list; status bit 0
     * was already checked by the filter in start. It is added without checking for an existing
     * entry with the same id, so a repeated id leaves two entries.
     */
    private void handleQuestionSend(LPQuestionSendModel resModel) throws Exception {
        LPQuestionPullResItem resItem = new LPQuestionPullResItem();
        resItem.id = resModel.id;
        resItem.status = resModel.status;
        LPQuestionPullListItem item = new LPQuestionPullListItem();
        item.content = resModel.content;
        item.from = resModel.from;
        item.time = resModel.time;
        List<LPQuestionPullListItem> itemList = new ArrayList<>();
        itemList.add(item);
        resItem.itemList = itemList;

        questionList.add(resItem);
        Collections.sort(questionList, (o1, o2) -> Integer.parseInt(o1.id) - Integer.parseInt(o2.id));
        publishSubjectOfQuestionQueue.onNext(questionList);
    }

    private boolean isAnswerEndEnabled(LPAnswerEndModel res) throws Exception {
        return getLPSDKContext().getRoomListener().enablePlaybackQuizAndAnswer();
    }

    private void dispatchAnswerEnd(LPAnswerEndModel res) throws Exception {
        subjectOfAnswerEnd.onNext(res);
    }

    private boolean isQuizEnabled(LPJsonModel res) throws Exception {
        return getLPSDKContext().getRoomListener().enablePlaybackQuizAndAnswer();
    }

    private void dispatchQuizStart(LPJsonModel res) throws Exception {
        subjectOfQuizStart.onNext(res);
    }

    private void dispatchQuizEnd(LPJsonModel res) throws Exception {
        subjectOfQuizEnd.onNext(res);
    }

    /**
     * Only empties the list without emitting. Subscribers and the BehaviorSubject's cached value
     * hold this same instance, so it reads as empty for them too.
     */
    private void clearQuestionQueue(LPMockClearCacheModel model) throws Exception {
        questionList.clear();
    }

    @Override
    public void destroy() {
        // Only the answer-start subject is completed; the others just lose their sources when the
        // composite is disposed.
        subjectOfAnswerStart.onComplete();
        LPRxUtils.dispose(disposables);
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return subjectOfAnswerEnd;
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return subjectOfAnswerStart;
    }

    @Override
    public Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue() {
        return publishSubjectOfQuestionQueue;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return subjectOfQuizEnd;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        return subjectOfQuizStart;
    }

    @Override
    public void start() {
        disposables = new CompositeDisposable();

        subjectOfAnswerStart = PublishSubject.create();
        subjectOfAnswerEnd = PublishSubject.create();
        subjectOfQuizStart = PublishSubject.create();
        subjectOfQuizEnd = PublishSubject.create();
        publishSubjectOfQuestionQueue = BehaviorSubject.create();

        // The room server is cast to LPWSServer, so start throws ClassCastException if it is of
        // any other type.
        Observable<LPAnswerModel> observableOfAnswerStart = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(),
                LPAnswerModel.class, LP_ROOM_ANSWER_START));

        Observable<LPAnswerEndModel> observableOfAnswerEnd = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(),
                LPAnswerEndModel.class, LP_ROOM_ANSWER_END));

        Observable<LPJsonModel> observableOfQuizStart = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(),
                LPJsonModel.class, LP_ROOM_QUIZ_START));

        Observable<LPJsonModel> observableOfQuizEnd = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(),
                LPJsonModel.class, LP_ROOM_QUIZ_END));

        disposables.add(observableOfAnswerStart
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isAnswerStartEnabled)
                .subscribe(this::dispatchAnswerStart));

        disposables.add(observableOfAnswerEnd
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isAnswerEndEnabled)
                .subscribe(this::dispatchAnswerEnd));

        // One predicate serves both quiz start and quiz end, so both follow the same
        // enablePlaybackQuizAndAnswer setting.
        Predicate<LPJsonModel> quizEnable = this::isQuizEnabled;
        disposables.add(observableOfQuizStart
                .observeOn(AndroidSchedulers.mainThread())
                .filter(quizEnable)
                .subscribe(this::dispatchQuizStart));

        disposables.add(observableOfQuizEnd
                .observeOn(AndroidSchedulers.mainThread())
                .filter(quizEnable)
                .subscribe(this::dispatchQuizEnd));

        // LATEST backpressure keeps only the newest clear event when the main thread lags; since a
        // clear only empties the list, dropping earlier ones changes nothing.
        disposables.add(getLPSDKContext().getGlobalVM().getPublishSubjectMockClearCache()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::clearQuestionQueue));

        // Pulled queues pass only when enablePlaybackQuestionAnswer is on; published and sent
        // questions are not gated by that setting.
        disposables.add(getLPSDKContext().getRoomServer().getObservableOfQuestionPullRes()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isQuestionAnswerEnabled)
                .subscribe(this::handleQuestionPullRes));

        disposables.add(getLPSDKContext().getRoomServer().getObservableOfQuestionPub()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleQuestionPub));

        disposables.add(getLPSDKContext().getRoomServer().getObservableOfQuestionSendRes()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(lpQuestionPubModel -> (lpQuestionPubModel.status & 1) > 0)
                .subscribe(this::handleQuestionSend));
    }
}
