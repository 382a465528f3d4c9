/*
 * Stands in for the live room and chat server during playback: instead of a socket connection it
 * exposes typed reactive streams, each tied to one message-type key, and forwards the few request
 * calls to the SAEngine. Each getter builds its stream lazily on first call by wrapping a response
 * emitter that is given this server, the model class to decode into and the key. It then stores
 * the stream in a field, so later calls return the same instance. List, notice, broadcast and doc
 * streams are switched to the Android main thread with observeOn. Media, presenter, question,
 * custom-cast and clear-cache streams are handed out without a thread switch.
 */
package com.baijiayun.playback.mockserver;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.LPQuestionPubModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResModel;
import com.baijiayun.playback.bean.models.LPQuestionSendModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomUserListModel;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.LPFlowable;
import com.baijiayun.playback.util.LPObservable;
import com.baijiayun.playback.util.LPWSResponseEmitter;
import com.baijiayun.playback.util.LPWSResponseEmitterFlowable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Implements both RoomServer and ChatServer, so one instance backs room events and chat message
 * lists; decoding and delivery are delegated to emitters created with this instance as their
 * source.
 */
public class LPMockRoomServer extends LPMockWSServer implements RoomServer, ChatServer {

    /**
     * String keys naming room event types; a getter hands one of these to its emitter to choose
     * which event type its stream reports.
     */
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";
    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";
    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";
    private static final String LP_ROOM_SERVER_SHAPE_APPEND = "shape_append";
    private static final String LP_ROOM_SERVER_SHAPE_ALL_RES = "shape_all_res";
    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";
    private static final String LP_ROOM_SERVER_PAGE_ADD = "page_add";
    private static final String LP_ROOM_SERVER_PAGE_DEL = "page_del";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";
    private static final String LP_ROOM_SERVER_DOC_ALL_REQ = "doc_all_req";
    private static final String LP_ROOM_SERVER_DOC_ADD_REQ = "doc_add_trigger";
    private static final String LP_ROOM_SERVER_DOC_DEL_REQ = "doc_del_trigger";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_REQ = "page_change_trigger";
    private static final String LP_ROOM_SERVER_HEART_BEAT = "heart_beat";
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_REQ = "speak_apply_req";
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_RES = "speak_apply_res";
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_DENY = "speak_apply_deny";
    private static final String LP_ROOM_SERVER_SPEAK_INVITE_REQ = "speak_invite_req";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL = "media_remote_control";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_DENY = "media_remote_control_deny";
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_TRIGGER = "media_remote_control_trigger";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST = "media_publish";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST_EXT = "media_publish_ext";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST_DENY = "media_publish_deny";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST = "media_republish";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST_DENY = "media_republish_deny";
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_RES = "broadcast_cache_res";
    private static final String LP_ROOM_SERVER_BROADCAST_RECEIVE = "broadcast_receive";
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_CACHE_RES = "customcast_cache_res";
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_RECEIVE = "customcast_receive";
    private static final String LP_ROOM_SERVER_GIFT_SEND_REQ = "gift_send";
    private static final String LP_ROOM_SERVER_GIFT_RECEIVE_RES = "gift_receive";
    private static final String LP_ROOM_SERVER_PRESENTER_CHANGE = "presenter_change";
    private static final String LP_ROOM_SERVER_MY_GIFT_REQ = "my_gift_req";
    private static final String LP_ROOM_SERVER_MY_GIFT_RES = "my_gift_res";
    private static final String LP_ROOM_SERVER_NOTICE_RES = "notice_res";
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";
    private static final String LP_ROOM_QUESTION_PUB_RES = "question_pub";
    private static final String LP_ROOM_QUESTION_PULL_RES = "question_pull_res";
    private static final String LP_ROOM_QUESTION_SEND_RES = "question_send_res";
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";
    private static final String LP_ROOM_SERVER_DOC_ATTACH_REQ = "doc_attach_req";
    private static final String LP_ROOM_SERVER_DOC_DETACH_REQ = "doc_detach_req";
    private static final String LP_ROOM_SERVER_DOC_ATTACH_RES = "doc_attach_res";
    private static final String LP_ROOM_SERVER_DOC_DETACH_RES = "doc_detach_res";
    private static final String LP_ROOM_SERVER_DOC_ALL_RES = "doc_all_res";
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES = "doc_library_list_res";
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_REQ = "doc_library_list_req";

