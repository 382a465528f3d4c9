// Stand-in for the Baijia live SDK (old): Rx helpers.
package com.baijiahulian.livecore.utils;

import rx.Subscription;

public class LPRxUtils {

    public static void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
