// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): screen capture for BoomRTC. It asks for the media projection through its assistant activity and reports to the handler; it captures nothing here.
package org.jaltavia.sdk.adapter.boomcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.baijiayun.ScreenCapturerAndroid;

import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;

public class BRTCScreenCapture {
    public enum SCREEN_SHARE_ERROR_CODE { NO_ERROR, OS_VERSION_UNSUPPORT, ALREADY_STARTED }

    /** The activity that asks the user for the projection; set while it is shown. */
    public static class BRTCScreenCaptureActivity extends Activity {
        BRTCScreenCapture screenCapture;
    }

    static BRTCScreenCaptureActivity activity;

    private final Context context;
    MediaProjectionManager projectionManager;
    private Handler handler;
    private MainThreadProxyEventHandler eventHandler;
    private View shareView;
    private boolean screenCapture;
    private boolean paused;

    public BRTCScreenCapture(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setEventHandler(MainThreadProxyEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setShareView(View view) {
        shareView = view;
    }

    public boolean isScreenCapture() {
        return screenCapture;
    }

    public SCREEN_SHARE_ERROR_CODE startCapture() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT;
        }
        if (screenCapture) {
            return SCREEN_SHARE_ERROR_CODE.ALREADY_STARTED;
        }
        context.sendBroadcast(new Intent("BRTCScreenCapture.OnAssistantActivityCreated"));
        return SCREEN_SHARE_ERROR_CODE.NO_ERROR;
    }

    /** The projection was granted: the local stream is rebuilt with the screen capturer (message 2). */
    public ScreenCapturerAndroid createCapturer(int resultCode, int flags, Intent data) {
        return new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopCapture();
            }
        });
    }

    public void handleCaptureFailure() {
        screenCapture = false;
        if (eventHandler != null) {
            eventHandler.onScreenCaptureStopped(1);
        }
    }

    public void pauseCapture() {
        paused = true;
    }

    public void resumeCapture() {
        paused = false;
    }

    public void stopCapture() {
        if (!screenCapture) {
            return;
        }
        screenCapture = false;
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    public void release() {
        shareView = null;
        activity = null;
    }
}
