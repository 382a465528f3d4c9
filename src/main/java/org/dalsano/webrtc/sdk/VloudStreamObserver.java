/*
 * Implements the video-track, audio-track and info observer interfaces of VloudStreamImp with
 * empty bodies, so any callback a subclass leaves alone silently drops its event. Several
 * interfaces can be handed one instance, and a subclass overrides only the events it needs.
 */
package org.dalsano.webrtc.sdk;

import org.dalsano.webrtc.sdk.bean.VloudStatsReport;

/**
 * 流观察者的空实现
 * <p>
 * 实现全部流回调且不做任何处理，子类按需覆写
 */
public class VloudStreamObserver implements VloudStreamImp.StreamVideoTrackObserver, VloudStreamImp.StreamAudioTrackObserver, VloudStreamImp.StreamInfoObserver {

    @Override
    public void onStreamChanged(VloudStream stream) {

    }

    @Override
    public void onStreamReady(VloudStream vloudStreamImp) {

    }

    @Override
    public void onStreamError(VloudStream vloudStreamImp, int code, String message) {

    }

    @Override
    public void onStreamMessage(VloudStream vloudStreamImp, String message) {

    }

    /**
     * Both the muted flag and the audio-enabled flag arrive in one call, so an override sees the
     * two values together.
     */
    @Override
    public void onAudioStateChanged(VloudStream vloudStreamImp, boolean isMuted, boolean isAudioEnabled) {

    }

    @Override
    public void onConnectionStateChanged(VloudStream vloudStreamImp, VloudStreamImp.ConnectionState state) {

    }

    @Override
    public void onStreamNameChanged(VloudStream vloudStreamImp, String name) {

    }

    /**
     * This and onStreamStatsReport both carry a VloudStatsReport but are separate callbacks, so
     * overriding one does not receive the other's reports.
     */
    @Override
    public void onStatsReport(VloudStream vloudStreamImp, VloudStatsReport report) {

    }

    @Override
    public void onSendStateChanged(VloudStream vloudStreamImp, String state) {

    }

    @Override
    public void onStreamStarted(VloudStream vloudStreamImp) {

    }

    @Override
    public void onInfoMessage(VloudStream vloudStreamImp, String message) {

    }

    @Override
    public void onStreamStateChanged(VloudStream vloudStreamImp, VloudStreamImp.StreamState state) {

    }

    @Override
    public void onStreamStatsReport(VloudStream vloudStreamImp, VloudStatsReport report) {

    }

    @Override
    public void onStreamStopped(VloudStream vloudStreamImp) {

    }

    /**
     * The raw byte payload is discarded here; only an override sees the array.
     */
    @Override
    public void onStreamData(VloudStream vloudStreamImp, byte[] message) {

    }

    @Override
    public void onVideoStateChanged(VloudStream vloudStreamImp, boolean isVideoEnabled) {

    }
}
