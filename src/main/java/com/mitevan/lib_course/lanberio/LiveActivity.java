/*
 * Runs a live class screen. onCreate binds the views, builds a LivePlayer from the "url" intent
 * extra, makes this activity the player's message callback, and then attaches the hand-raise and
 * microphone callbacks. Each chat message the player pushes is appended to allChatList, and
 * teacherList is rebuilt from it. The shared ChatAdapter and the two tab counters are then
 * refreshed on the UI thread. Quiz callbacks drive answerType, isAnswered and isStopAnswer, which
 * decide which question or result dialog the answer button opens. Orientation changes swap the
 * portrait and landscape controls, and lifecycle methods pause, recover and release the player.
 */
package com.mitevan.lib_course.lanberio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.mitevan.lib_basic.Logger;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.common.MessageDialog;
import com.mitevan.lib_course.lanberio.widget.ChooseAnswerDialog;
import com.mitevan.lib_course.lanberio.widget.ChooseAnswerResultDialog;
import com.mitevan.lib_course.lanberio.widget.JudgetAnswerDialog;
import com.mitevan.lib_course.lanberio.widget.JudgetAnswerResultDialog;
import com.lanberio.bean.ChatBean;
import com.lanberio.callback.LiveMessageCallback;
import com.lanberio.callback.MicRequestCallback;
import com.lanberio.callback.RaiseHandCallback;
import com.lanberio.player.LivePlayer;
import com.lanberio.util.CommonUtils;
import com.lanberio.widget.LivePlayerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多贝云直播间 Activity
 */

public class LiveActivity extends FragmentActivity implements View.OnClickListener, LiveMessageCallback {

    private LivePlayerView mPlayerView;
    private LivePlayer player;
    private Context mContext;
    private RelativeLayout portraitNavLayout, portraitLiveControlLayout, landscapeNavLayout, pptLayout, toolbarLayout, chatLayout;
    private ImageButton portraitFullScreenBtn, landscapeBackBtn, mHandupBtn, mAnswerBtn, chatSwitchBtn;
    private Button portraitBackBtn;
    private MessageDialog mInputMsgDialog;
    private ProgressBar load;
    private JudgetAnswerDialog mJudgetAnswerDialog;
    private ChooseAnswerResultDialog mChooseResultDialog;
    private ChooseAnswerDialog mChooseAnswerDialog;
    private JudgetAnswerResultDialog mJudgetAnswerResultDialog;

    private ListView chatList;           // 聊天记录列表

    private RadioGroup chatGroup;        // 聊天记录分组

    private RadioButton allMsgBtn, teacherMsgBtn;    // 全部消息、看老师按钮

    private List<ChatBean> allChatList;  // 所有的聊天记录
    private List<ChatBean> teacherList;   // 看老师时的聊天记录

    private ChatAdapter chatAdapter;
    /**
     * Last vote result received in voteInfo, kept so that liveAnswer can feed it to the choice
     * result dialog again after the quiz has ended.
     */
    private JSONObject mLastObject;

    private int chatCapacity = 30;      // 聊天记录初始容量

    /**
     * The value 301 is never received from the player; vote and voteEnd set it in place of 30 once
     * a true/false question has been answered or closed.
     */
    private int answerType = 0;         // 0 无答题  30判断题  301判断题已作答  其他为选择题
    private boolean isAnswered = false;  // 判断是否回答过
    private boolean isStopAnswer = false;  // 是否答题结束
    /**
     * Stays -1 until vote is called, and is passed to both result dialogs together with the result
     * JSON.
     */
    private int mYourChooseOptions = -1;   // 用户选择的答案

    /**
     * Set only by kickoff just before finish, so that onResume clears the chat lists instead of
     * recovering the player.
     */
    private boolean kickOff = false;    // 是否被踢下线

    /**
     * Field initializers run before this body, so chatCapacity is already 30 here. The capacity is
     * only a starting size and the lists grow beyond it. Both lists exist before onCreate, so the
     * adapter and the player callbacks always work on these same two instances.
     */
    public LiveActivity() {
        this.allChatList = new ArrayList<>(chatCapacity);
        this.teacherList = new ArrayList<>(chatCapacity);
    }

