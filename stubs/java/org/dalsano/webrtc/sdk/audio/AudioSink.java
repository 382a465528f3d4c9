// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): receives a stream's PCM audio.
package org.dalsano.webrtc.sdk.audio;

import java.nio.ByteBuffer;

public interface AudioSink {
    void onData(ByteBuffer buffer, int sampleRate, int channelCount, int sampleSize, int frameSize);
}
