// Stand-in for the Baijia live SDK (old): the base of the view models, holding the room's context.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;

public class LPBaseViewModel {

    private final LPSDKContext sdkContext;

    public LPBaseViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }
}
