// Stand-in for the 多贝云 lesson SDK (com.lanberio): plays a downloaded lesson through OfflinePlayerBase: it replays the lesson's
// events (chat, slides) and reports progress, seeking and the end to its screen.
package com.lanberio.widget;

import android.content.Context;
import android.os.Message;
import android.widget.SeekBar;

import com.lanberio.bean.VideoBean;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

public class OfflinePlaybackPlayer extends OfflinePlayerBase {

    private static final int SEEK_MAX = 500;
    private SeekBar seekBar;
    private SeekBar lanSeekBar;

    public OfflinePlaybackPlayer(Context context, OfflinePlayerView offlinePlayerView) {
        super(context, offlinePlayerView);
        setVideoVideoContainer(offlinePlayerView.getVideoView());
    }

    /** The key the lesson files are opened with. */
    public void init(String desKey) {
        des_key = desKey;
    }

    public void setCallback(String roomId, OfflinePlaybackMessageCallback callback) {
        this.roomId = roomId;
        this.cb = callback;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = bindSeekBar(seekBar);
    }

    public void setLanSeekBar(SeekBar seekBar) {
        this.lanSeekBar = bindSeekBar(seekBar);
    }

    private SeekBar bindSeekBar(SeekBar bar) {
        if (bar != null) {
            bar.setMax(SEEK_MAX);
            bar.setOnSeekBarChangeListener(this);
        }
        return bar;
    }

    @Override
    public void play() {
        super.play();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        super.setPlaybackSpeed(speed);
    }

    private String slidePath(int slide) {
        return LanbeRioClient.getBasePath(roomId) + LanbeRioClient.changeRoomID(roomId) + File.separator
                + playInfoBean.getPPTBean().getUuid() + File.separator
                + String.format(Locale.CHINA, "slide-%d.jpg", slide);
    }

    @Override
    protected void dispatchEvent(JSONObject object) throws JSONException {
        String type = object.getString("type");
        JSONArray arguments = object.optJSONArray("arguments");
        JSONObject argument0 = arguments != null ? arguments.optJSONObject(0) : null;
        if ("clientPublicChat".equals(type) && argument0 != null) {
            sendChatMessage(argument0.toString());
        } else if ("presentationChanged".equals(type) && argument0 != null) {
            playInfoBean.getPPTBean().setUuid(argument0.getString("uuid"));
            playbackPresenter.refreshPPt(false, slidePath(1));
        } else if ("presentationSlideChanged".equals(type) && argument0 != null) {
            playbackPresenter.refreshPPt(false, slidePath(argument0.getInt("slide")));
        }
    }

    @Override
    protected void handleMessageOnUIThread(Message msg) {
        if (cb == null) {
            return;
        }
        switch (msg.what) {
            case 257: // progress; arg2 == 1 while the seek bar is dragged
                long time = msg.obj instanceof Number ? ((Number) msg.obj).longValue() : 0L;
                if (msg.arg2 != 1 && playInfoBean != null && playInfoBean.getDuration() > 0) {
                    int progress = (int) (time * SEEK_MAX / playInfoBean.getDuration());
                    setProgress(progress);
                }
                cb.currentTime(CommonUtils.long2TimeString(time), msg.arg1);
                break;
            case 261: // seek asked
                cb.loadStart();
                break;
            case 262: // seek done
                shouldSeek = false;
                cb.loadFinish();
                break;
            case 263: // lesson finished
                setProgress(0);
                cb.playFinish();
                break;
            case 275: // lesson read
                onParseEventOk((String) msg.obj);
                break;
            case 276: // lesson can't be read or played
            case 277:
                cb.loadFinish();
                cb.handleErrorMessage(msg.obj instanceof Exception ? (Exception) msg.obj : new Exception(String.valueOf(msg.obj)));
                break;
            case 352:
                realRlayStudentVideo((VideoBean) msg.obj);
                break;
            case 368:
                hideStudentVideoView();
                break;
            case 369:
                showStudentVideoVideo();
                break;
            default:
                break;
        }
    }

    private void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        if (lanSeekBar != null) {
            lanSeekBar.setProgress(progress);
        }
    }
}
