// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): what a screen share shows.
package org.jaltavia.sdk.model.input;

import android.view.View;

public class BRTCScreenShareConfig {
    public View view;
}