    /**
     * 当前屏幕是否为竖屏
     */
    public static boolean isPortraitOrientation(Context context) {
        // Any orientation other than portrait returns false, including landscape and undefined, so
        // callers treat those cases as landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 播放器初始化
     */
    public void initPlayer() {

        // 播放器初始化
        try {
            // Needs mPlayerView, which initView must have bound first. If the constructor throws,
            // only the stack trace is printed and player keeps its previous value.
            player = new LivePlayer(getApplicationContext(), mPlayerView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 接受传过来的 url, 进行转化
        String url = getIntent().getStringExtra("url").replace("http:", "https:");

        // 获取呢称
        String nicname = Uri.parse(url).getQueryParameter("nickname");
        player.setPlayInfo(url, nicname, true);  // 设置播放参数
        player.setLiveMessageCallback(this);   // 设置Callback后收到的回调消息都在这里
    }

    /**
     * 界面初始化
     */
    public void initView() {

        mPlayerView = (LivePlayerView) findViewById(R.id.livePlayer);

        if (isPortraitOrientation(this)) {
            // In portrait the player gets a 4:3 box across the full screen width. Integer math
            // gives, for example, width 1080 → height 1080*3/4 = 810. In landscape the layout
            // file's own parameters are kept.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = CommonUtils.getScreenWidth(this);
            layoutParams.height = layoutParams.width * 3 / 4;
            mPlayerView.setLayoutParams(layoutParams);
        }

        pptLayout = (RelativeLayout) findViewById(R.id.ppt_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.live_toolbar);

        mAnswerBtn = (ImageButton) findViewById(R.id.live_answer_btn);
        mAnswerBtn.setOnClickListener(this);

        mHandupBtn = (ImageButton) findViewById(R.id.live_handup_btn);
        mHandupBtn.setOnClickListener(this);

        // These three run after mPlayerView is bound. initChatView uses mContext, which onCreate
        // sets before calling initView.
        initPortraitView();
        initLandscapeView();
        initChatView();
    }

    /**
     * 竖屏布局初始化
     */
    private void initPortraitView() {

        portraitNavLayout = (RelativeLayout) findViewById(R.id.portrait_nav_layout);

        portraitBackBtn = (Button) findViewById(R.id.portrait_back);
        portraitBackBtn.setOnClickListener(this);
        portraitLiveControlLayout = (RelativeLayout) findViewById(R.id.portrait_live_control_layout);
        portraitFullScreenBtn = (ImageButton) findViewById(R.id.portrait_fullScreen);
        portraitFullScreenBtn.setOnClickListener(this);
    }

    /**
     * 横屏布局初始化
     */
    private void initLandscapeView() {
        landscapeNavLayout = (RelativeLayout) findViewById(R.id.landscape_nav_layout);
        landscapeBackBtn = (ImageButton) findViewById(R.id.landscape_back);
        landscapeBackBtn.setOnClickListener(this);
    }

    /**
     * 从全部消息中筛选出老师的消息
     */
    private void addChatItem() {

        // teacherList is rebuilt from scratch on every call rather than appended to, so it never
        // holds duplicates and always keeps the order of allChatList. Only entries whose role
        // equals 1 are copied. The cost grows with the total chat size on every message.
        teacherList.clear();
        for (ChatBean chatBean : allChatList) {
            if (chatBean.getRole() == 1) {
                teacherList.add(chatBean);
            }
        }

        notifyAdapter();
    }

    /**
     * ChatItem 发生改变时调用的通知
     */
    private void notifyAdapter() {
        // Player callbacks can arrive off the UI thread, so the adapter refresh and the label
        // updates are posted to it. If the caller is already on the UI thread, they run at once.
        // For example, 5 messages of which 2 have role 1 give the labels "全部(5)" and "只看老师(2)".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();    // 数据发生更新

                int chatCount = allChatList.size();  // 所有的聊天汇总
                int teacherCount = teacherList.size();  // 看见老师的聊天汇总

                allMsgBtn.setText(String.format("全部(%d)", chatCount));
                teacherMsgBtn.setText(String.format("只看老师(%d)", teacherCount));
            }
        });
    }

    /**
     * 聊天信息初始化
     */
    private void initChatView() {

        load = (ProgressBar) findViewById(R.id.load);
        chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        allMsgBtn = (RadioButton) findViewById(R.id.allMsg);
        teacherMsgBtn = (RadioButton) findViewById(R.id.teacherMsg);
        chatGroup = (RadioGroup) findViewById(R.id.chatGroup);
        chatList = (ListView) findViewById(R.id.charList);
        chatSwitchBtn = (ImageButton) findViewById(R.id.chat_switch);
        chatSwitchBtn.setOnClickListener(this);

        // The adapter gets both lists. They are only ever changed in place afterwards, and every
        // change is followed by notifyAdapter.
        chatAdapter = new ChatAdapter(mContext, allChatList, teacherList);
        chatList.setAdapter(chatAdapter);
    }

