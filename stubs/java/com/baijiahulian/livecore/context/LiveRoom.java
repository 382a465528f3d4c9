// Stand-in for the Baijia live-class SDK: a local room with its user, chat, speak queue and notices; no live host.
package com.baijiahulian.livecore.context;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.livecore.models.LPAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.wrapper.LPPlayer;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class LiveRoom {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long roomId;
    private final IUserModel currentUser;
    private final ChatVM chatVM;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();
    private final LPPlayer player = new LPPlayer();
    private final BehaviorSubject<Integer> userNumber = BehaviorSubject.create(1);
    private final PublishSubject<IAnnouncementModel> announcement = PublishSubject.create();
    private final PublishSubject<ILoginConflictModel> loginConflict = PublishSubject.create();
    private IAnnouncementModel currentAnnouncement = new LPAnnouncementModel("", "");
    private OnLiveRoomListener onLiveRoomListener;
    private boolean quit;

    public LiveRoom(long roomId, IUserModel currentUser) {
        this.roomId = roomId;
        this.currentUser = currentUser;
        this.chatVM = new ChatVM(currentUser);
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public Observable<Integer> getObservableOfUserNumberChange() {
        return userNumber;
    }

    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return announcement;
    }

    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        return loginConflict;
    }

    /**
     * Delivers the room's current announcement to the announcement stream, as a reply comes: later
     * on the main thread.
     */
    public void requestAnnouncement() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!quit) {
                    announcement.onNext(currentAnnouncement);
                }
            }
        });
    }

    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        onLiveRoomListener = listener;
    }

    /**
     * Leaves the room: the streams end and the user count drops to 0.
     */
    public void quitRoom() {
        if (quit) {
            return;
        }
        quit = true;
        handler.removeCallbacksAndMessages(null);
        player.stopAll();
        userNumber.onNext(0);
        userNumber.onCompleted();
        announcement.onCompleted();
        loginConflict.onCompleted();
        chatVM.destroy();
        speakQueueVM.destroy();
    }
}
