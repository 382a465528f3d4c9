// Stand-in for the 多贝云 lesson SDK (com.lanberio): the online playback of a recorded lesson. There is no recording server: it
// plays a silent class period (45 minutes) on a clock, on two routes, and reports connecting, progress, pause,
// seek, speed and the end as its calls drive it.
package com.lanberio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.lanberio.callback.PlaybackMessageCallback;
import com.lanberio.util.CommonUtils;
import com.lanberio.widget.PlaybackPlayerView;

import java.util.ArrayList;
import java.util.List;

public class PlaybackPlayer implements SeekBar.OnSeekBarChangeListener {

    private static final long DURATION = 45 * 60 * 1000L;
    private static final int ROUTES = 2;
    private static final int SEEK_MAX = 1000;
    /** 退出回放 */
    private static final int STATUS_EXIT = 300011;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PlaybackPlayerView playerView;
    private final List<SeekBar> seekBars = new ArrayList<>();
    private PlaybackMessageCallback callback;
    private String url;
    private int playMod;
    private int timeOut;
    private int route;
    private boolean connected;
    private boolean playing;
    private boolean pausedByLifecycle;
    private float speed = 1f;
    private long basePosition;
    private long baseClock;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long position = getPosition();
            if (position >= DURATION) {
                playing = false;
                basePosition = 0;
                showProgress(0);
                if (callback != null) {
                    callback.playFinish();
                }
                return;
            }
            showProgress(position);
            handler.postDelayed(this, 1000);
        }
    };

    public PlaybackPlayer(Context context, PlaybackPlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    public void initPlayInfo(String url, String nickname, int playMod, int timeOut, PlaybackMessageCallback callback,
                             String extra) {
        this.url = url;
        this.playMod = playMod;
        this.timeOut = timeOut;
        this.callback = callback;
    }

    public void setSeekBar(SeekBar seekBar) {
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(this);
        seekBars.add(seekBar);
    }

    private long getPosition() {
        if (playing) {
            return basePosition + (long) ((SystemClock.elapsedRealtime() - baseClock) * speed);
        }
        return basePosition;
    }

    private void rebase() {
        basePosition = getPosition();
        baseClock = SystemClock.elapsedRealtime();
    }

    /** Connects (again) and plays from the current position. */
    public void startPlayback() {
        if (callback == null) {
            return;
        }
        callback.loadStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    callback.connectFail("回放地址错误");
                    return;
                }
                connected = true;
                callback.getTotalTime(CommonUtils.long2TimeString(DURATION));
                setPlaying(true);
                callback.connected();
            }
        });
    }

    private void setPlaying(boolean play) {
        rebase();
        playing = play;
        handler.removeCallbacks(ticker);
        if (play) {
            handler.post(ticker);
        }
    }

    /** false pauses, true goes on. */
    public void play(boolean play) {
        if (!connected) {
            return;
        }
        setPlaying(play);
        showProgress(getPosition());
        if (callback != null) {
            callback.playPuase(!play);
        }
    }

    public void pause() {
        pausedByLifecycle = playing;
        if (playing) {
            setPlaying(false);
        }
    }

    public void recovery() {
        if (pausedByLifecycle && connected) {
            pausedByLifecycle = false;
            setPlaying(true);
        }
    }

    /** Returns the speed now in use, or -1 while not connected. */
    public float setSpeedPlay(float speed) {
        if (!connected) {
            return -1.0f;
        }
        rebase();
        this.speed = speed;
        return speed;
    }

    public int getCanChangeUrlCounts() {
        return ROUTES;
    }

    /** Reconnects on another route at the same position, at normal speed. */
    public void changePlaybackURL(int route) {
        if (route < 0 || route >= ROUTES) {
            return;
        }
        this.route = route;
        rebase();
        speed = 1f;
        startPlayback();
    }

    public int getRoute() {
        return route;
    }

    public void seekTo(long position) {
        rebase();
        basePosition = Math.max(0, Math.min(position, DURATION));
        showProgress(basePosition);
    }

    /** Stops and leaves; the screen hears it as status 300011. */
    public void stopPlayback() {
        setPlaying(false);
        connected = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.statusCode(STATUS_EXIT, "");
                }
            }
        });
    }

    public void release() {
        playing = false;
        connected = false;
        handler.removeCallbacksAndMessages(null);
        seekBars.clear();
        callback = null;
    }

    private void showProgress(long position) {
        int progress = (int) (position * SEEK_MAX / DURATION);
        for (SeekBar bar : seekBars) {
            bar.setProgress(progress);
        }
        if (callback != null) {
            callback.currentTime(CommonUtils.long2TimeString(position));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (connected) {
            seekTo(seekBar.getProgress() * DURATION / SEEK_MAX);
        }
    }
}