    /**
     * Keys for whole-list snapshots; shape_list, user_list, doc_list and message_list feed the
     * List-typed Flowables below, so each of those emissions is an entire list rather than a
     * single item.
     */
    private static final String LP_ROOM_SERVER_MOCK_SHAPE_LIST = "shape_list";
    private static final String LP_ROOM_SERVER_MOCK_USER_LIST = "user_list";
    private static final String LP_ROOM_SERVER_MOCK_DOC_LIST = "doc_list";
    private static final String LP_ROOM_SERVER_MOCK_MESSAGE_LIST = "message_list";
    private static final String LP_ROOM_SERVER_MOCK_NOTICE_LIST = "notice_list";

    /**
     * Keys for the two clear-cache signals; getObservableOfMockClearCache and
     * getObservableOfMockClearMessageOnly each decode their payload into LPMockClearCacheModel.
     */
    private static final String LP_ROOM_SERVER_MOCK_CLEAR_CACHE = "mock_clear_cache";
    private static final String LP_ROOM_SERVER_MOCK_CLEAR_MESSAGE_ONLY = "mock_clear_message_only";

    /**
     * Cached streams, one per getter; each stays null until its getter first runs and is then
     * reused, so every caller of a given getter receives the same stream instance instead of a new
     * emitter.
     */
    private Flowable<LPJsonModel> observableOfBroadcastCache;
    private Flowable<LPJsonModel> observableOfBroadcastReceive;
    private Flowable<LPJsonModel> observableOfCustomCastCache;
    private Flowable<LPJsonModel> observableOfCustomCastReceive;
    private Flowable<List<LPResRoomDocListModel>> observableOfDocList;
    private Observable<LPMediaModel> observableOfMedia;
    private Observable<LPMediaModel> observableOfMediaExt;
    private Observable<LPMediaModel> observableOfMediaRepublish;
    private Flowable<List<LPMessageModel>> observableOfMessageList;
    private Flowable<LPMockClearCacheModel> observableOfMockClearCache;
    private Flowable<LPMockClearCacheModel> observableOfMockClearMessageOnly;
    private Observable<LPResRoomNoticeModel> observableOfNotice;
    private Observable<LPResRoomNoticeModel> observableOfNoticeChange;
    private Observable<LPPresenterChangeModel> observableOfPresenterChange;
    private Observable<LPQuestionPubModel> observableOfQuestionPubRes;
    private Observable<LPQuestionPullResModel> observableOfQuestionPullRes;
    private Observable<LPQuestionSendModel> observableOfQuestionSendRes;
    private Flowable<List<LPResRoomShapeListModel>> observableOfShapeList;
    private Flowable<List<LPResRoomUserListModel>> observableOfUserList;

    /**
     * Only passes the engine to LPMockWSServer; no stream is built here, since all of them are
     * created on first request.
     */
    public LPMockRoomServer(SAEngine engine) {
        super(engine);
    }

