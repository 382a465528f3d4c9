/*
 * Stores the array of native handles that native code passes in through the private constructor.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.CalledByNative;

class NativeObserverHold {
    Long[] nativeHandles;

    @CalledByNative
    private NativeObserverHold(Long[] nativeHandles) {
        this.nativeHandles = nativeHandles;
    }
}
