// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): a screen-sharing client.
package org.dalsano.webrtc.sdk.screen;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

public abstract class VloudScreenClient {
    public abstract void addRender2(VloudViewRenderer renderer);

    public abstract void removeRender2(VloudViewRenderer renderer);

    public abstract void joinChannel(String roomId, String streamId, String oaName, VloudStreamConfig config, int uid);

    public abstract void disconnect();

    public abstract void registerObserver(VloudScreenClientObserver observer);
}
