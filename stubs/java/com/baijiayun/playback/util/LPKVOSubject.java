// Stand-in for the Baijia playback SDK: a value whose changes can be observed; a new observer gets the current value first.
package com.baijiayun.playback.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

public class LPKVOSubject<T> {

    private final BehaviorSubject<T> subject = BehaviorSubject.create();
    private T parameter;

    public LPKVOSubject() {
    }

    public LPKVOSubject(T parameter) {
        setParameter(parameter);
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        // Rx carries no null: a null value is kept but not sent
        if (parameter != null) {
            subject.onNext(parameter);
        }
    }

    public Flowable<T> newObservableOfParameterChanged() {
        return subject.toFlowable(BackpressureStrategy.LATEST);
    }
}
