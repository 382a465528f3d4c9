// Stand-in for the Baijia playback SDK: builds a buffered Flowable from an emitter.
package com.baijiayun.playback.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

public class LPFlowable {

    /**
     * Raw, because the list streams are built from an emitter given only their element class.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Flowable create(FlowableOnSubscribe onSubscribe) {
        return Flowable.create(onSubscribe, BackpressureStrategy.BUFFER);
    }
}
