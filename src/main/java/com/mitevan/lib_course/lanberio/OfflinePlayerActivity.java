/*
 * Plays back a recorded lesson through OfflinePlaybackPlayer and shows its chat messages beside
 * it. onCreate binds the views, creates and starts the player, and wires the chat filter. The
 * player then reports back through the OfflinePlaybackMessageCallback methods to update the time
 * labels, loading spinner and chat lists. Two parallel control sets, portrait and landscape, get
 * identical updates, and orientation changes only swap which set is visible and resize the player
 * view. The isPlaying flag is shared by playControl, onPause and playFinish, and it decides
 * whether the next control press plays or pauses.
 */
package com.mitevan.lib_course.lanberio;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mitevan.lib_course.R;
import com.lanberio.bean.ChatBean;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.LanbeRioClient;
import com.lanberio.widget.OfflinePlaybackPlayer;
import com.lanberio.widget.OfflinePlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 回放
 */
public class OfflinePlayerActivity extends FragmentActivity
        implements View.OnClickListener, OfflinePlaybackMessageCallback {

    /**
     * Application context, not the activity; it is handed to the chat adapter.
     */
    private Context mContext;

    private ProgressBar load;
    private ImageButton portraitFullScreenBtn, portraitCtrBtn, landscapeCtrBtn;
    private RelativeLayout portraitNavLayout, landscapeNavLayout;
    private RelativeLayout portraitPlaybackCtrLayout, landscapePlaybackCtrLayout;
    private RelativeLayout chatLayout;
    private TextView portraitCurrentTimeText, portraitTotalTimeText;
    private TextView landscapeCurrentTimeText, landscapeTotalTimeText;
    private TextView portraitPlaybackSpeedBtn, landscapePlaybackSpeedBtn;
    private SeekBar portraitSeekbar, landscapeSeekbar;
    private OfflinePlayerView mPlayerView;

    /**
     * Only the starting capacity of the two lists below; nothing caps them, so they grow past 30
     * entries.
     */
    private final int chatCapacity = 30;
    /**
     * Holds every received message; teacherList is always rebuilt from this list, never edited on
     * its own.
     */
    private final List<ChatBean> allChatList = new ArrayList<>(chatCapacity);
    private final List<ChatBean> teacherList = new ArrayList<>(chatCapacity);

    /**
     * Is given both lists; the radio group's setShowAll call chooses between them.
     */
    private ChatAdapter chatAdapter;
    private RadioButton allMsgBtn;
    private RadioButton teacherMsgBtn;
    private RadioGroup chatGroup;


    private OfflinePlaybackPlayer player;

    /**
     * Cycles 1 → 1.5 → 2 → 1 on each speed-button press.
     */
    private float speed = 1f;
    private boolean isPlaying = false;
    /**
     * Whether the landscape navigation and control bars are currently hidden by a tap on the slide
     * view.
     */
    private boolean overLayHidden = false;

    /**
     * Rebuilds teacherList from scratch by scanning every message for role 1, keeping
     * allChatList's order, then refreshes the adapter and the counts. The cost grows with the
     * total message count on every new message.
     */
    private void addChatItem() {
        teacherList.clear();
        for(ChatBean bean : allChatList) {
            if(bean.getRole() == 1) {
                teacherList.add(bean);
            }
        }
        notifyAdapter();
    }

    /**
     * Shows one control set and hides the other. In portrait it also shows chat and the fullscreen
     * icon, and it sizes the player to the screen width at 4:3. In landscape it uses the back icon
     * and wrap-content size.
     */
    private void changeOrientation(boolean isPortrait) {
        landscapeNavLayout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        landscapePlaybackCtrLayout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);

        // The tap listener is set only when entering landscape. It stays attached after rotating
        // back, but toggleOverlay returns early in portrait.
        if(!isPortrait) {
            mPlayerView.getValsafenPPTView().getPPTView().setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOverlay(overLayHidden);
                }
            });
        }

        portraitNavLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        portraitFullScreenBtn.setBackgroundResource(
                isPortrait ? R.drawable.fullscreen : R.drawable.back);
        portraitPlaybackCtrLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        portraitPlaybackSpeedBtn.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        chatLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810 pixels of height. Integer
        // division drops any remainder.
        if(isPortrait) {
            params.width = CommonUtils.getScreenWidth(this);
            params.height = params.width * 3 / 4;
        }
        mPlayerView.setLayoutParams(params);
    }

    @Override
    public void currentTime(String time, int index) {
        // The same time string goes to both orientations' labels, so switching orientation needs
        // no resync; index is not used here.
        portraitCurrentTimeText.setText(time);
        landscapeCurrentTimeText.setText(time);
    }

    @Override
    public void exit() {}

    @Override
    public void handleContent(ChatBean chatBean) {
        // Single live messages go to the front, so the newest message comes first.
        allChatList.add(0, chatBean);
        addChatItem();
    }

    @Override
    public void handleContentList(List<ChatBean> list, boolean movedToAnother) {
        // Batches are appended at the end, after any messages already held.
        allChatList.addAll(list);
        addChatItem();
    }

    @Override
    public void handleErrorMessage(Exception e) { }

    @Override
    public void initPPT(String total, String width, String height) {
        // Only the total duration is shown, in both orientations' labels.
        portraitTotalTimeText.setText(total);
        landscapeTotalTimeText.setText(total);
    }

    private void initChatView() {
        load = (ProgressBar) findViewById(R.id.load);
        chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        allMsgBtn = (RadioButton)findViewById(R.id.allMsg);
        teacherMsgBtn = (RadioButton)findViewById(R.id.teacherMsg);
        chatGroup = (RadioGroup)findViewById(R.id.chatGroup);
        // The list is bound once; later changes reach it only through notifyDataSetChanged.
        ListView charList = (ListView)findViewById(R.id.charList);
        chatAdapter = new ChatAdapter(mContext, allChatList, teacherList);
        charList.setAdapter(chatAdapter);
    }

    private void initLandscapeView() {
        landscapeNavLayout = (RelativeLayout) findViewById(R.id.landscape_nav_layout);
        ImageButton landscapeBackBtn = (ImageButton) findViewById(R.id.landscape_back);
        landscapeBackBtn.setOnClickListener(this);

        landscapePlaybackCtrLayout = (RelativeLayout) findViewById(R.id.landscape_playback_control_layout);
        landscapeCtrBtn = (ImageButton) findViewById(R.id.landscape_control);
        landscapeCtrBtn.setOnClickListener(this);
        ImageButton landscapeFullScreenBtn = (ImageButton) findViewById(R.id.landscape_exit_fullscreen);
        landscapeFullScreenBtn.setOnClickListener(this);
        landscapeSeekbar = (SeekBar) findViewById(R.id.landscape_seekBar);
        landscapeCurrentTimeText = (TextView) findViewById(R.id.landscape_current_time);
        landscapeTotalTimeText = (TextView) findViewById(R.id.landscape_total_time);
        landscapePlaybackSpeedBtn = (TextView) findViewById(R.id.landscape_playback_speed);
        landscapePlaybackSpeedBtn.setOnClickListener(this);
    }

    /**
     * Reads the room id, sets the save path, then creates, configures and starts the player. Both
     * seek bars must already be bound, so initView has to run first.
     */
    public void initPlayer() {

        String roomId = "";
        try {
            // If reading the extra throws, roomId stays the empty string.
            roomId = getIntent().getStringExtra("roomId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the player is constructed: the storage root plus a lanberio folder, ending
        // with a separator.
        LanbeRioClient.setSavePath(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanberio" + File.separator);
        player = new OfflinePlaybackPlayer(getApplicationContext(), mPlayerView);
        player.init("YOUR_APP_ID");
        //设置课程播放
        player.setCallback(roomId, this);
        //设置拖动进度条
        player.setSeekBar(portraitSeekbar);
        player.setLanSeekBar(landscapeSeekbar);
        //开始回放
        player.play();
    }

    /**
     * The 4:3 sizing is applied only when the activity starts in portrait; a landscape start keeps
     * the layout's size until a rotation.
     */
    public void initView() {
        mPlayerView = (OfflinePlayerView) findViewById(R.id.offline_player);
        if(isPortraitOrientation(this)) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = CommonUtils.getScreenWidth(this);
            params.height = params.width * 3 / 4;
            mPlayerView.setLayoutParams(params);
        }
        initPortraitView();
        initLandscapeView();
        initChatView();
    }

    @Override
    public void loadFinish() {
        // Paired with loadStart: the spinner is visible only between the two callbacks.
        load.setVisibility(View.GONE);
    }

    @Override
    public void loadStart() {
        load.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each action has a portrait id and a landscape id, so the same code serves both control
        // sets.
        if (id == R.id.portrait_fullScreen || id == R.id.landscape_exit_fullscreen) {
            requestOrientation();
        } else if (id == R.id.portrait_back || id == R.id.landscape_back) {
            // Avoids calling finish again while the activity is already closing.
            if(!this.isFinishing()) {
                this.finish();
            }
        } else if (id == R.id.portrait_playback_speed || id == R.id.landscape_playback_speed) {
            // Exact float comparison holds because speed is only ever assigned the literals 1f,
            // 1.5f and 2f, which floats represent exactly.
            if(speed == 1f) {
                speed =1.5f;
            } else if(speed == 1.5f) {
                speed = 2f;
            } else {
                speed = 1f;
            }
            player.setPlaybackSpeed(speed);
            // Float concatenation gives labels such as 1.5X, 2.0X and 1.0X.
            portraitPlaybackSpeedBtn.setText(speed + "X");
            landscapePlaybackSpeedBtn.setText(speed + "X");
        } else if (id == R.id.portrait_control || id == R.id.landscape_control) {
            playControl();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No layout swap before the player exists or after onDestroy has cleared it.
        if(player == null) {
            return;
        }

        // Any orientation other than portrait or landscape leaves the layout unchanged.
        int orientation = newConfig.orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeOrientation(true);
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            changeOrientation(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_offline_player);
        mContext = getApplicationContext();
        // Views first, because initPlayer passes the seek bars and setOtherCallback needs
        // chatGroup.
        initView();
        initPlayer();
        setOtherCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field lets the null checks in onPause and onConfigurationChanged skip a
        // player that is gone.
        if(player != null) {
            player.destroy();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        // Pausing also resets the icon, so after returning, onStart's toggle finds isPlaying false
        // and resumes.
        if(player != null) {
            player.pause();
            isPlaying = false;
            pauseView();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first launch initPlayer has already called play(); isPlaying is still false, so this
        // calls play() again and sets the flag to true.
        playControl();
    }

    public void pauseView() {
        // The play icon means playback is stopped and the next press will start it.
        portraitCtrBtn.setBackgroundResource(R.drawable.play);
        landscapeCtrBtn.setBackgroundResource(R.drawable.play);
    }

    /**
     * Toggles rather than sets. onStart calls this too; onPause pauses the player and clears
     * isPlaying, so onStart resumes playback on return.
     */
    public void playControl() {
        if(isPlaying) {
            player.pause();
            pauseView();
        } else {
            player.play();
            playView();
        }
        isPlaying = !isPlaying;
    }

    @Override
    public void playFinish() {
        portraitCurrentTimeText.setText("00:00");
        landscapeCurrentTimeText.setText("00:00");
        // The flag resets, so the next control press calls play(); the button shows the play icon.
        isPlaying = false;
        pauseView();
    }

    public void playView() {
        // The stop icon means playback is running and the next press will pause it.
        portraitCtrBtn.setBackgroundResource(R.drawable.stop);
        landscapeCtrBtn.setBackgroundResource(R.drawable.stop);
    }

    private void initPortraitView() {
        portraitNavLayout = (RelativeLayout) findViewById(R.id.portrait_nav_layout);
        // The portrait back control is a plain Button, unlike the landscape back ImageButton.
        Button portraitBackBtn = (Button) findViewById(R.id.portrait_back);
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

    public static boolean isPortraitOrientation(Context context) {
        // Reads the current resource configuration, not the requested orientation; any
        // non-portrait value, including undefined, counts as false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    private void notifyAdapter() {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so both
        // the list refresh and the label updates happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
                int allMsgNum = allChatList.size();
                int teacherMsgNum = teacherList.size();
                // Example: 12 messages, 3 of them from the teacher, give the labels 全部(12) and
                // 只看老师(3).
                allMsgBtn.setText(String.format("全部(%d)", allMsgNum));
                teacherMsgBtn.setText(String.format("只看老师(%d)", teacherMsgNum));
            }
        });
    }

    private void requestOrientation() {
        // Requests the opposite of the current orientation and pins it, so the sensor will not
        // rotate back on its own.
        if (isPortraitOrientation(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setOtherCallback() {
        chatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than allMsg, including the teacher button, switches to the
                // filtered list.
                if(checkedId == R.id.allMsg){
                    chatAdapter.setShowAll(true);
                } else {
                    chatAdapter.setShowAll(false);
                }
            }
        });
    }

    @Override
    public void statusCode(int i) { }

    private void toggleOverlay(boolean isOverLayHidden) {
        // Portrait has no overlay to hide, so taps there leave the flag unchanged.
        if(isPortraitOrientation(this)) {
            return;
        }

        // The flag flips on every tap, and visibility follows the new value. Starting from
        // false, the first tap hides the overlay and the second shows it.
        overLayHidden = !isOverLayHidden;
        landscapeNavLayout.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
        landscapePlaybackCtrLayout.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
    }
}
