// Stand-in for the 多贝云 lesson SDK (com.lanberio): the live room. There is no classroom server: the room connects when started,
// and delivers what its calls drive (own chat messages, the raised hand, the tally of the user's vote, leaving).
package com.lanberio.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanberio.bean.ChatBean;
import com.lanberio.callback.LiveMessageCallback;
import com.lanberio.callback.MicRequestCallback;
import com.lanberio.callback.RaiseHandCallback;
import com.lanberio.util.PlayerUtils;
import com.lanberio.widget.LivePlayerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a live room without any server. start() counts a URL that has a host as a connected
 * room, and every later report to the screen is built locally from the calls and posted to the
 * main thread: the user's own chat line, the hand result, the vote tally and the exit status. The
 * microphone callback is stored but never called, and pause() only sets a flag.
 */
public class LivePlayer {

    /** 学生 */
    private static final int ROLE_STUDENT = 2;
    /** 退出直播间 */
    private static final int STATUS_EXIT = 300011;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final LivePlayerView playerView;
    private LiveMessageCallback liveMessageCallback;
    private RaiseHandCallback raiseHandCallback;
    private MicRequestCallback micRequestCallback;
    private String url;
    private String nickname;
    private boolean https;
    private boolean connected;
    private boolean paused;
    private boolean handUp;
    private int cameraStatus;
    private final JSONObject voteTally = new JSONObject();

    public LivePlayer(Context context, LivePlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    public void setPlayInfo(String url, String nickname, boolean https) {
        this.url = url;
        this.nickname = nickname;
        this.https = https;
    }

    public void setLiveMessageCallback(LiveMessageCallback callback) {
        liveMessageCallback = callback;
    }

    public void setRaiseHandCallback(RaiseHandCallback callback) {
        raiseHandCallback = callback;
    }

    public void setMicRequestCallback(MicRequestCallback callback) {
        micRequestCallback = callback;
    }

    public void start() {
        if (liveMessageCallback == null || connected) {
            return;
        }
        liveMessageCallback.loading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageCallback == null) {
                    return;
                }
                if (TextUtils.isEmpty(url) || Uri.parse(url).getHost() == null) {
                    liveMessageCallback.connectFail("直播地址错误");
                    return;
                }
                connected = true;
                liveMessageCallback.connected();
            }
        });
    }

    public void sendMessage(String message) {
        if (!connected || TextUtils.isEmpty(message)) {
            return;
        }
        String uid = Uri.parse(url).getQueryParameter("uid");
        final ChatBean bean = new ChatBean(nickname, uid == null ? "" : uid, ROLE_STUDENT, message,
                System.currentTimeMillis(), true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageCallback != null) {
                    liveMessageCallback.handleContent(bean);
                }
            }
        });
    }

    public void raiseHand() {
        if (raiseHandCallback == null) {
            return;
        }
        final boolean ok = connected && !handUp;
        if (ok) {
            handUp = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (raiseHandCallback == null) {
                    return;
                }
                if (ok) {
                    raiseHandCallback.handSuccess();
                } else {
                    raiseHandCallback.handFail();
                }
            }
        });
    }

    /** The room counts the user's answer (0 = A ...) and sends back the tally. */
    public void vote(int vote) {
        if (!connected) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(String.valueOf(vote), 1);
        } catch (JSONException e) {
            return;
        }
        // The tally counts only this device's own votes, which voteTally gathers across calls; no
        // other student's answer ever reaches it.
        final JSONObject result = PlayerUtils.processVoteInfo(data, voteTally);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageCallback != null) {
                    liveMessageCallback.voteInfo(result);
                }
            }
        });
    }

    /** 300012: the user opened the camera; the stand-in has no camera to send. */
    public void setUserCameraStatus(int status) {
        cameraStatus = status;
    }

    public int getUserCameraStatus() {
        return cameraStatus;
    }

    public void pause() {
        paused = true;
    }

    public void recovery() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Leaves the room; the screen hears it as status 300011. */
    public void stopApi() {
        connected = false;
        handUp = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageCallback != null) {
                    liveMessageCallback.statusCode(STATUS_EXIT, "");
                }
            }
        });
    }

    public void release() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
        liveMessageCallback = null;
        raiseHandCallback = null;
        micRequestCallback = null;
    }
}
