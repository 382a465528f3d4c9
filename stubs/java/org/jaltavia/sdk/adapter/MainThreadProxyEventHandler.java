// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): hands every engine event to the app's handler on the main thread.
package org.jaltavia.sdk.adapter;

import android.os.Handler;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;

public class MainThreadProxyEventHandler implements IBRTCEventHandler {
    private final Handler mainHandler;
    private final IBRTCEventHandler handler;

    public MainThreadProxyEventHandler(Handler mainHandler, IBRTCEventHandler handler) {
        this.mainHandler = mainHandler;
        this.handler = handler;
    }

    private void post(Runnable r) {
        if (handler != null) {
            mainHandler.post(r);
        }
    }

    @Override
    public void onError(final int errorCode) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onError(errorCode);
            }
        });
    }

    @Override
    public void onEvicted(final String reason, final int roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onEvicted(reason, roomId);
            }
        });
    }

    @Override
    public void onConnectionChangedToState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionChangedToState(state);
            }
        });
    }

    @Override
    public void onJoinedRoom(final String roomId, final int result, final BRTCRoomInfo roomInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinedRoom(roomId, result, roomInfo);
            }
        });
    }

    @Override
    public void onLeaveRoom(final BRTCDef.BRTCUserOfflineReason reason) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveRoom(reason);
            }
        });
    }

    @Override
    public void onStatistics(final BRTCStatistics stats) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStatistics(stats);
            }
        });
    }

    @Override
    public void onUserJoined(final String userId, final int roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(userId, roomId);
            }
        });
    }

    @Override
    public void onUserLeave(final String userId, final int roomId, final BRTCDef.BRTCUserOfflineReason reason) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserLeave(userId, roomId, reason);
            }
        });
    }

    @Override
    public void firstRemoteVideoFrameDecoded(final int userId, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.firstRemoteVideoFrameDecoded(userId, width, height);
            }
        });
    }

    @Override
    public void onFirstVideoFrameRendered(final int userId, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onFirstVideoFrameRendered(userId, width, height);
            }
        });
    }

    @Override
    public void onSendFirstLocalVideoFrame(final int streamType) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onSendFirstLocalVideoFrame(streamType);
            }
        });
    }

    @Override
    public void onSendFirstLocalAudioFrame(final int streamType) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onSendFirstLocalAudioFrame(streamType);
            }
        });
    }

    @Override
    public void onUserVideoAvailable(final int userId, final boolean available) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserVideoAvailable(userId, available);
            }
        });
    }

    @Override
    public void onUserAudioAvailable(final int userId, final boolean available) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserAudioAvailable(userId, available);
            }
        });
    }

    @Override
    public void onUserSubStreamAvailable(final int userId, final boolean available) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserSubStreamAvailable(userId, available);
            }
        });
    }

    @Override
    public void onStreamConnectionChange(final int userId, final BRTCDef.BRTCStreamState state) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStreamConnectionChange(userId, state);
            }
        });
    }

    @Override
    public void onUserVoiceVolume(final ArrayList<BRTCVolumeInfo> userVolumes, final int totalVolume) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserVoiceVolume(userVolumes, totalVolume);
            }
        });
    }

    @Override
    public void onScreenCaptureStarted() {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onScreenCaptureStarted();
            }
        });
    }

    @Override
    public void onScreenCaptureStopped(final int i) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onScreenCaptureStopped(i);
            }
        });
    }

    @Override
    public void onScreenCapturePaused() {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onScreenCapturePaused();
            }
        });
    }

    @Override
    public void onScreenCaptureResumed() {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onScreenCaptureResumed();
            }
        });
    }

    @Override
    public void onFirstRemoteAudioFrame(final int userId) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onFirstRemoteAudioFrame(userId);
            }
        });
    }

    @Override
    public void firstRemoteAudioFrameDecoded(final int userId) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.firstRemoteAudioFrameDecoded(userId);
            }
        });
    }

    @Override
    public void onRoomClosed(final String roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onRoomClosed(roomId);
            }
        });
    }

    @Override
    public void onRecvSEIMsg(final String userId, final byte[] message) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onRecvSEIMsg(userId, message);
            }
        });
    }
}