    /**
     * 视图页面回调监听
     */
    public void setOtherCallback() {

        // 点击不同的选项卡之后切换 ListViewList
        chatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The all-messages tab turns on showing everything. Any other checked id, in
                // practice the teacher tab, turns it off.
                if (checkedId == R.id.allMsg)
                    chatAdapter.setShowAll(true);
                else
                    chatAdapter.setShowAll(false);
            }
        });

        // 申请连麦回调监听
        if (player == null)
            return;

        // The tab listener above is always set, but the hand-raise and microphone callbacks are
        // attached only when initPlayer produced a player.
        player.setRaiseHandCallback(new RaiseHandCallback() {

            /**
             * 举手成功
             */
            @Override
            public void handSuccess() {
                Toast.makeText(mContext, "举手成功", Toast.LENGTH_SHORT).show();

            }

            /**
             * 您的举手被取消了
             */
            @Override
            public void downHand() {
                Toast.makeText(mContext, "老师取消了你的举手", Toast.LENGTH_SHORT).show();

            }

            /**
             * 请求开启摄像头
             */
            @Override
            public void requestCamera() {
                // Leads either to pushCamera(300012) straight away or to the permission dialog.
                // When permission is granted from that dialog, onRequestPermissionsResult pushes
                // the same status.
                getPermission();
            }

            /**
             * 举手失败
             */
            @Override
            public void handFail() {
                Toast.makeText(mContext, "举手失败", Toast.LENGTH_SHORT).show();

            }

            /**
             * 老师禁止了课堂举手
             */
            @Override
            public void banHand() {
                Toast.makeText(mContext, "老师禁止了课堂举手", Toast.LENGTH_SHORT).show();

            }
        });

        // 老师操作学生 MIC 状态
        player.setMicRequestCallback(new MicRequestCallback() {

            /**
             * 老师把你的举手通过了
             */
            @Override
            public void startSendMic() {

                Toast.makeText(mContext, "你的举手已经通过, 当前可以发言", Toast.LENGTH_SHORT).show();

            }

            /**
             * 老师关闭了你的麦克风
             */
            @Override
            public void closeMic() {

                Toast.makeText(mContext, "老师关闭了你的麦克风", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {

        // The full-screen button and the landscape back button share one action.
        // requestOrientation flips the current orientation, so the same tap enters or leaves
        // landscape.
        int id = v.getId();

        if (id == R.id.portrait_back) {                 // 竖屏下的后退按钮
            // The isFinishing check keeps repeated taps from calling finish again while the
            // activity is already closing.
            if (!isFinishing())
                finish();                // 销毁当前 Activity
        } else if (id == R.id.portrait_fullScreen       // 竖屏下的全屏按钮
                || id == R.id.landscape_back) {         // 横屏下的返回按钮
            requestOrientation();
        } else if (id == R.id.chat_switch) {            // 聊天按钮
            openMessageDialog();
        } else if (id == R.id.live_answer_btn) {        // 答题按钮
            liveAnswer();
        } else if (id == R.id.live_handup_btn) {        // 举手
            if (player != null) {
                // Outcomes of the request come back through the RaiseHandCallback set in
                // setOtherCallback.
                player.raiseHand();
            }
        }
    }

    /**
     * 弹出聊天输入对话框
     */
    protected void openMessageDialog() {

        // Chat input is offered only in portrait, so taps in landscape do nothing.
        if (!isPortraitOrientation(this))
            return;

        // A new dialog is built on every tap, unlike the answer dialogs, which are created once
        // and reused. The dialog receives this activity.
        mInputMsgDialog = new MessageDialog(this, this);

        Display display = getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = mInputMsgDialog.getWindow().getAttributes();  // 获取对话框当前的参数值

        // Width is the display width minus 10 pixels, e.g. 1080 → 1070. Gravity pins the dialog to
        // the bottom edge.
        lp.width = display.getWidth() - 10; // 宽度为屏幕宽度 - 10
        lp.gravity = Gravity.BOTTOM;        // 设置对话框的显示位置,底部

        mInputMsgDialog.getWindow().setAttributes(lp);

        mInputMsgDialog.setCancelable(true);
        mInputMsgDialog.setCanceledOnTouchOutside(true);

        mInputMsgDialog.show();
    }

    /**
     * 发送聊天信息
     */
    public void sendMessage(String message) {

        // Text is dropped without notice when there is no player.
        if (player != null) {
            player.sendMessage(message);
        }
    }

    /**
     * Hides the progress bar that loading() shows, then confirms the connection with a toast.
     */
    @Override
    public void connected() {

        // 连接成功，则显示直播连接成功
        load.setVisibility(View.GONE);
        Toast.makeText(LiveActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loading() {
        // 显示加载效果
        load.setVisibility(View.VISIBLE);
    }

    @Override
    public void connectFail(String s) {

        // 连接失败, 显示连接失败
        load.setVisibility(View.GONE);
        Toast.makeText(mContext, s + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void networkNotConnected() {

        // 未连接网络
        Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void statusCode(int status, String message) {

        // Empty messages and the exact string "0" are not shown. Any other message is toasted
        // before the status is examined.
        if (!("".equals(message)) && !("0".equals(message)))
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

        // Only these two status values end the screen. Any other status produces at most the toast
        // above.
        switch (status) {
            case 300011:

                if (player != null) {
                    load.setVisibility(View.GONE);
                    // Setting player to null after release makes onPause, onDestroy and the other
                    // player calls skip it, so release is not repeated in onDestroy.
                    player.release();             // 释放播放器
                    player = null;
                    if (!isFinishing())
                        finish();
                }

                break;

            case 15:

                load.setVisibility(View.GONE);
                // Here finish is called without releasing the player; onDestroy releases it
                // afterwards.
                finish();

                break;
        }
    }

    @Override
    public void pptMessage(int curpage, int steps) {

    }

    @Override
    public void handleClearChat() {

        // The adapter and counter labels are notified after both lists are cleared.
        allChatList.clear();
        teacherList.clear();
        notifyAdapter();
    }

    @Override
    public void teacherOnline() {

    }

    @Override
    public void onlineUserCount(int onlineUserCount) {

    }

    @Override
    public void handleAnnounceMessage(String s) {
        Logger.i("DBY: handleAnnounceMessage = " + s);
    }

    /**
     * Adding at index size() appends at the end. addChatItem then refilters teacherList and
     * refreshes the views.
     */
    @Override
    public void handleContent(ChatBean chatBean) {
        Logger.i("DBY: handleContent = " + chatBean.getMessage());
        this.allChatList.add(this.allChatList.size(), chatBean);

        addChatItem();
    }

    /**
     * A batch is appended in its given order, followed by one refilter and one refresh for the
     * whole batch.
     */
    @Override
    public void handleContent(ArrayList<ChatBean> chatBeans) {
        Logger.i("DBY: handleContentCount = " + chatBeans.size());
        this.allChatList.addAll(chatBeans);

        addChatItem();
    }

    /**
     * 竖屏和横屏发生了变更
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With no player, the layouts are left as they are on rotation.
        if (player == null)
            return;

        // Only portrait and landscape are handled. Any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            changeOrientation(true);
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            changeOrientation(false);
    }

    /**
     * 屏幕方向改变时各个控件的显示状态
     *
     * @param portrait 是否为竖屏
     */
    private void changeOrientation(boolean portrait) {

        // 修改横屏竖屏的布局状态
        landscapeNavLayout.setVisibility(portrait ? View.GONE : View.VISIBLE);
        if (!portrait) {
            // Each switch to landscape sets a new click listener on the slide view, replacing the
            // previous one. The listener stays set after returning to portrait, but toggleOverlay
            // returns early there.
            mPlayerView.getValsafenPPTView().getPPTView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOverlay(overLayHidden);
                }
            });
        }
        // 竖屏，显示竖屏控制视图
        portraitNavLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
        portraitFullScreenBtn.setBackgroundResource(portrait ? R.drawable.fullscreen : R.drawable.back);
        portraitLiveControlLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
        chatLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
        // The toolbar is made visible and overLayHidden is reset to false, so an overlay hidden in
        // landscape does not stay hidden after rotating.
        toolbarLayout.setVisibility(View.VISIBLE);
        overLayHidden = false;

        // Landscape gets plain WRAP_CONTENT parameters. Portrait gets the same width and 3/4
        // height as initView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (portrait) {
            layoutParams.width = CommonUtils.getScreenWidth(this);
            layoutParams.height = layoutParams.width * 3 / 4;
        }
        mPlayerView.setLayoutParams(layoutParams);
    }

    /**
     * 屏幕方向切换
     */
    private void requestOrientation() {

        // Only the requested orientation is set here. The layout swap is done in
        // onConfigurationChanged when the new configuration arrives.
        if (isPortraitOrientation(this))   // 当前屏幕为竖屏, 切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else                               // 当前屏幕为横屏或正方向, 切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With a live player, Back shows the progress bar, asks the player to stop and returns
        // false without calling super, so the activity's default back handling does not run for
        // that press. Without a player the key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 点击后退按钮时停止播放
            load.setVisibility(View.VISIBLE);
            if (player != null) {
                player.stopApi();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (player != null) {
            try {
                // Runs on every start, including the first one after onCreate. Any exception from
                // the player is only printed.
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查录音和摄像头权限, 已授权则开启摄像头, 否则提示用户授权
     */
    private void getPermission() {

        // Runtime permissions exist only from API 23. Below that, the camera status is pushed
        // directly. Both microphone and camera must be granted; one without the other shows the
        // tip.
        if (Build.VERSION.SDK_INT >= 23) {
            Boolean mic = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            Boolean camera = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (mic && camera)
                pushCamera(300012);
            else
                showPermissionTip();
        } else
            pushCamera(300012);
    }

    /**
     * 设置用户摄像头状态
     */
    private void pushCamera(int status) {

        // Does nothing when there is no player.
        if (player != null) {
            player.setUserCameraStatus(status);
        }
    }

    /**
     * 弹框提示获取录音和摄像权限
     */
    private void showPermissionTip() {
        // The dialog cannot be cancelled, so the user has to tap the button that starts the
        // permission request.
        new AlertDialog.Builder(this)
                .setTitle("权限通知")
                .setMessage("直播需要开启录音和拍照权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Request code 0 is the code that onRequestPermissionsResult checks for.
                        ActivityCompat.requestPermissions(LiveActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 0);
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted. Other request codes are
        // ignored.
        if (requestCode != 0 || grantResults.length == 0)
            return;
        // A single denied permission returns without pushing, so the camera status is sent only
        // when every requested permission was granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return;
        }
        pushCamera(300012);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added again here because onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After being kicked off, the chat lists are emptied and the player is not recovered. No
        // adapter refresh follows, since the screen is finishing.
        if (kickOff) {
            allChatList.clear();
            teacherList.clear();
            return;
        }

        if (player != null) {
            player.recovery();     // 从暂停中恢复
        }
    }

    @Override
    protected void onPause() {

        // The keep-screen-on flag is cleared while paused and added again in onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (player != null) {
            // Paused before super.onPause; onResume calls recovery to resume it.
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released and cleared if statusCode has not already done so.
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Read and flipped by toggleOverlay, and reset to false by changeOrientation on every
     * rotation.
     */
    private boolean overLayHidden = false;   // 横屏下覆盖层是否隐藏

    private void toggleOverlay(boolean hidden) {

        // In portrait the overlay is never toggled, even if the slide view's click listener fires.
        if (isPortraitOrientation(this))
            return;

        // The argument is the current state, and the field and both layouts take the opposite
        // state. Starting from false, the first tap in landscape makes both layouts INVISIBLE and
        // the second makes them VISIBLE.
        overLayHidden = !hidden;

        landscapeNavLayout.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
        toolbarLayout.setVisibility(overLayHidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate sets mContext first because initChatView hands it to the adapter. initView runs
        // before initPlayer because LivePlayer needs mPlayerView. setOtherCallback runs last
        // because it attaches player callbacks only when a player exists.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = getApplicationContext();

        setContentView(R.layout.activity_live);

        initView();
        initPlayer();
        setOtherCallback();
    }

    /**
     * 点击答题按钮时根据答题状态弹出对应的对话框
     */
    private void liveAnswer() {

        // 判断题
        if (answerType == 30) {
            // A true/false question still open: the question dialog is shown again.
            openJudgetAnswerDialog();
        } else if (answerType == 301) {
            // After answering a true/false question, the result dialog opens only if voteInfo or
            // an earlier tap has already created it and it is not showing. Before that, the tap
            // does nothing.
            if (mJudgetAnswerResultDialog != null && !mJudgetAnswerResultDialog.isShowing())
                openJudgetAnswerResultDialog();
        } else {

            // 0 means no quiz is active, set initially and by voteClose.
            if (answerType == 0)
                return;

            // 答题为单选 或 多选
            if (!isAnswered) {  // 没回答过
                // A choice question not yet answered reopens the answer dialog with the stored
                // type.
                openChooseAnswerDialog(answerType);
            } else { // 回答过
                if (isStopAnswer) {  // 答题结束
                    // In portrait this call shows the dialog in ended mode, so the check below
                    // finds it showing and skips the second open. In landscape both opens return
                    // early, and the stored result is fed only if the dialog was created earlier.
                    openChooseAnswerResultDialog(true);
                    if (mChooseResultDialog == null || !mChooseResultDialog.isShowing())
                        openChooseAnswerResultDialog(false);
                    if (mChooseResultDialog != null)
                        mChooseResultDialog.getAnswerResult(mLastObject, answerType, mYourChooseOptions);
                } else {     // 未答题结束 审阅答案
                    // Answered but not ended: the result dialog opens in review mode, with
                    // stopAnswer(false).
                    openChooseAnswerResultDialog(false);
                }
            }
        }
    }

    /**
     * 弹出判断题的对话框
     */
    private void openJudgetAnswerDialog() {

        // Question dialogs appear only in portrait. In landscape nothing is shown, but the answer
        // button stays visible so that the question can be opened later.
        if (!isPortraitOrientation(this))
            return;

        // The dialog is created once and reused. Its width is reset on every open, so it follows
        // the current display width.
        if (mJudgetAnswerDialog == null)
            mJudgetAnswerDialog = new JudgetAnswerDialog(this);

        // 获取屏幕宽、高用
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mJudgetAnswerDialog.getWindow().getAttributes();

        // 宽度为屏幕宽度 - 10
        lp.width = display.getWidth() - 10;
        mJudgetAnswerDialog.getWindow().setAttributes(lp);
        mJudgetAnswerDialog.setCancelable(true);
        mJudgetAnswerDialog.show();
    }

    /**
     * 弹出判断题的结果的对话框
     */
    private void openJudgetAnswerResultDialog() {

        if (!isPortraitOrientation(this))
            return;

        if (mJudgetAnswerResultDialog == null)
            mJudgetAnswerResultDialog = new JudgetAnswerResultDialog(this);

        // 获取屏幕宽、高用
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mJudgetAnswerResultDialog.getWindow().getAttributes();

        // 宽度为屏幕宽度 - 10
        lp.width = display.getWidth() - 10;
        mJudgetAnswerResultDialog.getWindow().setAttributes(lp);

        mJudgetAnswerResultDialog.setCancelable(true);
        mJudgetAnswerResultDialog.show();
    }

    /**
     * 选择题作答框
     */
    private void openChooseAnswerDialog(int type) {

        if (!isPortraitOrientation(this))
            return;

        if (mChooseAnswerDialog == null)
            mChooseAnswerDialog = new ChooseAnswerDialog(this);

        // 获取屏幕宽、高用
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mChooseAnswerDialog.getWindow().getAttributes();

        // 宽度为屏幕宽度 - 10
        lp.width = display.getWidth() - 10;
        mChooseAnswerDialog.getWindow().setAttributes(lp);

        mChooseAnswerDialog.setCancelable(true);
        mChooseAnswerDialog.show();
        // The options are drawn after show, using the type that voteStart stored in answerType.
        mChooseAnswerDialog.drawAnswerDialog(type);
    }

    /**
     * 选择题结果窗口显示
     */
    private void openChooseAnswerResultDialog(boolean type) {

        if (!isPortraitOrientation(this))
            return;

        if (mChooseResultDialog == null)
            mChooseResultDialog = new ChooseAnswerResultDialog(this);

        // 获取屏幕宽、高用
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mChooseResultDialog.getWindow().getAttributes();

        // 宽度为屏幕宽度 - 10
        lp.width = display.getWidth() - 10;
        mChooseResultDialog.getWindow().setAttributes(lp);

        mChooseResultDialog.setCancelable(true);
        mChooseResultDialog.show();

        // true comes only from liveAnswer after the quiz has ended; every other caller passes
        // false.
        mChooseResultDialog.stopAnswer(type);
    }

    /**
     * 答题开始
     *
     * @param type 答题类型   30:判断题, 其他为选择题
     */
    @Override
    public void voteStart(int type) {

        // The type is stored before any dialog opens, so liveAnswer can reopen the right dialog
        // even if this open returned early in landscape.
        answerType = type;

        // 答题类型
        if (type == 30)
            openJudgetAnswerDialog();
        else
            // 选择题
            openChooseAnswerDialog(type);

        // isAnswered is not cleared here; only voteClose clears it. A quiz started without a
        // voteClose after the previous one therefore goes straight to the result branch.
        isStopAnswer = false;
        // 显示答题按钮
        mAnswerBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 答题结束
     */
    @Override
    public void voteEnd() {

        // Open question dialogs are closed when the quiz ends, whether or not the user has voted.
        if (mJudgetAnswerDialog != null && mJudgetAnswerDialog.isShowing())
            mJudgetAnswerDialog.dismiss();
        if (mChooseAnswerDialog != null && mChooseAnswerDialog.isShowing())
            mChooseAnswerDialog.dismiss();

        // 回答过
        isAnswered = true;
        // isAnswered is set even without a vote, so from here on liveAnswer and voteInfo take the
        // result paths. A true/false quiz switches to 301 for the same reason.
        if (answerType == 30)
            answerType = 301;
        // 停止答题标识
        isStopAnswer = true;

    }

    /**
     * 收到答题结果
     */
    @Override
    public void voteInfo(JSONObject object) {

        // Stored before the checks, so liveAnswer can use the latest result even when it arrived
        // before the user answered.
        mLastObject = object;

        // Results arriving before vote or voteEnd are only stored. Once answered, every result
        // opens or refreshes the matching result dialog.
        if (isAnswered) {   // 已作答

            if (answerType == 301) {
                // In landscape the open returns early, so the result is passed on only if the
                // dialog already exists.
                if (mJudgetAnswerResultDialog == null || !mJudgetAnswerResultDialog.isShowing())
                    openJudgetAnswerResultDialog();

                if (mJudgetAnswerResultDialog != null)
                    mJudgetAnswerResultDialog.getResultMessge(object, mYourChooseOptions);
            } else {
                // Choice results open in review mode, with stopAnswer(false). The stored type and
                // the user's choice are passed along.
                if (mChooseResultDialog == null || !mChooseResultDialog.isShowing())
                    openChooseAnswerResultDialog(false);

                if (mChooseResultDialog != null)
                    mChooseResultDialog.getAnswerResult(object, answerType, mYourChooseOptions);
            }
        }
    }

    /**
     * 答题关闭
     */
    @Override
    public void voteClose() {

        // Resets the quiz so that the answer button does nothing until the next voteStart.
        // isStopAnswer, mLastObject and mYourChooseOptions keep their values until they are
        // overwritten.
        answerType = 0;

        if (mJudgetAnswerResultDialog != null && mJudgetAnswerResultDialog.isShowing())
            mJudgetAnswerResultDialog.dismiss();

        if (mChooseResultDialog != null && mChooseResultDialog.isShowing())
            mChooseResultDialog.dismiss();

        isAnswered = false;

        // 隐藏答题按钮
        mAnswerBtn.setVisibility(View.GONE);
    }

    /**
     * 提交用户选择的选项
     */
    public void vote(int vote) {

        // The choice is recorded even when there is no player to send it to.
        mYourChooseOptions = vote;
        if (player != null)
            player.vote(vote);

        // Example: voteStart(30), then vote(1), gives answerType 301 and isAnswered true. The next
        // voteInfo then opens the true/false result dialog with choice 1.
        if (answerType == 30)
            answerType = 301;

        isAnswered = true;
    }

    /**
     * Only the message list is hidden or shown; the tab group and the counters stay as they are.
     */
    public void hideMessageList(boolean isHidden) {

        if (isHidden) {
            chatList.setVisibility(View.GONE);
        } else {
            chatList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 被踢下线, 回调消息
     */
    @Override
    public void kickoff() {
        Toast.makeText(mContext, "你的账号在其他地方登录", Toast.LENGTH_SHORT).show();
        // The flag and finish are applied once. A repeat callback while the activity is finishing
        // only shows the toast again.
        if (!isFinishing()) {
            kickOff = true;    // 被踢
            finish();          // 退出当前界面
        }
    }

}
