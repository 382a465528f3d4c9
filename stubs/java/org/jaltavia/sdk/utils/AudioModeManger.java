// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): sets the device's audio mode and route through AudioManager.
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioModeManger {
    private final AudioManager audioManager;
    private int route;

    public AudioModeManger(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMode(int mode) {
        audioManager.setMode(mode);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public void setRoute(int route) {
        this.route = route;
        audioManager.setSpeakerphoneOn(route == 0);
    }

    public int getRoute(boolean speakerphoneOn) {
        return speakerphoneOn ? 0 : 1;
    }
}
