/*
 * Plays a recorded session whose address comes from the intent's "url" extra, using
 * PlaybackPlayer, and drives two parallel sets of controls, one for portrait and one for
 * landscape, that show the same speed, time and play state. The player reports back through the
 * PlaybackMessageCallback methods, which update the spinner, time labels, play icon and the two
 * chat lists shown by ChatAdapter. onCreate must run initView before initPlayer, because the
 * player is built on views that initView looks up. Clicks for every button and every generated
 * route entry go through the single onClick dispatcher, which shares the speed, route and
 * play-state fields with the callbacks.
 */
package com.mitevan.lib_course.lanberio;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.mitevan.lib_course.R;
import com.lanberio.bean.ChatBean;
import com.lanberio.callback.PlaybackMessageCallback;
import com.lanberio.player.PlaybackPlayer;
import com.lanberio.util.CommonUtils;
import com.lanberio.widget.PlaybackPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the player's message callback and as the click listener for all controls, so events from
 * both sources update the same fields.
 */
public class PlaybackActivity extends FragmentActivity implements PlaybackMessageCallback, View.OnClickListener{

    /**
     * Only the starting capacity of the two chat lists; they grow past it as messages arrive.
     */
    private int chatCapacity = 30;
    /**
     * Holds every chat message. Single messages are inserted at index 0 and batches are appended
     * at the end. The handlers change the list in place and then call notifyAdapter, so the
     * adapter built in initChatView keeps reading the same list objects.
     */
    private List<ChatBean> allChatList = new ArrayList<>(chatCapacity);
    /**
     * Filtered view of allChatList with role 1 entries only, rebuilt from scratch by addChatItem
     * after each change.
     */
    private List<ChatBean> teacherList = new ArrayList<>(chatCapacity);

    private Context mContext;

    private PlaybackPlayer playbackPlayer;
    private PlaybackPlayerView mPlaybackPlayerView;
    private RelativeLayout pptLayout;
    /**
     * Passed as the mode argument to initPlayInfo and never changed in this class.
     */
    private int playMod = 0;
    private int timeOut = 30000; //播放建立连接超时时间
    /**
     * Index of the selected route. It wraps back to 0 past the last route, and switchRoute also
     * uses it to find the highlighted entry by id 10000 + currentRoute.
     */
    private int currentRoute = 0;
    /**
     * Set once in initPlayer from getCanChangeUrlCounts; a value of 0 makes the route label show a
     * toast instead of switching.
     */
    private int routes = 0; //线路总数
    /**
     * Cycles 1.0, 1.5, 2.0 and back to 1.0 on each speed tap, and is reset to 1.0 whenever the
     * route changes.
     */
    private float speed = 1.0f;
    /**
     * Set true after startPlayback and in connected(), false in playFinish and when the control
     * button pauses; it decides whether the next control tap pauses or restarts.
     */
    private boolean isPlaying = false;
    /**
     * Set by kickoff() just before finish, so that onResume clears the chat lists instead of
     * resuming the player.
     */
    private boolean kickOff = false;
    /**
     * Current hidden state of the landscape overlay, read and flipped by toggleOverlay.
     */
    private boolean overLayHidden = false;

    private ProgressBar load;
    private RelativeLayout chatLayout;
    private RadioGroup chatGroup;
    private ListView chatList;
    private ChatAdapter chatAdapter;
    private RadioButton allMsgBtn;
    private RadioButton teacherMsgBtn;

    private Button portraitBackBtn;
    private RelativeLayout portraitNavLayout;
    private RelativeLayout portraitPlaybackCtrLayout;
    private ImageButton portraitCtrBtn;
    private ImageButton portraitFullScreenBtn;
    private SeekBar portraitSeekbar;
    private TextView portraitCurrentTimeText;
    private TextView portraitTotalTimeText;
    private TextView portraitPlaybackSpeedBtn;

    private ImageButton landscapeBackBtn;
    private RelativeLayout landscapeNavLayout;
    private RelativeLayout landscapePlaybackCtrLayout;
    private ImageButton landscapeCtrBtn;
    private ImageButton landscapeFullScreenBtn;
    private SeekBar landscapeSeekbar;
    private TextView landscapeCurrentTimeText;
    private TextView landscapeTotalTimeText;
    private TextView landscapePlaybackSpeedBtn;

