/*
 * Handles a broadcast whose action matches the assistant-activity-created string, ignoring case.
 * It hands this receiver's capture to the static capture activity and launches the system
 * screen-capture prompt from it.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    BRTCScreenCapture capture;

    public ScreenBroadcastReceiver(BRTCScreenCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("BRTCScreenCapture.OnAssistantActivityCreated")) {
            BRTCScreenCapture currentCapture = capture;
            BRTCScreenCapture.BRTCScreenCaptureActivity activity = BRTCScreenCapture.activity;
            // If the static activity is not set yet, the broadcast is ignored.
            if (activity != null) {
                activity.screenCapture = currentCapture;
                // The projection manager is fetched from the activity's system services only when
                // the capture does not already hold one.
                if (currentCapture.projectionManager == null) {
                    currentCapture.projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                }

                Intent captureIntent = activity.screenCapture.projectionManager.createScreenCaptureIntent();
                // The user's choice comes back to the activity's onActivityResult under request
                // code 1001.
                activity.startActivityForResult(captureIntent, 1001);
            }
        }
    }
}
