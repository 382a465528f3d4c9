// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): the network sniffer; there is no network probe here, so it keeps its address and state.
package org.dalsano.webrtc.sdk;

public class VloudSniffer {
    private final String address;
    private boolean running;

    public VloudSniffer(String address) {
        this.address = address;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
