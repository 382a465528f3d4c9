/*
 * Forwards audio device module record and playback error callbacks to delegates that can be
 * replaced, so the module can be given this one object while the real handlers are set or swapped
 * later. Record events go to the record delegate and track events go to the track delegate. When
 * the matching delegate is null, the event is dropped without error.
 */
package org.dalsano.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

public class AudioErrorProxies implements JavaAudioDeviceModule.AudioRecordErrorCallback,
        JavaAudioDeviceModule.AudioTrackErrorCallback {
    /**
     * Starts null, so record events that arrive before setRecordErrorCallback is called are
     * discarded.
     */
    private JavaAudioDeviceModule.AudioRecordErrorCallback recordErrorCallback = null;
    private JavaAudioDeviceModule.AudioTrackErrorCallback trackErrorCallback = null;

    /**
     * Passing null detaches the current handler, and later record events are then dropped.
     */
    public void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        recordErrorCallback = callback;
    }

    public void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        trackErrorCallback = callback;
    }

    @Override
    public void onWebRtcAudioRecordError(String s) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if a setter replaces the field in between.
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordError(s);
        }
    }

    @Override
    public void onWebRtcAudioRecordInitError(String s) {
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordInitError(s);
        }
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordStartError(audioRecordStartErrorCode, s);
        }
    }

    @Override
    public void onWebRtcAudioTrackError(String s) {
        // The same read-once pattern applies to every track event, so clearing the track delegate
        // mid-call cannot make this call fail on null.
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackError(s);
        }
    }

    @Override
    public void onWebRtcAudioTrackInitError(String s) {
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackInitError(s);
        }
    }

    /**
     * Routed to the track delegate like the other track events, even though it carries no message.
     */
    @Override
    public void onWebRtcAudioTrackRun() {
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackRun();
        }
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackStartError(audioTrackStartErrorCode, s);
        }
    }
}
