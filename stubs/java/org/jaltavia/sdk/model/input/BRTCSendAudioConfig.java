// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the audio encoder settings.
package org.jaltavia.sdk.model.input;

public class BRTCSendAudioConfig {
    public enum AudioCodec { OPUS, AAC }

    public boolean aec = true;
    public boolean ns = true;
    public boolean highpassFilter = true;
    public int bitrate = 32;
    public AudioCodec codec = AudioCodec.OPUS;

    @Override
    public String toString() {
        return "BRTCSendAudioConfig{aec=" + aec + ", ns=" + ns + ", highpassFilter=" + highpassFilter
                + ", bitrate=" + bitrate + ", codec=" + codec + "}";
    }
}
