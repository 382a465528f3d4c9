/*
 * Central hub that turns room-server broadcast streams into typed PublishSubjects that other
 * playback view models listen to. The constructor creates every subject before subscribing to the
 * room server, so the handlers always have a subject to emit into; all subscriptions share one
 * CompositeDisposable. Live broadcasts feed the desktop-sharing and media-playing flags, while
 * cached broadcasts feed only the media-playing flag. Clear-cache signals and custom casts are
 * relayed unchanged. onDestroy disposes the inbound subscriptions and then completes the subjects,
 * which ends every stream handed out by the getters.
 */
package com.baijiayun.playback.viewmodel.impl;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPSpeakInviteModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.baijiayun.playback.context.LPSDKContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class LPGlobalViewModel extends LPBaseViewModel {
    private PublishSubject<LPJsonModel> publishSubjectForCustomBroadcastRev;
    private PublishSubject<LPMockClearCacheModel> publishSubjectMockClearCache;
    private PublishSubject<Boolean> publishSubjectForbidChatSelf;
    private PublishSubject<Boolean> publishSubjectOfShareDesktop;
    private PublishSubject<Void> publishSubjectClassStart;
    private PublishSubject<Void> publishSubjectClassEnd;
    private PublishSubject<Boolean> publishSubjectOfPlayMedia;
    private PublishSubject<LPSpeakInviteModel> publishSubjectOfSpeakInvite;
    private PublishSubject<Void> publishSubjectClassSwitch;
    private PublishSubject<LPResRoomModel> publishSubjectPersonalSeek;
    /**
     * Holds all four room-server subscriptions, so onDestroy can release them with one call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public LPGlobalViewModel(LPSDKContext context) {
        super(context);
        subscribeObservers();
    }

    private void onBroadcastReceived(LPJsonModel jsonModel) throws Exception {
        // The key is read outside the try blocks. If it is missing or is not a string, the
        // exception leaves the handler and reaches the subscription's error callback.
        String key = jsonModel.data.get("key").getAsString();
        if ("share_desktop".equals(key)) {
            try {
                // Expects value to be a JSON object with a boolean sharing field. Any other shape
                // is caught and printed, and nothing is emitted.
                boolean isSharing = jsonModel.data.get("value").getAsJsonObject().get("sharing").getAsBoolean();
                publishSubjectOfShareDesktop.onNext(isSharing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("play_media".equals(key)) {
            try {
                boolean newVideoPlaying = jsonModel.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                publishSubjectOfPlayMedia.onNext(newVideoPlaying);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onBroadcastCacheReceived(LPJsonModel jsonModel) throws Exception {
        String key = jsonModel.data.get("key").getAsString();
        if ("play_media".equals(key)) {
            try {
                // An empty string value ends handling here. When value is a JSON object,
                // getAsString throws, the exception is ignored and parsing continues below.
                if (TextUtils.isEmpty(jsonModel.data.get("value").getAsString())) {
                    return;
                }
            } catch (Exception ignored) {
            }
            try {
                boolean newVideoPlaying = jsonModel.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                publishSubjectOfPlayMedia.onNext(newVideoPlaying);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onMockClearCacheReceived(LPMockClearCacheModel msg) throws Exception {
        publishSubjectMockClearCache.onNext(msg);
    }

    private void onCustomCastReceived(LPJsonModel jsonModel) throws Exception {
        publishSubjectForCustomBroadcastRev.onNext(jsonModel);
    }

    private void unSubscribeObservers() {
        // Disposing first stops new room-server items from reaching the handlers before the
        // subjects are completed.
        compositeDisposable.dispose();
        publishSubjectMockClearCache.onComplete();
        publishSubjectPersonalSeek.onComplete();
        publishSubjectForbidChatSelf.onComplete();
        publishSubjectForCustomBroadcastRev.onComplete();
        publishSubjectClassStart.onComplete();
        publishSubjectClassEnd.onComplete();
        publishSubjectOfPlayMedia.onComplete();
        publishSubjectOfShareDesktop.onComplete();
        publishSubjectOfSpeakInvite.onComplete();
        publishSubjectClassSwitch.onComplete();
    }

    /**
     * Returned as a PublishSubject, so callers can also push values into it.
     */
    public PublishSubject<Boolean> getObservableOfPlayMedia() {
        return publishSubjectOfPlayMedia;
    }

    public PublishSubject<LPJsonModel> getPublishSubjectForCustomBroadcastRev() {
        return publishSubjectForCustomBroadcastRev;
    }

    /**
     * The chat and online-users view models subscribe to this subject; the constructor creates it,
     * so it exists as soon as this object is built.
     */
    public PublishSubject<LPMockClearCacheModel> getPublishSubjectMockClearCache() {
        return publishSubjectMockClearCache;
    }

    public void onDestroy() {
        unSubscribeObservers();
    }

    /**
     * Called from the constructor. Each call reassigns every subject field and adds four more
     * subscriptions to the shared composite.
     */
    public void subscribeObservers() {
        publishSubjectMockClearCache = PublishSubject.create();
        publishSubjectForbidChatSelf = PublishSubject.create();
        publishSubjectForCustomBroadcastRev = PublishSubject.create();
        publishSubjectClassStart = PublishSubject.create();
        publishSubjectClassEnd = PublishSubject.create();
        publishSubjectOfShareDesktop = PublishSubject.create();
        publishSubjectOfPlayMedia = PublishSubject.create();
        publishSubjectOfSpeakInvite = PublishSubject.create();
        publishSubjectClassSwitch = PublishSubject.create();
        publishSubjectPersonalSeek = PublishSubject.create();

        // Errors are printed rather than rethrown; in RxJava an error still ends the subscription
        // it reaches.
        compositeDisposable.add(getLPSDKContext().getRoomServer()
                .getObservableOfBroadcastReceive()
                .subscribe(this::onBroadcastReceived, Throwable::printStackTrace));

        compositeDisposable.add(getLPSDKContext().getRoomServer()
                .getObservableOfBroadcastCache()
                .subscribe(this::onBroadcastCacheReceived, Throwable::printStackTrace));

        // onBackpressureBuffer keeps every clear-cache item rather than dropping any when the
        // downstream falls behind.
        compositeDisposable.add(getLPSDKContext().getRoomServer()
                .getObservableOfMockClearCache().onBackpressureBuffer()
                .subscribe(this::onMockClearCacheReceived));

        // Cached and live custom casts are merged into one stream and delivered on the main
        // thread, so subscribers of the relay subject receive both there.
        compositeDisposable.add(getLPSDKContext().getRoomServer()
                .getObservableOfCustomCastCache()
                .mergeWith(getLPSDKContext().getRoomServer()
                        .getObservableOfCustomCastReceive())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCustomCastReceived));
    }
}
