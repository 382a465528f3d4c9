/*
 * Plays back a recorded room by fetching play info and its time-stamped event list on a background
 * HandlerThread, then running a polling loop on a single-thread executor that turns the audio
 * position into a timeline and hands due events to the abstract dispatchEvent. Results reach the
 * UI as what-coded Messages posted to mhandler, which subclasses handle in
 * handleMessageOnUIThread. Startup runs play() → 307 → startParse → 275 with the audio URL, then
 * onParseEventOk builds the main player, and onPrepared → onPreareState starts the loop. Seeking
 * runs seekTo → player seek → onSeekComplete → 308 → doSeekProcess. The loop and doSeekProcess
 * share eventList, the per-event deal flags and baseTime, and they are serialized on the instance
 * lock; chat events are buffered and flushed in batches, and timed student video clips are started
 * and released alongside the main player.
 */
package com.lanberio.widget.offplayer_base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.PlayInfoBean;
import com.lanberio.bean.VideoBean;
import com.lanberio.callback.ISeekbarDragCallback;
import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.callback.VideoCallback;
import com.lanberio.module.QuickClickControl;
import com.lanberio.presenter.OfflinePlaybackPresenter;
import com.lanberio.third.mediaplayer.MediaPlayer;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.JsonUtils;
import com.lanberio.widget.OfflinePlayerView;
import com.lanberio.widget.offplayer_base.MediaPlayerFactory.MediaPlayerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放播放器基类
 */