    /**
     * Built through LPFlowable and then observeOn the Android main thread, so subscribers can
     * update views directly; the observeOn-wrapped Flowable is the instance that gets cached and
     * shared.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastCache() {
        if (observableOfBroadcastCache == null)
            observableOfBroadcastCache = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_CACHE_RES)).observeOn(AndroidSchedulers.mainThread());
        return observableOfBroadcastCache;
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastReceive() {
        if (observableOfBroadcastReceive == null)
            observableOfBroadcastReceive = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_RECEIVE)).observeOn(AndroidSchedulers.mainThread());
        return observableOfBroadcastReceive;
    }

    /**
     * Unlike the broadcast streams, this uses Flowable.create with BackpressureStrategy.BUFFER
     * directly and has no observeOn: items reach subscribers on the emitting thread, and items not
     * yet requested are queued without bound.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfCustomCastCache() {
        if (observableOfCustomCastCache == null)
            observableOfCustomCastCache = Flowable.create(new LPWSResponseEmitterFlowable<>(this, LPJsonModel.class, LP_ROOM_SERVER_CUSTOM_CAST_CACHE_RES), BackpressureStrategy.BUFFER);
        return observableOfCustomCastCache;
    }

    /**
     * Same construction as the custom-cast cache stream, but with the customcast_receive key and
     * its own cached field.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfCustomCastReceive() {
        if (observableOfCustomCastReceive == null)
            observableOfCustomCastReceive = Flowable.create(new LPWSResponseEmitterFlowable<>(this, LPJsonModel.class, LP_ROOM_SERVER_CUSTOM_CAST_RECEIVE), BackpressureStrategy.BUFFER);
        return observableOfCustomCastReceive;
    }

    /**
     * The emitter receives the element class LPResRoomDocListModel while the stream's type is a
     * List of it, so each emission is a whole document list keyed by doc_list, delivered on the
     * main thread.
     */
    @Override
    public Flowable<List<LPResRoomDocListModel>> getObservableOfDocList() {
        if (observableOfDocList == null)
            observableOfDocList = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomDocListModel.class, LP_ROOM_SERVER_MOCK_DOC_LIST)).observeOn(AndroidSchedulers.mainThread());
        return observableOfDocList;
    }

    /**
     * Built as a plain Observable through LPObservable with no observeOn, so media publish events
     * reach subscribers on the emitting thread; subscribers must switch threads themselves before
     * touching UI.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMedia() {
        if (observableOfMedia == null)
            observableOfMedia = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST));
        return observableOfMedia;
    }

    /**
     * Decodes the same LPMediaModel as getObservableOfMedia but uses the media_publish_ext key and
     * a separate field, so the two are distinct streams.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaExt() {
        if (observableOfMediaExt == null)
            observableOfMediaExt = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST_EXT));
        return observableOfMediaExt;
    }

    /**
     * Republish events use the media_republish key and LPMediaModel, again without a main-thread
     * switch.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        if (observableOfMediaRepublish == null)
            observableOfMediaRepublish = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST));
        return observableOfMediaRepublish;
    }

    /**
     * Chat messages arrive as whole lists under the message_list key and on the main thread; this
     * is the ChatServer side of the class.
     */
    @Override
    public Flowable<List<LPMessageModel>> getObservableOfMessageList() {
        if (observableOfMessageList == null)
            observableOfMessageList = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMessageModel.class, LP_ROOM_SERVER_MOCK_MESSAGE_LIST)).observeOn(AndroidSchedulers.mainThread());
        return observableOfMessageList;
    }

    /**
     * Has no observeOn, so the clear signal can arrive on a different thread from the main-thread
     * list streams; subscribers that reset UI state in response must switch threads themselves.
     */
    @Override
    public Flowable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        if (observableOfMockClearCache == null)
            observableOfMockClearCache = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMockClearCacheModel.class, LP_ROOM_SERVER_MOCK_CLEAR_CACHE));
        return observableOfMockClearCache;
    }

    /**
     * Mirrors getObservableOfMockClearCache with the mock_clear_message_only key; both decode into
     * LPMockClearCacheModel, so subscribers tell the two signals apart only by which stream
     * emitted.
     */
    @Override
    public Flowable<LPMockClearCacheModel> getObservableOfMockClearMessageOnly() {
        if (observableOfMockClearMessageOnly == null)
            observableOfMockClearMessageOnly = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMockClearCacheModel.class, LP_ROOM_SERVER_MOCK_CLEAR_MESSAGE_ONLY));
        return observableOfMockClearMessageOnly;
    }

    /**
     * Notice and notice-change both decode into LPResRoomNoticeModel and are moved to the main
     * thread; they stay separate streams because they use the keys notice_res and notice_change.
     */
    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        if (observableOfNotice == null)
            observableOfNotice = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_RES)).observeOn(AndroidSchedulers.mainThread());
        return observableOfNotice;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        if (observableOfNoticeChange == null)
            observableOfNoticeChange = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_CHANGE_RES)).observeOn(AndroidSchedulers.mainThread());
        return observableOfNoticeChange;
    }

    /**
     * Presenter changes are delivered on the emitting thread, since no observeOn is applied.
     */
    @Override
    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        if (observableOfPresenterChange == null)
            observableOfPresenterChange = LPObservable.create(new LPWSResponseEmitter<>(this, LPPresenterChangeModel.class, LP_ROOM_SERVER_PRESENTER_CHANGE));
        return observableOfPresenterChange;
    }

    /**
     * The three question streams follow one pattern: an LPObservable around an LPWSResponseEmitter
     * with the key question_pub, question_pull_res or question_send_res, and no thread switch.
     */
    @Override
    public Observable<LPQuestionPubModel> getObservableOfQuestionPub() {
        if (observableOfQuestionPubRes == null)
            observableOfQuestionPubRes = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionPubModel.class, LP_ROOM_QUESTION_PUB_RES));
        return observableOfQuestionPubRes;
    }

    @Override
    public Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes() {
        if (observableOfQuestionPullRes == null)
            observableOfQuestionPullRes = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionPullResModel.class, LP_ROOM_QUESTION_PULL_RES));
        return observableOfQuestionPullRes;
    }

    @Override
    public Observable<LPQuestionSendModel> getObservableOfQuestionSendRes() {
        if (observableOfQuestionSendRes == null)
            observableOfQuestionSendRes = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionSendModel.class, LP_ROOM_QUESTION_SEND_RES));
        return observableOfQuestionSendRes;
    }

    /**
     * Shape lists arrive as whole lists on the main thread; requestShapeAll below is the call that
     * asks the engine for one document page's shapes.
     */
    @Override
    public Flowable<List<LPResRoomShapeListModel>> getObservableOfShapeList() {
        if (observableOfShapeList == null)
            observableOfShapeList = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomShapeListModel.class, LP_ROOM_SERVER_MOCK_SHAPE_LIST)).observeOn(AndroidSchedulers.mainThread());
        return observableOfShapeList;
    }

    /**
     * User lists arrive as whole lists under the user_list key on the main thread, the same
     * pattern as the shape and doc lists.
     */
    @Override
    public Flowable<List<LPResRoomUserListModel>> getObservableOfUserList() {
        if (observableOfUserList == null)
            observableOfUserList = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomUserListModel.class, LP_ROOM_SERVER_MOCK_USER_LIST)).observeOn(AndroidSchedulers.mainThread());
        return observableOfUserList;
    }

    /**
     * Delegates to the engine's queryAnnouncement and returns nothing; no stream is created or
     * touched here.
     */
    @Override
    public void requestNotice() {
        getSAEngine().queryAnnouncement();
    }

    /**
     * Passes docId and pageNo to queryShapes unchanged; neither is checked here, so a null id or
     * an out-of-range page reaches the engine as given.
     */
    @Override
    public void requestShapeAll(String docId, int pageNo) {
        getSAEngine().queryShapes(docId, pageNo);
    }

    /**
     * The offset is not forwarded, so every call runs queryAllUsers regardless of its value; calls
     * with offsets 0, 20 and 40 all issue the same full query.
     */
    @Override
    public void requestUserMore(int offset) {
        getSAEngine().queryAllUsers();
    }
}
