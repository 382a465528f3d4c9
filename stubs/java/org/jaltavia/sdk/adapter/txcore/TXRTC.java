// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the adapter over the Tencent engine, which can't be had; no instance is ever made.
package org.jaltavia.sdk.adapter.txcore;

import com.tencent.liteav.beauty.TXBeautyManager;

import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;

public abstract class TXRTC extends ABRTC {
    protected TXRTC(BRTCInternalConfig config) {
        super(config, "TXRTC");
    }

    public abstract TXBeautyManager getTXBeautyManager();
}