    /**
     * Tapping this label steps to the next route in turn.
     */
    private TextView mChangeUrl;
    /**
     * Holds one generated TextView per route; showUrlList fills it and leaves it hidden.
     */
    private LinearLayout mUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 防止锁屏
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_playback);
        // The application context is used for the adapter and for toasts raised from player
        // callbacks.
        mContext = getApplicationContext();
        // initView must come first, because initPlayer hands the player mPlaybackPlayerView and
        // both seekbars. setOtherCallback needs chatGroup, which initChatView looks up.
        initView();
        initPlayer();
        setOtherCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added again on each resume because onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // After a kickoff the chat is emptied and the player is not recovered; otherwise recovery
        // resumes the player paused in onPause.
        if (kickOff) {
            allChatList.clear();
            teacherList.clear();
        } else {
            if (playbackPlayer != null) {
                playbackPlayer.recovery();
            }
        }
    }

    @Override
    protected void onPause() {
        /**
         * 清除锁屏状态
         */
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playbackPlayer != null) {
            playbackPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playbackPlayer != null) {
            // Nulled after release so that the null checks in onConfigurationChanged, onPause and
            // statusCode skip the player from then on.
            playbackPlayer.release();
            playbackPlayer = null;
        }
    }

    public void initPlayer() {
        try {
            playbackPlayer = new PlaybackPlayer(getApplicationContext(), mPlaybackPlayerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String backplayUrl = getIntent().getStringExtra("url");
        playbackPlayer.initPlayInfo(backplayUrl, "", playMod, timeOut, this, "");
        // Both seekbars are registered, so whichever orientation is showing tracks and controls
        // progress.
        playbackPlayer.setSeekBar(portraitSeekbar);
        playbackPlayer.setSeekBar(landscapeSeekbar);
        playbackPlayer.startPlayback();
        isPlaying = true;
        // The route count is read after playback has started, and showUrlList then builds one
        // entry per route.
        routes = playbackPlayer.getCanChangeUrlCounts();
        showUrlList(routes);
    }

    public void initView() {
        mPlaybackPlayerView = (PlaybackPlayerView) findViewById(R.id.backplayer);
        // In portrait the player fills the screen width at a 4:3 ratio; a 1080 px width gives 1080
        // * 3 / 4 = 810 px height, using integer division.
        if (isPortraitOrientation(this)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int width = CommonUtils.getScreenWidth(this);
            params.width = width;
            params.height = width * 3 / 4;
            mPlaybackPlayerView.setLayoutParams(params);
        }
        pptLayout = (RelativeLayout) findViewById(R.id.ppt_layout);
        mChangeUrl = (TextView) findViewById(R.id.tv_change_url);
        mChangeUrl.setClickable(true);
        mChangeUrl.setOnClickListener(this);

        mUrlList = (LinearLayout) findViewById(R.id.ll_url_list);

        initPortraitView();
        initLandscapeView();
        initChatView();
    }

    private void initPortraitView() {
        portraitNavLayout = (RelativeLayout) findViewById(R.id.portrait_nav_layout);
        portraitBackBtn = (Button) findViewById(R.id.portrait_back);
        portraitBackBtn.setOnClickListener(this);

        portraitPlaybackCtrLayout = (RelativeLayout) findViewById(R.id.portrait_playback_control_layout);
        portraitCtrBtn = (ImageButton) findViewById(R.id.portrait_control);
        portraitCtrBtn.setOnClickListener(this);
        portraitFullScreenBtn = (ImageButton) findViewById(R.id.portrait_fullScreen);
        portraitFullScreenBtn.setOnClickListener(this);
        portraitSeekbar = (SeekBar) findViewById(R.id.portrait_seekBar);

        portraitCurrentTimeText = (TextView) findViewById(R.id.portrait_current_time);
        portraitTotalTimeText = (TextView) findViewById(R.id.portrait_total_time);
        portraitPlaybackSpeedBtn = (TextView) findViewById(R.id.portrait_playback_speed);
        portraitPlaybackSpeedBtn.setOnClickListener(this);
    }

    private void initLandscapeView() {
        landscapeNavLayout = (RelativeLayout) findViewById(R.id.landscape_nav_layout);
        landscapeBackBtn = (ImageButton) findViewById(R.id.landscape_back);
        landscapeBackBtn.setOnClickListener(this);

        landscapePlaybackCtrLayout = (RelativeLayout) findViewById(R.id.landscape_playback_control_layout);
        landscapeCtrBtn = (ImageButton) findViewById(R.id.landscape_control);
        landscapeCtrBtn.setOnClickListener(this);
        landscapeFullScreenBtn = (ImageButton) findViewById(R.id.landscape_exit_fullscreen);
        landscapeFullScreenBtn.setOnClickListener(this);
        landscapeSeekbar = (SeekBar) findViewById(R.id.landscape_seekBar);

        landscapeCurrentTimeText = (TextView) findViewById(R.id.landscape_current_time);
        landscapeTotalTimeText = (TextView) findViewById(R.id.landscape_total_time);
        landscapePlaybackSpeedBtn = (TextView) findViewById(R.id.landscape_playback_speed);
        landscapePlaybackSpeedBtn.setOnClickListener(this);
    }

    private void initChatView() {
        load = (ProgressBar) findViewById(R.id.load);
        chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        allMsgBtn = (RadioButton) findViewById(R.id.allMsg);
        teacherMsgBtn = (RadioButton) findViewById(R.id.teacherMsg);
        chatGroup = (RadioGroup) findViewById(R.id.chatGroup);
        chatList = (ListView) findViewById(R.id.charList);
        // The adapter receives both lists, and setShowAll in setOtherCallback later chooses which
        // one it shows.
        chatAdapter = new ChatAdapter(mContext, allChatList, teacherList);
        chatList.setAdapter(chatAdapter);
    }

    private void addChatItem() {
        // Rebuilding from an empty list, rather than adding only the new item, keeps the teacher
        // entries in allChatList order and avoids duplicates across repeated calls.
        teacherList.clear();
        for (ChatBean bean : allChatList) {
            if (bean.getRole() == 1) {//1 为老师
                teacherList.add(bean);
            }
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        // Posted to the UI thread so that the adapter refresh and the label updates run there,
        // whichever thread called the chat handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
                int all = allChatList.size();
                int teacher = teacherList.size();
                // For example, 12 messages with 3 from a teacher give the labels "全部(12)" and
                // "只看老师(3)".
                allMsgBtn.setText(String.format("全部(%d)", all));
                teacherMsgBtn.setText(String.format("只看老师(%d)", teacher));
            }
        });
    }

    /**
     * While playing, both control buttons show the stop icon; pauseView switches both back to the
     * play icon.
     */
    public void playView() {
        portraitCtrBtn.setBackgroundResource(R.drawable.stop);
        landscapeCtrBtn.setBackgroundResource(R.drawable.stop);
    }

    public void pauseView() {
        portraitCtrBtn.setBackgroundResource(R.drawable.play);
        landscapeCtrBtn.setBackgroundResource(R.drawable.play);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playbackPlayer == null) {//播放器未初始化时不处理屏幕旋转
            return;
        }
        // Orientations other than portrait and landscape are ignored.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                changeOrientation(true);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                changeOrientation(false);
                break;
        }
    }

    public static boolean isPortraitOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void changeOrientation(boolean isPortrait) {
        // Landscape shows its own nav and control overlays and hides the portrait controls and the
        // chat panel; portrait does the reverse.
        landscapeNavLayout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        landscapePlaybackCtrLayout.setVisibility(isPortrait? View.GONE : View.VISIBLE);
        if (!isPortrait) {
            // A new listener is set on the PPT view each time landscape is entered, replacing the
            // previous one. It passes the current flag, so taps alternate between hiding and
            // showing the overlay.
            mPlaybackPlayerView.getValsafenPPTView().getPPTView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleOverlay(overLayHidden);
                }
            });
        }
        portraitNavLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        portraitFullScreenBtn.setBackgroundResource(isPortrait ? R.drawable.fullscreen : R.drawable.back);
        portraitPlaybackCtrLayout.setVisibility(isPortrait? View.VISIBLE : View.GONE);
        portraitPlaybackSpeedBtn.setVisibility(isPortrait? View.VISIBLE : View.GONE);
        chatLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        // Fresh params are built each time: landscape leaves them as WRAP_CONTENT, while portrait
        // applies the same 4:3 sizing as initView, using the screen width after rotation.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isPortrait){
            int width = CommonUtils.getScreenWidth(this);
            params.width = width;
            params.height = width * 3 / 4;
        }
        mPlaybackPlayerView.setLayoutParams(params);

    }

    public void setOtherCallback() {
        chatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than allMsg is treated as teacher-only mode.
                if (checkedId == R.id.allMsg) {
                    chatAdapter.setShowAll(true);
                } else {
                    chatAdapter.setShowAll(false);
                }
            }
        });
    }

    private void showUrlList(int routes) {
        for (int i = 0; i < routes; i++) {
            TextView textView = new TextView(this);
            // Ids start at 10000 + i so that switchRoute can find the previously highlighted entry
            // by id, and the tag "r" + i is what onClick matches on.
            textView.setId(10000 + i);
            textView.setTag("r" + i);
            textView.setText("线路" + i);
            textView.setPadding(10, 10, 10, 10);
            textView.setClickable(true);
            textView.setOnClickListener(this);
            // Only the first entry starts highlighted in white, matching currentRoute's starting
            // value of 0.
            if (i == 0) {
                textView.setTextColor(Color.rgb(255, 255, 255));
            }
            mUrlList.addView(textView);
        }
        mUrlList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // One dispatcher handles both orientations' buttons, the route label and the generated
        // route entries; the route entries fall through to the final else branch.
        int id = view.getId();
        if (id == R.id.portrait_back || id == R.id.landscape_back) {
            destroyPlayer();
        } else if (id == R.id.portrait_fullScreen || id == R.id.landscape_exit_fullscreen) {//横竖屏切换
            requestOrientation();
        } else if (id == R.id.portrait_playback_speed || id == R.id.landscape_playback_speed) {//设置回放速度
            // Exact float comparison holds here because speed is only ever assigned these literal
            // values.
            if (speed == 1.0f) {
                speed = 1.5f;
            } else if (speed == 1.5f) {
                speed = 2.0f;
            } else {
                speed = 1.0f;
            }
            if (playbackPlayer.setSpeedPlay(speed) == -1.0f) {
                playbackPlayer.setSpeedPlay(speed);
            }
            // Float concatenation gives labels such as "1.0X" or "1.5X".
            portraitPlaybackSpeedBtn.setText(speed + "X");
            landscapePlaybackSpeedBtn.setText(speed + "X");
        } else if (id == R.id.portrait_control || id == R.id.landscape_control) {//暂停/播放渲染
            // When playing, the flag is flipped to false and passed to play. Otherwise
            // startPlayback is called, and isPlaying becomes true again in connected().
            if (isPlaying) {
                isPlaying = !isPlaying;
                playbackPlayer.play(isPlaying);
            } else {
                playbackPlayer.startPlayback();
            }
        } else if (id == R.id.tv_change_url) {//切换线路
            if (routes == 0) {
                Toast.makeText(this, "没有可以切换的线路：", Toast.LENGTH_LONG).show();
                return;
            }
            // Wraps around: with routes = 3, a tap at route 2 moves to 3 and is reset to 0.
            currentRoute++;
            if (currentRoute >= routes) {
                currentRoute = 0;
            }
            playbackPlayer.changePlaybackURL(currentRoute);
            Toast.makeText(this, "已切换到线路" + currentRoute, Toast.LENGTH_LONG).show();
            // A route change resets the speed to 1.0 and updates both speed labels.
            speed = 1.0f;
            playbackPlayer.setSpeedPlay(speed);
            portraitPlaybackSpeedBtn.setText(speed + "X");
            landscapePlaybackSpeedBtn.setText(speed + "X");
        } else {
            String tag = view.getTag().toString();
            if (tag == null) return;
            // Only the tags r0, r1 and r2 are dispatched to switchRoute.
            if (tag.equals("r0")) {
                switchRoute(view, 0);
            } else if (tag.equals("r1")) {
                switchRoute(view, 1);
            } else if (tag.equals("r2")) {
                switchRoute(view, 2);
            }
        }
    }

    private void switchRoute(View view, int position) {
        ((TextView) findViewById(10000 + currentRoute)).setTextColor(Color.rgb(0, 0, 0));
        ((TextView) view).setTextColor(Color.rgb(255, 255, 255));
        currentRoute = position;
        playbackPlayer.changePlaybackURL(currentRoute);
        Toast.makeText(PlaybackActivity.this, "已切换到线路" + currentRoute, Toast.LENGTH_SHORT).show();
        speed = 1.0f;//切换线路时初始化倍速为1倍速
        playbackPlayer.setSpeedPlay(speed);
        portraitPlaybackSpeedBtn.setText(speed + "X");
        landscapePlaybackSpeedBtn.setText(speed + "X");
        // The route list is hidden again after a choice.
        mUrlList.setVisibility(View.GONE);
    }


    private void destroyPlayer() {
        // Shows the spinner and stops playback but does not finish the activity; in this class,
        // finish is only called from statusCode and kickoff.
        load.setVisibility(View.VISIBLE);
        if (playbackPlayer != null) {
            playbackPlayer.stopPlayback();
        }
    }


    private void requestOrientation() {
        // Requests the opposite orientation; the layout then changes in onConfigurationChanged,
        // once the rotation is delivered.
        boolean isPortraitOrientation = isPortraitOrientation(this);
        if (isPortraitOrientation){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The argument is the current state, and the flag and the views take the opposite state.
     * Starting from false, the first tap hides them and the second makes them visible. INVISIBLE
     * keeps their layout space.
     */
    private void toggleOverlay(boolean hidden){
        // Taps in portrait are ignored, so the landscape overlays and the route label are only
        // toggled in landscape.
        if (isPortraitOrientation(this)) {
            return;
        }
        overLayHidden = !hidden;
        mChangeUrl.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
        landscapeNavLayout.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
        landscapePlaybackCtrLayout.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void statusCode(int status, String message) {
        // The player's message is shown unless it is empty or "0".
        if (!"".equals(message) && !"0".equals(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
        switch (status){
            // Hides the spinner and closes the screen.
            case 15:
                load.setVisibility(View.GONE);
                finish();
                break;
            case 300011:
                // Releases the player only while the field is still set, and finishes only if not
                // already finishing, to avoid a second finish.
                if (playbackPlayer != null) {
                    load.setVisibility(View.GONE);
                    playbackPlayer.release();
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;
        }
    }


    @Override
    public void pptMessage(int imageIndex, int maxIndex) {

    }

    /**
     * 连接中
     */
    @Override
    public void loadStart() {
        // While connecting, the spinner is shown and the controls show the play icon.
        load.setVisibility(View.VISIBLE);
        pauseView();
    }

    /**
     * 连接成功
     */
    @Override
    public void connected() {
        // On connection the spinner is hidden, the stop icon is shown and isPlaying is set, so the
        // next control tap pauses.
        load.setVisibility(View.GONE);
        playView();
        isPlaying = true;
    }

    /**
     * 连接失败
     */
    @Override
    public void connectFail(String message) {
        load.setVisibility(View.GONE);
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // to the toast.
        Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void networkNotConnected() {
        Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * 播放器播放结束
     */
    @Override
    public void playFinish() {
        // At the end, both current-time labels are reset and isPlaying is cleared, so the next
        // control tap calls startPlayback.
        portraitCurrentTimeText.setText("00:00");
        landscapeCurrentTimeText.setText("00:00");
        isPlaying = false;
    }

    @Override
    public void getTotalTime(String totalTime) {
        // The total time goes to both orientations' labels, since either may be shown later.
        portraitTotalTimeText.setText(totalTime);
        landscapeTotalTimeText.setText(totalTime);
    }

    /**
     * 回放播放进度
     */
    @Override
    public void currentTime(String time) {
        portraitCurrentTimeText.setText(time);
        landscapeCurrentTimeText.setText(time);
    }

    /**
     * 播放状态改变（暂停/播放）
     */
    @Override
    public void playPuase(boolean isHold) {
        // The icon follows the isPlaying field, which the control tap sets before calling play,
        // and not the isHold argument.
        if (isPlaying) {
            playView();
        } else {
            pauseView();
        }
    }

    @Override
    public void handleClearChat() {//聊天清空
        // Both lists are emptied before the single refresh, so the adapter and the count labels
        // agree.
        allChatList.clear();
        teacherList.clear();
        notifyAdapter();
    }

    @Override
    public void handleContent(ChatBean bean) {//新的聊天消息
        // Inserted at the front so the newest message appears first; teacherList is then rebuilt
        // to match.
        allChatList.add(0,bean);
        addChatItem();
    }

    @Override
    public void handleContent(ArrayList<ChatBean> list) {//补充聊天记录
        // Earlier history is appended after the messages already held.
        allChatList.addAll(list);
        addChatItem();
    }

    @Override
    public void kickoff() {//处理用户登录在别处
        Toast.makeText(mContext, "你的账号在其他地方登录", Toast.LENGTH_SHORT).show();
        // The flag is set only when the activity is not already finishing; onResume reads it to
        // skip recovery.
        if (!isFinishing()) {
            kickOff = true;
            finish();
        }
    }
}
