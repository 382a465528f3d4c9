/*
 * Keeps a bounded, in-memory chat history for playback. Batches of messages from the room server
 * are parsed with one shared LPChatMessageParser, appended to mMessagePool and trimmed
 * oldest-first to the pool size, and then the whole pool is pushed through publishMessageChanged.
 * A clear-cache signal is merged from the global view model and the room server and delivered on
 * the Android main thread; it empties the pool and pushes the pool again. Readers page through the
 * pool by index with getMessage and getMessageCount.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPChatMessageParser;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ChatVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LPChatViewModel extends LPBaseViewModel implements ChatVM {
    /**
     * Cap used until setMessagePoolSize is called; that method clamps any later value into the
     * range 100 to 1000.
     */
    private final static int DEFAULT_MESSAGE_POOL_SIZE = 500;
    private int mMessagePoolSize = DEFAULT_MESSAGE_POOL_SIZE;
    private PublishSubject<List<IMessageModel>> publishMessageChanged;
    /**
     * Ordered oldest first: new batches go to the end and trimming removes from index 0.
     */
    private ArrayList<IMessageModel> mMessagePool = new ArrayList<>();
    private Disposable subscriptionOfMessageList;
    private Disposable subscriptMockClearCache;
    private LPChatMessageParser messageParser;

    public LPChatViewModel(LPSDKContext context) {
        super(context);
        initObservables();
        subscribeObservers();
    }

    /**
     * The raw list is treated as LPMessageModel items. Private-chat messages skip parsing. Every
     * message in the batch is then appended at once, so subscribers get one emission per batch.
     */
    private void onMessagesReceived(List list) throws Exception {
        List<LPMessageModel> messages = list;
        for (LPMessageModel msgModel : messages) {
            if (msgModel.isPrivateChat()) {
                continue;
            }
            msgModel.parse(messageParser);
        }
        mMessagePool.addAll(messages);
        trimMessagePool();
        // Emits the pool object itself, not a copy, so a subscriber that holds on to it sees later
        // appends, trims and clears.
        publishMessageChanged.onNext(mMessagePool);
    }

    private void onMockClearCache(LPMockClearCacheModel msg) throws Exception {
        mMessagePool.clear();
        publishMessageChanged.onNext(mMessagePool);
    }

    private void initObservables() {
        publishMessageChanged = PublishSubject.create();
        messageParser = new LPChatMessageParser();
    }

    private void subscribeObservers() {
        subscriptionOfMessageList = getLPSDKContext().getRoomServer()
                .getObservableOfMessageList().subscribe(this::onMessagesReceived);

        // The global subject is adapted to a Flowable that keeps only the latest pending item, so
        // it can be merged with the room server's stream. Both sources end in onMockClearCache on
        // the main thread.
        subscriptMockClearCache = getLPSDKContext()
                .getGlobalVM().getPublishSubjectMockClearCache()
                .toFlowable(BackpressureStrategy.LATEST)
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfMockClearMessageOnly())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMockClearCache);
    }

    /**
     * Drops the oldest entries until the size equals the cap; for example, 520 entries with a cap
     * of 500 removes index 0 twenty times. A cap lowered through setMessagePoolSize only takes
     * effect here, on the next received batch.
     */
    private void trimMessagePool() {
        if (mMessagePool.size() <= mMessagePoolSize) return;

        for (int i = mMessagePool.size() - mMessagePoolSize; i > 0; i--) {
            mMessagePool.remove(0);
        }
    }

    /**
     * Completing the subject ends every stream handed out by getObservableOfNotifyDataChange
     * before the inbound subscriptions are released.
     */
    private void unSubscribeObservers() {
        publishMessageChanged.onComplete();
        LPRxUtils.dispose(subscriptionOfMessageList);
        LPRxUtils.dispose(subscriptMockClearCache);
    }

    /**
     * 结束各种监听拦截及相关操作
     */
    @Override
    public void destroy() {
        unSubscribeObservers();
        mMessagePool.clear();
    }

    @Override
    public HashMap<String, String> getExpressions() {
        return messageParser.getHmEmojiServer();
    }

    /**
     * 获取指定位置的消息
     *
     * @return 消息(IMessageModel)，位置越界时返回 null
     */
    @Override
    public IMessageModel getMessage(int position) {
        if (position < 0 || position >= mMessagePool.size()) {
            return null;
        }
        return mMessagePool.get(position);
    }

    @Override
    public int getMessageCount() {
        return mMessagePool.size();
    }

    @Override
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return publishMessageChanged;
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        if (messageParser != null)
            messageParser.setExpressions(expressions);
    }

    @Override
    public void setMessagePoolSize(int maxSize) {
        // Clamps to the range 100 to 1000: 50 becomes 100, 2000 becomes 1000 and 300 stays 300.
        // The pool is not trimmed here.
        mMessagePoolSize = Math.max(100, Math.min(maxSize, 1000));
    }
}
