// Stand-in for the Baijia playback SDK: builds an Observable from an emitter.
package com.baijiayun.playback.util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class LPObservable {

    public static <T> Observable<T> create(ObservableOnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe);
    }
}
