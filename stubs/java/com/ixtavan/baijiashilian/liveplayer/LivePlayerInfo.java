// Stand-in for the live video engine: the play state of a stream, as the engine reports it.
package com.ixtavan.baijiashilian.liveplayer;

import java.util.HashMap;

public class LivePlayerInfo {

    private final HashMap<String, Object> playInfoObject;

    public LivePlayerInfo(HashMap<String, Object> playInfoObject) {
        this.playInfoObject = playInfoObject;
    }

    public HashMap<String, Object> getPlayInfoObject() {
        return playInfoObject;
    }
}
