// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): one user's volume.
package org.jaltavia.sdk.model.output;

public class BRTCVolumeInfo {
    public String userId;
    public int volume;

    public BRTCVolumeInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
