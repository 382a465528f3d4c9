// Stand-in for the Baijia video player SDK: the subscriber of the stall timer; each tick goes to call.
package com.baijiahulian.player.subscriber;

import rx.Subscriber;

public abstract class CatonSubscriber extends Subscriber<Object> {

    public abstract void call(Object o);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
        call(o);
    }
}
