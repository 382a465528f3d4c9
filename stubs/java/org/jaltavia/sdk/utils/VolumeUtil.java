// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): a user's volume (0-100) from 16-bit PCM, reported every interval-th call.
package org.jaltavia.sdk.utils;

import java.nio.ShortBuffer;

public class VolumeUtil {
    public static class VolumeState {
        public int volume;
        public int interval = 1;
        public int countdown;
    }

    public static VolumeState calculate(ShortBuffer samples, int channels, VolumeState previous) {
        VolumeState state = previous != null ? previous : new VolumeState();
        int peak = 0;
        while (samples.hasRemaining()) {
            peak = Math.max(peak, Math.abs(samples.get()));
        }
        state.volume = peak * 100 / 32768;
        state.countdown = state.countdown <= 0 ? Math.max(0, state.interval - 1) : state.countdown - 1;
        return state;
    }
}