public abstract class OfflinePlayerBase implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = OfflinePlayerBase.class.getSimpleName();

    /**
     * Width in ms of the window ending at baseTime in which an undealt event is still dispatched
     * during normal play; older undealt events are passed over without being sent.
     */
    private final long eventParseTime = 500;
    /**
     * Sentinel for baseTime and m_restart_seek_time meaning no position is set.
     */
    private static final int INVALUED_TIME = -1;
    protected String roomId;
    protected String des_key;
    protected OfflinePlaybackMessageCallback cb;
    /**
     * Events in recordTime order, replaced by the play info's list in startParse; each event JSON
     * also carries the DEAL flag written by this class.
     */
    private List<JSONObject> eventList = new ArrayList<>();
    /**
     * A single worker, so executing eventThread again only queues behind a running loop; destroy
     * shuts it down.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private EventThread eventThread;
    private boolean isPlayerStart = false;
    /**
     * Set by pause() and cleared by play(); while true the loop keeps sleeping and checking for
     * completion but dispatches nothing.
     */
    private boolean shouldWait = false;
    protected float speed = 1.0f;
    protected boolean allisOk = false;
    /**
     * Absolute recordTime cut-off: events stamped earlier are marked dealt without being
     * dispatched in normal play. Volatile because the event thread reads it.
     */
    protected volatile long LAST_SCREENT_TIME = Long.MIN_VALUE;
    /**
     * Current timeline position in ms, where 0 is the media position audioStartTime. Written by
     * the loop and by seekTo, and read by both scan methods.
     */
    protected long baseTime = INVALUED_TIME;
    protected boolean shouldSeek = false;
    private boolean playComplete = false;
    protected final String EVENT_STAMP_KEY = "recordTime";
    private final String DEAL = "deal";
    protected Context mContext;
    /**
     * Duration of the previous active loop pass, used as the next sleep; stopTrackingTouch zeroes
     * it so the first pass after a seek runs at once.
     */
    private long interval = 0L;
    protected PlayInfoBean playInfoBean;
    private final int CHAT_LIMIT_SIZE = 30;  //缓存数量达到这个值就发送
    private final int CHAT_LIMIT_TIME = 20000; //多久将缓存的聊天记录发送出去
    protected ArrayList<ChatBean> chatBeans = new ArrayList<>();
    /**
     * Minimum change of baseTime, in ms, before the loop posts a progress update (257) and checks
     * student clips.
     */
    private final int PROGRESS_BAR_UPDATE_TIME = 1000;

    // 播放hander
    private Handler mEventHandler;
    /**
     * Looper for mEventHandler, which runs startParse (307) and doSeekProcess (308) off the UI
     * thread.
     */
    private HandlerThread mAsyThread;
    private MediaPlayerListener mediaPlayerListener; //音频播放器
    private MediaPlayerListener mediaPlayerListenerForStudent; //学生视频播放器
    /**
     * True while the user drags the seek bar; the loop then stops posting its own 257 updates and
     * onProgressChanged posts drag positions instead.
     */
    private boolean isseekto;
    private FrameLayout videoContainer;
    private FrameLayout studentVideoContainer;
    private long messageTime;
    private String uid = "";
    /**
     * True when no student clip is playing; playStudentVideo starts a clip only while it is true
     * and clears it, and clip completion, a seek or courseFinish set it back.
     */
    private boolean isPlayStudentComplete = true;
    /**
     * Makes play() queue the parse request (307) only once; reInitResource clears it.
     */
    private boolean isInitPlayer = false;
    private VideoBean currentStudentVideoBean;
    private ISeekbarDragCallback iSeekbarDragCallback;
    /**
     * Absolute media position for the next onPreareState to seek to, set by reStart and consumed
     * once.
     */
    private long m_restart_seek_time = INVALUED_TIME;
    /**
     * Set when QuickClickControl blocks a drag start, so the matching drag end is ignored as well.
     */
    private boolean refueseDoSeek;
    protected OfflinePlaybackPresenter playbackPresenter;
    private VideoCallback videoCallback;
    private boolean roomVideo;
    private boolean hasStudentVideos;

    public OfflinePlayerBase(Context context, OfflinePlayerView offlinePlayerView) {
        init(context, offlinePlayerView);
    }

    /**
     * Throws if there is no callback, since every later step reports through cb; with an empty
     * roomId or des_key it reports status 300000 and returns false, so play() does nothing.
     */
    private boolean checkParam() {
        if (cb == null) {
            throw new RuntimeException("OfflinePlaybackMessageCallback 不能为空");
        }
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(des_key)) {
            cb.statusCode(300000);
            return false;
        }
        return true;
    }


    /**
     * Builds the presenter over the player view's PPT and scroll views, the main player proxy and
     * the loop runnable, and starts the worker thread so sendEvent2Quece works straight after
     * construction.
     */
    private void init(Context context, OfflinePlayerView offlinePlayerView) {
        mContext = context;
        playbackPresenter = new OfflinePlaybackPresenter(this, offlinePlayerView.mValsafenNativeViewNew, offlinePlayerView.jyScrollView);
        mediaPlayerListener = new MediaPlayerProxy();
        eventThread = new EventThread();
        initThreadQuece();
    }

    /**
     * Polling loop that runs while isPlayerStart is true. Each pass sleeps; then, unless seeking
     * or paused, it flushes buffered chat every 20 s, reads the audio position into baseTime,
     * posts progress and checks student clips once the position has moved by at least 1 s, and
     * dispatches due events under the instance lock. It calls courseFinish and exits once
     * completion is flagged or baseTime reaches the duration; any exception ends the loop and is
     * posted as 277.
     */
    private class EventThread implements Runnable {

        @Override
        public void run() {
            long currentTime;
            long lastTime = 0L;
            long startTime;
            try {
                while (isPlayerStart) {
                    // Sleeps as long as the previous active pass took, so a 12 ms pass is followed
                    // by a 12 ms sleep; the sign flip covers a negative difference if the wall
                    // clock stepped back.
                    Thread.sleep(interval < 0 ? -interval : interval);
                    if (!shouldSeek && !shouldWait) {
                        startTime = System.currentTimeMillis();
                        currentTime = startTime;
                        // lastTime starts at 0, so the first active pass always forces a flush.
                        // After that a forced flush comes at most every 20000 ms, and in between
                        // sendChatMessage flushes on its own once 30 messages are buffered.
                        if (currentTime - lastTime >= CHAT_LIMIT_TIME) {  // 将缓存的20s 才将聊天记录发送出去
                            sendChat2UI(true,false);
                            lastTime = currentTime;
                        }
                        baseTime = getAudioPlayTime();
                        // With baseTimeLast 4000, a baseTime of 4800 posts nothing, while 5000
                        // reaches the 1000 ms step, posts 257 and stores 5000. The absolute value
                        // lets a backward jump after a seek count too.
                        if (Math.abs(baseTime - baseTimeLast) >= PROGRESS_BAR_UPDATE_TIME) {
                            if (!isseekto)
                                handleEvent(baseTime, 257);
                            baseTimeLast = baseTime;
                            if (roomVideo && hasStudentVideos && studentVideoContainer != null) {
                                playStudentVideo();
                            }
                        }
                        // 执行正常播放逻辑
                        synchronized (OfflinePlayerBase.this) {
                            // The lock keeps this scan from interleaving with doSeekProcess, which
                            // is synchronized on the same object and rewrites the deal flags.
                            doNormalPlayProcess();
                        }
                        startTime = System.currentTimeMillis();
                        interval = startTime - currentTime;
                    }
                    // Checked on every pass, even while paused or seeking, so completion signalled
                    // by onCompletion still ends the loop; the return lets the executor thread
                    // finish.
                    if (playComplete || baseTime >= playInfoBean.getDuration()) {
                        courseFinish();
                        return;
                    }
                }
            } catch (Exception e) {
                // An InterruptedException from shutdownNow in destroy also lands here; by then
                // mhandler is null, so handleEvent drops the message.
                handleEvent(e, 277);
            }
        }
    }

    /**
     * Each URL is split on "_": field 2 is the absolute start and field 4, without ".mp4", the
     * absolute stop, and both become timeline ms by subtracting startTime. With startTime 1000,
     * field 2 "6000" and field 4 "9000.mp4", the clip covers 5000 to 8000, exclusive at both ends.
     * The first matching clip is started, and only when no clip is playing; URLs whose numbers
     * don't parse are skipped.
     */
    private void playStudentVideo() {
        ArrayList<String> studentVideoUrls = playInfoBean.getStudentVideoUrls();
        if (studentVideoUrls != null && studentVideoUrls.size() > 0) {
            for (String studentVideoUrl : studentVideoUrls) {
                String[] note = studentVideoUrl.split("_");
                long start;
                long stop;
                try {
                    start = Long.parseLong(note[2]) - playInfoBean.getStartTime();
                    stop = Long.parseLong(note[4].replace(".mp4", "")) - playInfoBean.getStartTime();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }

                long audioPlayTime = getAudioPlayTime();
                if (isPlayStudentComplete) {
                    synchronized (OfflinePlayerBase.this) {
                        // The flag is read again under the lock because setPlayComplete(int) and
                        // realRlayStudentVideo change the same student state while holding it.
                        if (audioPlayTime > start && audioPlayTime < stop && isPlayStudentComplete) {
                            destoryStudentVideoPlayer();
                            isPlayStudentComplete = false;
                            // Passes the timeline start and stop plus the raw absolute start; the
                            // clip is posted as 352, so the player is built on the UI side.
                            crateStudentVideo(studentVideoUrl, start, stop, Long.parseLong(note[2]));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts the audio position back to absolute time (minus audioStartTime, plus startTime) and
     * subtracts the clip's absolute start, giving the offset into the current clip; 0 when no clip
     * is current.
     */
    private long getStudentVideoCurrentTime() {
        if (currentStudentVideoBean != null) {
            long audioPlayTime = mediaPlayerListener.getCurrentPosition() - playInfoBean.getAudioStartTime() + playInfoBean.getStartTime();
            return audioPlayTime - currentStudentVideoBean.getStartAbsoluteTime();
        }
        return 0;
    }

    /**
     * A URL containing ".mp4" counts as a room video, and only such rooms look for student clips.
     */
    private boolean isRoomVideo(String url) {
        return url.contains(".mp4");
    }

    private boolean canSendChat2UI() {
        return chatBeans.size() >= CHAT_LIMIT_SIZE;
    }

    /**
     * Builds ChatBeans from the first argument of each chat event at the given eventList indices,
     * then forces a flush with withLast true; an empty or null list does nothing.
     */
    private void seekChat(List<Integer> chatIndex) throws JSONException {
        if (chatIndex != null && chatIndex.size() > 0) {
            List<ChatBean> temp = new ArrayList<>();
            for (int i = 0, len = chatIndex.size(); i < len; i++) {
                JSONObject jsonObject = eventList.get(chatIndex.get(i));
                JSONObject arguments0 = jsonObject.getJSONArray("arguments").getJSONObject(0);
                String s = arguments0.toString();
                temp.add(JsonUtils.GsonToBean(s, ChatBean.class));
            }
            chatBeans.addAll(temp);
            sendChat2UI(true,true);
        }
    }

    /**
     * Marks every event undealt. This also adds the DEAL key that doNormalPlayProcess needs,
     * because that scan stops at an event without it.
     */
    private void resetEventCopy() {
        try {
            for (JSONObject jsonObject : eventList) {
                jsonObject.put(DEAL, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs this
     * object; everything sent through handleEvent is handled there by the subclass.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessageOnUIThread(msg);
        }
    };

    // 通知聊天消息给主界面用
    private synchronized void sendChat2UI(boolean fore, boolean withLast) {
        // fore sends even an empty buffer; otherwise the buffer goes out only at 30 entries. The
        // clone gives the callback a list untouched by the clear that follows, and the method is
        // synchronized because the loop, seekChat and sendChatMessage all call it.
        if (fore || canSendChat2UI()) {
            ArrayList<ChatBean> temp = (ArrayList<ChatBean>) chatBeans.clone();
            cb.handleContentList(temp, withLast);
            chatBeans.clear();
        }
    }

    private void initThreadQuece() {
        mAsyThread = new HandlerThread("OfflinePlaybackPlayerAsyThread");
        mAsyThread.start();
        // Runs on mAsyThread: 307 loads play info, 308 replays events after a seek, and other
        // codes are ignored.
        mEventHandler = new Handler(mAsyThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 307:
                        startParse();
                        break;

                    case 308:
                        doSeekProcess();
                        break;
                }
                return false;
            }
        });
    }

    private void crateStudentVideo(String url, long start, long stop, long startTime) {
        VideoBean studentVideo = new VideoBean(url, start, stop, startTime);
        handleEvent(studentVideo, 352);
    }

    // 销毁学生端视频资源
    private void destoryStudentVideoPlayer() {
        // Stop and release are posted to mhandler, and the field is checked again there because it
        // may have been cleared in between; 368 is posted at once, before the release runs.
        // Nothing happens when there is no student player.
        if (mediaPlayerListenerForStudent != null) {
            if (mhandler != null) {
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayerListenerForStudent != null) {
                            mediaPlayerListenerForStudent.stop();
                            mediaPlayerListenerForStudent.release();
                            mediaPlayerListenerForStudent = null;
                        }
                    }
                });
            }
            handleEvent(1, 368);
        }
    }

    /**
     * Last baseTime for which progress was posted; resetBaseTime sets it back to Long.MIN_VALUE.
     */
    private long baseTimeLast = Long.MIN_VALUE;

    /**
     * Main player position minus audioStartTime, narrowed to int, or 0 without a player; a
     * position of 65000 with audioStartTime 5000 gives 60000.
     */
    private int getAudioPlayTime() {
        if (mediaPlayerListener != null) {
            int time = (int) (mediaPlayerListener.getCurrentPosition() - playInfoBean.getAudioStartTime());
            return time;
        }
        return 0;
    }

    /**
     * Walks the events in order, skips dealt ones and marks each dispatched one dealt so later
     * passes skip it. Events before LAST_SCREENT_TIME are marked dealt unsent, events stamped
     * before startTime are sent at once, and the rest are sent only inside the 500 ms window
     * ending at baseTime. For baseTime 10000, an event at 9700 is sent, one at 9300 stays undealt
     * and unsent, and the first event after 10000 ends the scan.
     */
    private void doNormalPlayProcess() throws JSONException {
        JSONObject jsonObject;
        boolean noSend = false;
        long eventTime;
        // isPlayerStart is also checked so that destroy or completion can cut a long scan short.
        for (Iterator<JSONObject> iterator = eventList.iterator(); iterator.hasNext() && isPlayerStart; ) {
            jsonObject = iterator.next();
            if (jsonObject != null && jsonObject.has(DEAL)) {
                noSend = jsonObject.getBoolean(DEAL);
                if (noSend) {
                    continue;
                }
                if (LAST_SCREENT_TIME > jsonObject.getLong(EVENT_STAMP_KEY)) {
                    jsonObject.put(DEAL, true);
                    continue;
                }
                eventTime = jsonObject.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                if (eventTime < 0) {
                    dispatchEvent(jsonObject);
                    jsonObject.put(DEAL, true);
                    continue;
                }
                if (eventTime <= baseTime && eventTime >= baseTime - eventParseTime) {
                    dispatchEvent(jsonObject);
                    jsonObject.put(DEAL, true);
                }
                if (eventTime > baseTime) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Rebuilds screen state for the new baseTime. It clears all deal flags, then scans events up
     * to baseTime and records the last draw clean, the last presentation change (its uuid goes
     * into the PPT bean), the last slide change and every chat. Replay starts at the later of the
     * two slide events; if a clean came after it, that slide event is dispatched alone and replay
     * resumes at the clean. For example, a slide change at 3 and a clean at 5 give dispatch(3),
     * then 5 onward. 262 is posted at the end even on error.
     */
    private synchronized void doSeekProcess() {
        resetEventCopy();
        try {
            List<Integer> chatIndex = new ArrayList<>();
            int clearIndex = 0, presentationChangedIndex = 0, normalPptChangeIndex = 0, seek2index = 0;
            for (int i = 0, len = eventList.size(); i < len; i++) {
                JSONObject odject = eventList.get(i);
                // 大于当前seek的位置就停止
                if (odject.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime() > baseTime) {
                    // Stops at the first event past baseTime, so the indices found depend on
                    // eventList being in recordTime order.
                    break;
                }
                String eventName = odject.getString("type");
                if ("presentationDrawClean".equals(eventName)) {
                    clearIndex = i;
                } else if ("presentationChanged".equals(eventName)) {
                    updateUUID(odject); //record the new presentation
                    presentationChangedIndex = i;
                } else if ("presentationSlideChanged".equals(eventName)) {
                    normalPptChangeIndex = i;
                } else if ("clientPublicChat".equals(eventName)) {
                    chatIndex.add(i);
                }
            }
            seek2index = Math.max(presentationChangedIndex, normalPptChangeIndex);
            playi = seek2index;
            if (seek2index < clearIndex) {
                dispatchEvent(eventList.get(seek2index));
                playi = clearIndex;
            }
            seekChat(chatIndex);
            update();
        } catch (Exception e) {

        } finally {
            handleEvent(null, 262);
        }
    }

    private void updateUUID(JSONObject jsonObject) {
        try {
            JSONArray argumentsArr = jsonObject.getJSONArray("arguments");
            JSONObject arguments0 = argumentsArr.getJSONObject(0);
            String uuid = arguments0.getString("uuid");
            playInfoBean.getPPTBean().setUuid(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 更新ui： 就是活动event里面的内容，并做分发
    protected abstract void dispatchEvent(JSONObject object) throws JSONException;

    private int playi = 0;

    /**
     * Dispatches from playi through the last event stamped at or before baseTime and leaves playi
     * at the first later one; any failure ends the replay silently.
     */
    private void update() {
        try {
            while (playi < eventList.size()) {
                JSONObject jsonObject = eventList.get(playi);
                long resetTime = jsonObject.getLong(EVENT_STAMP_KEY) - playInfoBean.getStartTime();
                if (resetTime > baseTime) {
                    return;
                } else {
                    dispatchEvent(jsonObject);
                }
                playi++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理MediaPlayer返回的回调方法
     */
    public void setPlayComplete() {
        // Read by the loop, which calls courseFinish on its next pass.
        playComplete = true;
    }

    protected abstract void handleMessageOnUIThread(Message msg);

    /**
     * Ignores an empty URL. A URL containing ".mp4" marks a room video and enables student clips
     * if the play info lists any; the proxy then builds the main player, given this object.
     */
    protected void onParseEventOk(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }

        roomVideo = isRoomVideo(audioUrl);
        if (roomVideo) {
            hasStudentVideos = playInfoBean.getStudentVideoUrls() != null && playInfoBean.getStudentVideoUrls().size() > 0;
        } else {
            hasStudentVideos = false;
        }
        mediaPlayerListener.createMediaPlayerByType(mContext, audioUrl, this);
    }

    public void setVideoVideoContainer(FrameLayout videoVideoContainer) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.setVideoVideoContainer(videoVideoContainer);
        }
        videoContainer = videoVideoContainer;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public void setStudentVideoContainer(FrameLayout studentVideoContainer) {
        this.studentVideoContainer = studentVideoContainer;
        // The container stays hidden until showStudentVideoVideo is called.
        hideStudentVideoView();
    }

    public FrameLayout getStudentVideoContainer() {
        return this.studentVideoContainer;
    }

    /**
     * Reached from onPrepared and from reStart, and returns when there is no play info. It resets
     * deal flags and draws the first slide, then sets isPlayerStart before executing the loop,
     * because the loop exits at once while the flag is false. It starts the player and seeks to
     * the pending restart position or to audioStartTime, which is timeline 0. The pending position
     * is cleared, so a later prepare starts from the beginning.
     */
    public void onPreareState() {
        if (playInfoBean == null) { return; }
        resetEventCopy();
        initUI();
        isPlayerStart = true;
        mediaPlayerListener.start();
        if(m_restart_seek_time != INVALUED_TIME) {
            mediaPlayerListener.seek(m_restart_seek_time);
        } else {
            mediaPlayerListener.seek((int) playInfoBean.getAudioStartTime());
        }
        cb.loadFinish();
        cb.statusCode(256);
        executorService.execute(eventThread);
        allisOk = true;
        m_restart_seek_time = INVALUED_TIME;
    }

    private void initUI() {
        // The path is built from the room's base path, the changed room ID, the PPT uuid and
        // "slide-1.jpg".
        StringBuilder filePath = new StringBuilder();
        filePath.append(LanbeRioClient.getBasePath(roomId)).append(LanbeRioClient.changeRoomID(roomId))
                .append(File.separator).append(playInfoBean.getPPTBean().getUuid()).append(File.separator).append(String
                .format(Locale.CHINA, "slide-%d.jpg", 1));
        String totalTime = CommonUtils.long2TimeString(playInfoBean.getDuration());
        String totalCount = String.valueOf(playInfoBean.getPPTBean().getTotalPage());
        String currentIndex = String.valueOf(playInfoBean.getPPTBean().getCurrentPage());
        playbackPresenter.refreshPPt(false, filePath.toString()); // 更新ui
        if (cb != null) {
            cb.initPPT(totalTime, totalCount, currentIndex);
        }
    }

    /**
     * Clamps to the range 0.5 to 2.0, so 0.3 becomes 0.5 and 3.0 becomes 2.0. The same speed goes
     * to the student player so both play in step, and realRlayStudentVideo applies it to clips
     * created later.
     */
    protected void setPlaybackSpeed(float speed) {
        if (speed < 0.5F) {
            this.speed = 0.5F;
        } else if (speed > 2.0F) {
            this.speed = 2.0F;
        } else {
            this.speed = speed;
        }
        mediaPlayerListener.setPlaybackSpeed(this.speed);
        if (mediaPlayerListenerForStudent != null) {
            mediaPlayerListenerForStudent.setPlaybackSpeed(this.speed);
        }
    }

    /**
     * Runs on the worker thread. It replaces eventList with the play info's events and posts 275
     * with the audio URL; a failure posts both 277 and 276.
     */
    private void startParse() {
        try {
            playInfoBean = LanbeRioClient.getPlayInfo(roomId, des_key);
            eventList = playInfoBean.getEventList();
            Message message = Message.obtain();
            message.what = 275;
            message.obj = playInfoBean.getAudioUrl();
            if (mhandler != null)
                mhandler.sendMessage(message);
        } catch (Exception e) {
            handleEvent(e, 277);
            handleEvent(e, 276);
        }
    }

    /**
     * The first element is a flat array of alternating x and y values, and an odd trailing value
     * is ignored: [[1,2,3,4,5]] gives (1,2) and (3,4). On error the points read so far are
     * returned.
     */
    protected List<DrawPointBean> getDrawPointList(JSONArray pointArr) {
        List<DrawPointBean> arrayList = new ArrayList<>();
        try {
            JSONArray argument0 = pointArr.getJSONArray(0);
            if (argument0 != null && argument0.length() > 0) {
                for (int i = 0, len = argument0.length() / 2; i < len; i++) {
                    float x = (float) argument0.getDouble(i * 2);
                    float y = (float) argument0.getDouble(i * 2 + 1);
                    arrayList.add(new DrawPointBean(x, y));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    protected void pause() {
        shouldWait = true;
        mediaPlayerListener.pause();
        if (mediaPlayerListenerForStudent != null) {
            if (mediaPlayerListenerForStudent.isPlaying()) {
                mediaPlayerListenerForStudent.pause();
            }
        }
    }

    /**
     * Acts only when the main player isn't playing. The first call reports loadStart and queues
     * parsing (307). Once the loop has ended, for example after courseFinish, it restarts from
     * audioStartTime. While the loop runs paused, it resumes both players.
     */
    protected void play() {
        if (!checkParam()) {
            return;
        }
        shouldWait = false;
        if (mediaPlayerListener != null && !mediaPlayerListener.isPlaying()) {
            if (!isPlayerStart) {
                if (!isInitPlayer) {
                    isInitPlayer = true;
                    cb.loadStart();
                    sendEvent2Quece(307);
                } else if (playInfoBean != null) {
                    reStart((int) playInfoBean.getAudioStartTime());
                }
            } else {
                mediaPlayerListener.start();
                if (mediaPlayerListenerForStudent != null) {
                    mediaPlayerListenerForStudent.start();
                }
            }
        }
    }

    /**
     * isPlayerStart is cleared first so the loop and scans stop. mhandler is nulled before
     * shutdownNow interrupts the sleeping loop, so the loop's error message is dropped, and the
     * worker looper is then quit.
     */
    protected void destroy() {
        isPlayerStart = false;
        if (this.onPreparedListener != null) {
            this.onPreparedListener = null;
        }
        if (onCompletetionListener != null) {
            onCompletetionListener = null;
        }
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener = null;
        }
        if (mediaPlayerListener != null) {
            mediaPlayerListener.stop();
            mediaPlayerListener.release();
        }
        if (mediaPlayerListenerForStudent != null) {
            mediaPlayerListenerForStudent.stop();
            mediaPlayerListenerForStudent.release();
        }
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        if (eventThread != null) {
            eventThread = null;
        }
        if (mEventHandler != null) {
            mAsyThread.quit();
            mAsyThread = null;
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        if (cb != null)
            cb = null;
        eventList.clear();
        executorService.shutdownNow();
        executorService = null;
        allisOk = false;
        ImageLoader.getinstance().destoryImageLoader();
        Runtime.getRuntime().gc();
    }

    public MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer iMediaPlayer) {
            onPreareState();
        }
    };

    public MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Queues 308 so doSeekProcess replays events on the worker thread only after the
            // player has reached the new position.
            sendEvent2Quece(308);
        }
    };

    public MediaPlayer.OnCompletionListener onCompletetionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            setPlayComplete();
        }
    };

    public boolean isseeking() {
        return isseekto;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isPlayerStart) {
            return;
        }
        // 拖动中只更新进度显示
        if (isseekto) {
            // Treats progress as a fraction of 500 and truncates to whole seconds: progress 250
            // with duration 601234 gives 300617, then 300000.
            handleEvent(playInfoBean != null ? seekBar.getProgress() * playInfoBean.getDuration() / 500 / 1000 * 1000 : 0L, 257, 0, 1);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (QuickClickControl.isForbiddenTrigerSDK()) {
            refueseDoSeek = true;
        } else {
            refueseDoSeek = false;
            startTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (refueseDoSeek) {
            return;
        } else {
            isseekto = false;
            stopTrackingTouch(seekBar);
        }
    }

    // 开始快进或慢进事件
    public void startTrackingTouch() {
        // shouldSeek keeps the loop idle; in this class it is cleared only in the not-started
        // branch of stopTrackingTouch.
        shouldSeek = true;
        isseekto = true;
        if (iSeekbarDragCallback != null) {
            iSeekbarDragCallback.startDrag();
        }
    }

    /**
     * With the loop running, it zeroes interval, seeks on the timeline and returns the progress.
     * Otherwise it clears shouldSeek, restarts the player at the absolute position (timeline time
     * plus audioStartTime) and returns 0.
     */
    public int stopTrackingTouch(SeekBar seekBar) {

        if (iSeekbarDragCallback != null) {
            iSeekbarDragCallback.endDrag();
        }
        if (isPlayerStart) {
            interval = 0;
            playbackPresenter.setSeekProgress(seekBar.getProgress());
            seekTo(seekBar.getProgress() * playInfoBean.getDuration() / 500 / 1000 * 1000);
            return seekBar.getProgress();
        } else {
            shouldSeek = false;
            playbackPresenter.setSeekProgress(seekBar.getProgress());
            reStart(playInfoBean != null ? seekBar.getProgress() * playInfoBean.getDuration() / 500 / 1000 * 1000 + playInfoBean.getAudioStartTime() : 0);
            return 0;
        }

    }

    public void sendEvent2Quece(int what) {
        // Needs mEventHandler, which destroy clears.
        Message message = Message.obtain();
        message.what = what;
        mEventHandler.sendMessage(message);
    }

    /**
     * Here seekTo is an absolute media position. baseTime and baseTimeLast are reset so the next
     * pass posts progress, and onPreareState restarts the loop without preparing the player again.
     */
    protected void reStart(long seekTo) {
        resetBaseTime();
        m_restart_seek_time = seekTo;
        onPreareState();
    }

    private void resetBaseTime() {
        baseTime = INVALUED_TIME;
        baseTimeLast = Long.MIN_VALUE;
    }

    /**
     * seekTo is timeline ms. It posts 261; with the loop running it posts 258 and seeks the player
     * to seekTo plus audioStartTime. Any student clip is released and hidden and marked as not
     * playing, so playStudentVideo can pick the clip for the new position; event replay follows
     * via onSeekComplete. Otherwise 262 is posted at once.
     */
    protected void seekTo(long seekTo) {
        handleEvent(null, 261);
        baseTime = seekTo;
        // 开始进行seek操作
        if (isPlayerStart) {
            handleEvent(null, 258);
            mediaPlayerListener.seek(baseTime + playInfoBean.getAudioStartTime());
            if (mediaPlayerListenerForStudent != null) {
                destoryStudentVideoPlayer();
                isPlayStudentComplete = true;
                hideStudentVideoView();
            }
        } else {
            handleEvent(null, 262);
        }

    }

    protected void sendChatMessage(String arguments_zero) {
        // A message with the same timestamp and uid as the previous one is dropped; others are
        // buffered and flushed once 30 are waiting.
        ChatBean chatBean = JsonUtils.GsonToBean(arguments_zero, ChatBean.class);
        if (messageTime == chatBean.getTimestamp() && uid.equals(chatBean.getUid())) {
            return;
        }
        messageTime = chatBean.getTimestamp();
        uid = chatBean.getUid();
        chatBeans.add(chatBean);
        sendChat2UI(false,false);
    }

    public void handleEvent(Object obj, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        // After destroy mhandler is null and the message is silently dropped.
        if (mhandler != null) {
            mhandler.sendMessage(msg);
        }
    }

    protected void handleEvent(Object obj, int what, int arg1, int arg2) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (mhandler != null) {
            mhandler.sendMessage(msg);
        }
    }

    protected void courseFinish() {
        // Rewinds and stops the main player and clears isPlayerStart, so the next play() goes
        // through reStart. playComplete is cleared so the restarted loop doesn't finish at once;
        // the student clip is released, then 263 is posted.
        baseTime = 0;
        isPlayerStart = false;
        mediaPlayerListener.seek(0);
        mediaPlayerListener.stop();
        playComplete = false;
        isPlayStudentComplete = true;
        destoryStudentVideoPlayer();
        handleEvent(null, 263);
    }

    public boolean isPlayerStart() {
        return isPlayerStart;
    }

    public void setVideoCallback(VideoCallback iCallback) {
        this.videoCallback = iCallback;
    }

    public void setBeforePpt(int startTime) {
        if (playbackPresenter != null) {
            playbackPresenter.setBeforePpt(startTime);
        }
    }

    public void reInitResource() {
        // The next play() queues parsing (307) again.
        isInitPlayer = false;
    }

    public void onStudentPreareState(int videoCount) {
        // Only for videoCount 2: seeks the student player to the current offset inside its clip.
        if (videoCount == 2) {
            long studentVideoCurrentTime = getStudentVideoCurrentTime();
            if(mediaPlayerListenerForStudent != null) {
                mediaPlayerListenerForStudent.seek(studentVideoCurrentTime);
            }
        }
    }

    protected void showStudentVideoVideo() {
        if (studentVideoContainer != null) {
            studentVideoContainer.setVisibility(View.VISIBLE);
        }
        if (videoCallback != null) {
            videoCallback.showvideo(2);
        }
    }

    protected void hideStudentVideoView() {
        if (studentVideoContainer != null) {
            studentVideoContainer.setVisibility(View.GONE);
        }
        if (videoCallback != null) {
            videoCallback.hidenVideo(2);
        }
    }

    public void setPlayComplete(final int what) {
        // Only what 2 is handled, and only while a clip is playing; the flag is checked again
        // under the lock before the clip is released, marked finished and 368 is posted.
        if (!isPlayStudentComplete) {
            synchronized (OfflinePlayerBase.this) {
                if (what == 2 && !isPlayStudentComplete) {
                    destoryStudentVideoPlayer();
                    isPlayStudentComplete = true;
                    handleEvent(1, 368);
                }
            }
        }
    }

    protected synchronized void realRlayStudentVideo(final VideoBean studentVideoBean) {
        // currentStudentVideoBean is set first so getStudentVideoCurrentTime uses the new clip.
        // The old player's release is posted, then the new one is created with type 2 at the
        // current speed and 369 is posted; a creation failure is only printed.
        MediaPlayerFactory mediaPlayerFactory = new MediaPlayerFactory();
        currentStudentVideoBean = studentVideoBean;
        destoryStudentVideoPlayer();
        try {
            mediaPlayerListenerForStudent = mediaPlayerFactory.createMediaPlayer(mContext, studentVideoBean.getVideoUrl(), this, 2);
            mediaPlayerListenerForStudent.setPlaybackSpeed(speed);
            handleEvent(1, 369);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSeekbarDragCallback(ISeekbarDragCallback seekbarDragCallback) {
        iSeekbarDragCallback = seekbarDragCallback;
    }

    public void setVolume(float v1, float v2) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.setVolume(v1, v2);
        }
    }
}
