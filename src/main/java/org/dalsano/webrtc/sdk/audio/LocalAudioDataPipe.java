/*
 * Fans recorded microphone samples out to registered audio sinks on a dedicated handler thread.
 * Adding, removing and delivering are all posted to that one thread, so the sink list is only
 * touched there. A sink change takes effect in posting order relative to the sample batches.
 */
package org.dalsano.webrtc.sdk.audio;

import android.os.Handler;
import android.os.HandlerThread;

import com.baijiayun.audio.JavaAudioDeviceModule;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class LocalAudioDataPipe implements JavaAudioDeviceModule.SamplesReadyCallback {
    private final Handler handler;
    private final LinkedList<AudioSink> audioSinks;

    public LocalAudioDataPipe() {
        HandlerThread handlerThread = new HandlerThread("LocalAudioDataPipe");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        audioSinks = new LinkedList<>();
    }

    public void addSink(AudioSink audioSink) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                audioSinks.add(audioSink);
            }
        });
    }

    public void removeSink(AudioSink audioSink) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                audioSinks.remove(audioSink);
            }
        });
    }

    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the copy entirely when no sink is registered.
                if (audioSinks.size() == 0) return;
                ByteBuffer buff = ByteBuffer.allocateDirect(audioSamples.getData().length);
                buff.put(audioSamples.getData());
                buff.flip();
                for(AudioSink sink : audioSinks) {
                    // The frame count assumes 16-bit samples; for example, 1920 bytes of stereo
                    // data gives 1920 / (2 * 2) = 480 frames.
                    sink.onData(buff, audioSamples.getSampleRate(), audioSamples.getChannelCount(), 16,
                            audioSamples.getData().length / (2 * audioSamples.getChannelCount()));
                }
            }
        });
    }
}
