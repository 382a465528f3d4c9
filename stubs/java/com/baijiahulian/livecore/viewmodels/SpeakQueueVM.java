// Stand-in for the Baijia live-class SDK: the users on stage; no teacher streams in the local room.
package com.baijiahulian.livecore.viewmodels;

import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SpeakQueueVM {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IMediaModel> activeUsers = new ArrayList<>();
    private final PublishSubject<List<IMediaModel>> observableOfActiveUsers = PublishSubject.create();
    private final PublishSubject<IMediaModel> observableOfMediaChange = PublishSubject.create();

    /**
     * Delivers the current users on stage to the active-users stream, as a reply comes: later on
     * the main thread.
     */
    public void requestActiveUsers() {
        final List<IMediaModel> users = new ArrayList<>(activeUsers);
        handler.post(new Runnable() {
            @Override
            public void run() {
                observableOfActiveUsers.onNext(users);
            }
        });
    }

    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return observableOfActiveUsers;
    }

    public Observable<IMediaModel> getObservableOfMediaChange() {
        return observableOfMediaChange;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        observableOfActiveUsers.onCompleted();
        observableOfMediaChange.onCompleted();
    }
}
