// Stand-in for the Baijia playback SDK: a message channel fed by the signal analysis engine instead of a network.
package com.baijiayun.playback.mockserver;

import com.baijiayun.playback.signalanalysisengine.SAEngine;

public class LPMockWSServer extends LPWSServer {

    private final SAEngine saEngine;

    public LPMockWSServer(SAEngine engine) {
        this.saEngine = engine;
        engine.setServer(this);
    }

    public SAEngine getSAEngine() {
        return saEngine;
    }
}
