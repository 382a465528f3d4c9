// Stand-in for the Baijia live-class SDK: the room chat; sent messages join the list and are delivered back.
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ChatVM {

    private final IUserModel currentUser;
    private final List<IMessageModel> messages = new ArrayList<>();
    private final BehaviorSubject<List<IMessageModel>> notifyDataChange = BehaviorSubject.create(messages);
    private final PublishSubject<IMessageModel> receiveMessage = PublishSubject.create();

    public ChatVM(IUserModel currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * The list of all messages, again after every change.
     */
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return notifyDataChange;
    }

    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return receiveMessage;
    }

    public void sendMessage(String content) {
        IMessageModel message = new LPMessageModel(currentUser, content);
        messages.add(message);
        receiveMessage.onNext(message);
        notifyDataChange.onNext(messages);
    }

    public void destroy() {
        receiveMessage.onCompleted();
        notifyDataChange.onCompleted();
    }
}
