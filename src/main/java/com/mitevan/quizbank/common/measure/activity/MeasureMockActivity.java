/*
 * Runs one quiz paper on screen: intent extras fill a MeasureModel, the model's questions go into
 * a view pager, and a java.util.Timer ticks once a second. For "mock" and "institution" papers the
 * timer counts down, and for other types it counts up. Timer-thread ticks go to MsgHandler on the
 * main thread, which updates the toolbar title and forwards the time text to the answer-sheet
 * fragment held in mMsgListener. When the local countdown ends, the server's time is checked
 * before the paper is auto-submitted. An optional practice-course panel runs a progress bar
 * through self-repeating handler messages, and the timer waits until that bar finishes. EventBus
 * is registered in initData and unregistered in onDestroy.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.DownLoadEventMsg;
import com.mitevan.lib_basic.DownloadUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.PaperDownloadFinishDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YGCheckPermissionManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.model.PaperDownload;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.StatsQuizBank;
import com.mitevan.quizbank.UMPushManager;
import com.mitevan.quizbank.common.measure.MeasureConstants;
import com.mitevan.quizbank.common.measure.adapter.MeasureAdapter;
import com.mitevan.quizbank.common.measure.adapter.MeasureMockAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockSheetFragment;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.common.measure.scratch.PathInfo;
import com.mitevan.quizbank.common.measure.view.IMeasureView;
import com.mitevan.quizbank.model.netdata.globalsettings.GlobalSettingsResp;
import com.mitevan.quizbank.network.QRequest;
import com.mitevan.quizbank.util.PhoneStatusHelper;
import com.mitevan.quizbank.util.download.PathUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is passed as both constructor arguments of MeasureModel. The model is then driven
 * from here through the fields it exposes, such as mPaperType, mCurPagePosition and mMockDuration.
 */
public class MeasureMockActivity extends MeasureBaseActivity implements MeasureConstants,
        IMeasureView {

    /**
     * These are the Handler message codes. TIME_ON (0) is the count-up tick, and the private codes
     * 1 to 3 handle the countdown tick, the countdown end and the practice progress step, so every
     * what value is distinct.
     */
    public static final int TIME_ON = 0;
    /**
     * These are Bundle keys sent to mMsgListener.onMsgArrive. The colour value is 0 for normal
     * display and 1 once the countdown is under five minutes or has run out.
     */
    public static final String INTENT_TIME = "time";
    public static final String INTENT_TIMER_COLOR = "timer_color";
    /**
     * Menu items are added by title only, with no ids, so these strings are both the labels and
     * the keys that onOptionsItemSelected compares against.
     */
    public static final String MENU_DOWNLOAD = "下载";
    public static final String MENU_SCRATCH = "草稿纸";
    public static final String MENU_ANSWERSHEET = "答题卡";
    public static final String MENU_OTHER = "其他";
    public MeasureModel mModel;
    public View mParentView;
    /**
     * mTimer, mMins and mSec are changed on the Timer's own thread and read by MsgHandler on the
     * main thread. mMins and mSec hold the clock shown in the title.
     */
    public Timer mTimer;
    public int mMins;
    public int mSec;
    public MeasureAdapter mAdapter;
    public MsgListener mMsgListener;
    public MeasureMockAdapter mMockAdapter;
    public ScrollExtendViewPager mViewPager;
    /**
     * This holds the last ViewPager scroll state reported to the page listener. onPageScrolled
     * reads it to tell whether the user is still dragging.
     */
    public int mViewPagerState;
    /**
     * This is set whenever a practice progress message is queued and cleared by release(). If the
     * chain stops because the screen is hidden, the flag is still true, and onResume uses it to
     * restart the chain.
     */
    public boolean mRedoPracticeTimer = false;
    /**
     * This one-shot latch stops repeated onPageScrolled calls on the last page from opening the
     * answer sheet more than once. resetScrollStatus re-arms it.
     */
    private boolean mIsScrolling;
    private long mUMTimeStamp;
    private String mUnBookedCourseId;
    private Handler mHandler;
    /**
     * This holds the last save or limit alert, so that a second back press cannot stack a
     * duplicate while one is showing.
     */
    private AlertDialog mAlertDialog;
    private PhoneStatusHelper mPhoneStatusHelper;
    private static final int TIME_MOCK_ON = 1;
    private static final int TIME_MOCK_OUT = 2;
    private static final int TIME_PRACTICE_TIMER = 3;
    /**
     * This is true between onResume and onPause. The practice chain and its timer start only run
     * while it is set.
     */
    private boolean mIsShow = false;
    /**
     * This is the practice progress value. It starts at 1 and is raised before each send, so the
     * messages carry 2, 3, ... 100. That is 99 messages at 30 ms each, at least about 2.97 s
     * before the panel closes.
     */
    private int mTimeTimer = 1;
    /**
     * This is true while the practice panel's progress is running. showMockQuestion skips starting
     * the timer while it is set, and release() clears it.
     */
    private boolean mPracticeTimeFinish = false;
    public View practice;
    private ProgressBar progress = null;
    private List<QuestionNewBean> allQuestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs first because it sets mViewPager and mParentView, which initData's later
        // steps and showMockQuestion use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_mock);
        setTitle("");
        initView();
        initData();
        // Keeps the display awake for the whole session, so the screen-off path below is reached
        // only by the user or the system.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 友盟推送
        UMPushManager.start(this);

        // 处理 Home 键
        mPhoneStatusHelper = new PhoneStatusHelper(this);
        // Home press and screen off pause the clock only for papers the model reports as
        // institution mocks, after caching their remaining time. Screen on restarts the timer for
        // every paper type. It also starts the background-check service when the seconds field is
        // non-zero.
        mPhoneStatusHelper.start(new PhoneStatusHelper.PhoneStatusListener() {
            @Override
            public void onHomePress() {
                if (mModel.isInstitutionMock()) {
                    mModel.cacheInstitutionLastTime();
                    stopTimer();
                }
            }

            @Override
            public void onScreenOff() {
                if (mModel.isInstitutionMock()) {
                    mModel.cacheInstitutionLastTime();
                    stopTimer();
                }
            }

            @Override
            public void onScreenOn() {
                // startTimer cancels any running timer first, so calling it here cannot produce
                // two tick streams.
                startTimer();
                if (mSec != 0) {
                    // The service's answer comes back through EventBus into isBackgroundRunning.
                    startIntentServer();
                }
            }
        });
    }

    /*
     * 初始化
    */
    private void initView() {

        mViewPager = (ScrollExtendViewPager) findViewById(R.id.measure_viewpager);
        mParentView = findViewById(R.id.activity_measure_mock);
        // Hands the pager to MeasureBaseActivity before any adapter is set. showMockQuestion sets
        // the adapter later.
        setViewPager(mViewPager);
        // dealNightModeView repeats the same background choice when the mode changes at runtime.
        if (NightModeManager.isNightMode(this)) {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_night_black_bg));
        } else {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_bg));
        }
    }

    /**
     * This IntentService does its work on a worker thread and reports only through EventBus. It
     * posts EventMsg 1280 when the app's process is foreground or visible and 1281 otherwise.
     * Being a static nested class, it holds no reference to the activity.
     */
    public static class CheckAppBackgroundRunningServer extends IntentService {

        public CheckAppBackgroundRunningServer() {
            super("TimeIntentServer");
        }

        /**
         * Scans the running processes for the one whose name equals this package name. It returns
         * true only when that process's importance is neither FOREGROUND nor VISIBLE, and false
         * when the process is in front or is not found.
         */
        private boolean isBackground(Context context) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onHandleIntent(@Nullable Intent intent) {
            // The service itself is passed as the context, so the package-name lookup uses this
            // app's package.
            if (!isBackground(CheckAppBackgroundRunningServer.this)) {
                EventBus.getDefault().post(new EventMsg(1280));
            } else {
                EventBus.getDefault().post(new EventMsg(1281));
            }
        }
    }

    private void startIntentServer() {
        Intent serviceIntent = new Intent(this, CheckAppBackgroundRunningServer.class);
        startService(serviceIntent);
    }

    /**
     * This has no threadMode, so EventBus delivers it on the posting thread, which for code 1280
     * is the IntentService worker. It receives every EventMsg, including those meant for
     * receiveEventMsg, but acts only on 1280. Code 1281 is ignored.
     */
    @Subscribe
    public void isBackgroundRunning(EventMsg eventMsg) {
        if (eventMsg.getCode() == 1280) {
            // isFirst was set from the MOCK_FIRST extra in initData, defaulting to true. It is
            // cleared here before the server time is requested.
            mModel.isFirst = false;
            mModel.getServerTimeStamp(new MeasureModel.ServerTimeListener() {
                @Override
                public void onTimeOut() {
                    stopTimer();
                    setTitle("00:00");
                    setToolBarTitleColor(ContextCompat.getColor(MeasureMockActivity.this,
                            R.color.measure_countdown_5));
                    showMockTimeOutAlert();
                    mModel.autoMockSubmit();
                }

                @Override
                public void underLimitTime() {

                }

                @Override
                public void canSubmit() {

                }
            });
        }
    }

    /*
     * 获取数据
     * */
    public void initData() {
        // Registering first means model events, such as download progress, are received from the
        // start. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mModel = new MeasureModel(this, this);
        // Missing extras fall back to null strings, 0 ids and false for redo. Only MOCK_FIRST
        // defaults to true.
        mModel.mPaperType = getIntent().getStringExtra("paper_type");
        mModel.mMockId = getIntent().getIntExtra("mock_id", 0);
        mModel.mHierarchyId = getIntent().getIntExtra("hierarchy_id", 0);
        mModel.mPaperId = getIntent().getIntExtra("paper_id", 0);
        mModel.mRedo = getIntent().getBooleanExtra("redo", false);
        mModel.mMockTime = getIntent().getStringExtra("mock_time");
        // The local wall-clock time at the moment the paper is opened.
        mModel.mCurTimestamp = System.currentTimeMillis();
        mModel.mVipXCData = getIntent().getStringExtra("vip_xc_data");
        mModel.mPaperName = getIntent().getStringExtra("paper_name");
        mModel.mMockEndTime = getIntent().getStringExtra("mock_end_time");
        mModel.isFirst = getIntent().getBooleanExtra("MOCK_FIRST", true);
        mModel.mZhuGeType = getIntent().getStringExtra("intent_zhu_ge_type");

        mModel.fullDelegate();

        // The scratch-paper PathInfo.onlyDeleteFile call runs only for papers that the model's
        // isMockType rejects.
        if (!mModel.isMockType()) {
            PathInfo.onlyDeleteFile();
        }
        // The handler must exist before initPracticeData, because sendPracticeMessage obtains and
        // posts messages through mHandler.
        mHandler = new MsgHandler(this);
        // 初始化计时
        mMins = 0;
        mSec = 0;
        setModel(mModel);
        // The practice setup sets mPracticeTimeFinish before getData is requested, and
        // showMockQuestion reads that flag to decide whether to start the timer.
        initPracticeData();

        mModel.getData();
        StatsQuizBank.enterMeasure(this, mModel.mPaperType, mModel.mZhuGeType);
        mUMTimeStamp = System.currentTimeMillis();

        // 上传模考时间格式异常
        if ("mock".equals(mModel.mPaperType)
                || "institution".equals(mModel.mPaperType)) {
            // The parse result is discarded, because this only validates the format. Any
            // exception, including a null mock_time, triggers the report. For example, a null
            // value reaches the JSON as "null" through String.valueOf.
            try {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(mModel.mMockTime);
            } catch (Exception e) {
                JSONObject desc = new JSONObject();
                try {
                    desc.put("MockTime", String.valueOf(mModel.mMockTime));
                    desc.put("UserId", String.valueOf(LoginModel.getUserId()));
                    desc.put("LocalTime", String.valueOf(System.currentTimeMillis()));
                } catch (JSONException ignore) {
                }
                HashMap<String, String> map = new HashMap<>();
                // String.valueOf(desc) turns the JSONObject into its JSON text. The same text goes
                // to the UmengManager event and to QRequest.postException.
                map.put("Info", String.valueOf(desc));
                UmengManager.onEvent(this, "MockTimeException", map);

                QRequest qRequest = new QRequest(this);
                qRequest.postException("MockTimeException", String.valueOf(desc));
            }
        }
    }

    private void initPracticeData() {
        // 练习赠送课程数据
        String data = GlobalSettingManager.getPractice();
        // This rejects a missing value, an empty string and the literal text "null" stored as
        // settings data.
        if (data != null && !TextUtils.isEmpty(data) && !"null".equals(data)) {
            final GlobalSettingsResp.PracticeOptions options =
                    GsonManager.getModel(data, GlobalSettingsResp.PracticeOptions.class);
            // findViewByid returns the stub only before its first inflate, because inflating
            // replaces it in the layout. The null check below covers that case.
            ViewStub viewstub_practice = (ViewStub) findViewByid(R.id.viewstub_practice);
            if (options != null && options.getId() != 0) {
                // The progress chain starts before the panel is inflated. The handler stops the
                // chain on its first step if progress is still null.
                mPracticeTimeFinish = true;
                sendPracticeMessage();
                if (viewstub_practice != null) {
                    practice = viewstub_practice.inflate();
                    progress = (ProgressBar) findViewByid(R.id.progress);
                    // A maximum of 100 matches the handler's arg1 >= 100 finish test, so the bar
                    // is full exactly when the panel closes.
                    progress.setMax(100);

                    ImageView iv_course = (ImageView) findViewByid(R.id.iv_course);
                    TextView tv_course_title = (TextView) findViewByid(R.id.tv_course_title);
                    TextView tv_course_content = (TextView) findViewByid(R.id.tv_course_content);
                    Button bt_into_course_detail = (Button) findViewByid(R.id.bt_into_course_detail);

                    ImageManager.displayImage(this, options.getCover_pic(), iv_course);
                    tv_course_title.setText(options.getTitle());
                    tv_course_content.setText(options.getDescription());
                    bt_into_course_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Types 1 and 3 open course detail, 2 opens product detail and 4 opens
                            // the product list as a "collection". The id and title extras are
                            // added for every type.
                            switch (options.getType()) {
                                case 1:
                                case 3:
                                    intent.setClass(MeasureMockActivity.this,
                                            CourseDetailActivity.class);
                                    intent.putExtra("type", "course");
                                    break;
                                case 4:
                                    intent.setClass(MeasureMockActivity.this,
                                            ProductListActivity.class);
                                    intent.putExtra("type", "collection");
                                    break;
                                case 2:
                                    intent.setClass(MeasureMockActivity.this,
                                            ProductDetailActivity.class);
                                    intent.putExtra("type", "product");
                                    break;
                            }
                            intent.putExtra("id", options.getId());
                            intent.putExtra("name", options.getTitle());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /*
     * 监听 backPressed 事件
     * */
    @Override
    public void onBackPressed() {
        // Back never calls super.onBackPressed. Leaving the screen always goes through check(),
        // which decides whether to finish, save or submit.
        if (!ClickManager.getInstance().clickable()) {
            return;
        }
        check();
    }

    /*
     * 加载 menu
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before it is rebuilt, so repeated menu creation does not duplicate
        // the title-only items.
        menu.clear();
        showMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*
     * 展示“其他”、etc.
     * */
    public void showMenu(Menu menu) {
        // Without an action bar, no items or colours are set, so the menu stays empty.
        ActionBar actionbar = getSupportActionbar();
        if (actionbar == null)
            return;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ColorDrawable colorDrawable = new ColorDrawable();
        if (NightModeManager.isNightMode(this)) {
            colorDrawable.setColor(ContextCompat.getColor(this
                            , R.color.night_mode_toolbar_background_color));
            actionbar.setBackgroundDrawable(colorDrawable);
            toolbar.setTitleTextColor(ContextCompat.getColor(this
                    , R.color.measure_night_mode_text_color)
            );
            // Only vip papers get a subtitle, because TIME_ON uses setTitleWithSubtitle for them
            // alone, so only they need its colour.
            if ("vip".equals(mModel.mPaperType)) {
                toolbar.setSubtitleTextColor(ContextCompat.getColor(this
                        , R.color.measure_night_mode_text_color));
            }
            // The download item appears only when both the URL and the paper name are non-empty.
            // Its icon has three states: a file on disk that DownloadUtil no longer lists gets the
            // view icon, a file on disk still listed gets the downloading icon, and anything else
            // gets the download icon.
            if (!TextUtils.isEmpty(mModel.mDownloadUrl) && !TextUtils.isEmpty(mModel.mPaperName)) {
                // The file name is the paper name plus ".pdf", so "Paper A" becomes "Paper A.pdf"
                // under PathUtil.getExamFilePath(mCategory). onOptionsItemSelected builds the same
                // name, so the icon and the action agree.
                String fileName = mModel.mPaperName + ".pdf";
                String filePath = PathUtil.getExamFilePath(mModel.mCategory);
                if (PathUtil.isFileExists(filePath, fileName) &&
                        !DownloadUtil.get().isExitUrl(fileName)) {
                    MenuItemCompat.setShowAsAction(menu.add(MENU_DOWNLOAD)
                            .setIcon(R.drawable.ic_mock_watch_night),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else if (PathUtil.isFileExists(filePath, fileName) &&
                        DownloadUtil.get().isExitUrl(fileName)){
                    MenuItemCompat.setShowAsAction(menu.add(MENU_DOWNLOAD)
                                    .setIcon(R.drawable.ic_mock_downloading_night),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    MenuItemCompat.setShowAsAction(menu.add(MENU_DOWNLOAD)
                            .setIcon(R.drawable.ic_mock_down_night),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
            // Items show in the order they are added: download, scratch paper, answer sheet, then
            // other. The day branch keeps the same order.
            MenuItemCompat.setShowAsAction(menu.add(MENU_SCRATCH)
                            .setIcon(R.drawable.measure_night_mode_icon_scratch_pager),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_ANSWERSHEET)
                            .setIcon(R.drawable.measure_night_mode_icon_answersheet),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_OTHER)
                            .setIcon(R.drawable.measure_night_mode_icon_other),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            // The day-mode branch mirrors the night branch above, with the same conditions and
            // only the colours and icons changed.
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.themecolor));
            actionbar.setBackgroundDrawable(colorDrawable);
            toolbar.setTitleTextColor(ContextCompat
                    .getColor(this, R.color.measure_daytime_mode_toolbar_title));
            if ("vip".equals(mModel.mPaperType)) {
                toolbar.setSubtitleTextColor(ContextCompat
                        .getColor(this, R.color.measure_daytime_mode_toolbar_title));
            }
            if (!TextUtils.isEmpty(mModel.mDownloadUrl) && !TextUtils.isEmpty(mModel.mPaperName)) {
                String fileName = mModel.mPaperName + ".pdf";
                String filePath = PathUtil.getExamFilePath(mModel.mCategory);
                if (PathUtil.isFileExists(filePath, fileName) &&
                        !DownloadUtil.get().isExitUrl(fileName)) {
                    MenuItemCompat.setShowAsAction(menu.add(MENU_DOWNLOAD).setIcon(R.drawable.ic_mock_watch),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else if(PathUtil.isFileExists(filePath, fileName) &&
                        DownloadUtil.get().isExitUrl(fileName)){
                    MenuItemCompat.setShowAsAction(menu.add(MENU_DOWNLOAD)
                                    .setIcon(R.drawable.ic_mock_downloading),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    MenuItemCompat.setShowAsAction(menu.add(MENU_DOWNLOAD)
                                    .setIcon(R.drawable.ic_mock_down),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
            MenuItemCompat.setShowAsAction(menu.add(MENU_SCRATCH)
                            .setIcon(R.drawable.measure_icon_scratch_paper),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_ANSWERSHEET)
                            .setIcon(R.drawable.measure_icon_answersheet),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_OTHER)
                            .setIcon(R.drawable.measure_icon_other),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and every queued tick or practice message is removed, so nothing
        // touches the views after destruction.
        stopTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        YaoguoRichTextView.clearCache(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through the same check() as the back key. Every path through this method
        // returns false.
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (!ClickManager.getInstance().clickable())
                    return false;
                check();
                return false;
            }
        }

        // Items carry no ids, so they are told apart by title.
        if (item.getTitle().equals(MENU_ANSWERSHEET)) {
            showAnswerSheet();
            HashMap<String, String> map = new HashMap<>();
            map.put("Action", "AnswerSheet");
            UmengManager.onEvent(MeasureMockActivity.this, "Quiz", map);
        } else if (item.getTitle().equals(MENU_SCRATCH)) {
            if (ClickManager.getInstance().clickable()) {
                Intent scratchIntent = new Intent(
                        MeasureMockActivity.this, ScratchPaperActivity.class);
                // The scratch paper opens for the question currently shown, tracked in
                // mModel.mCurPagePosition by dealOnPageSelected.
                scratchIntent.putExtra("position", mModel.mCurPagePosition);
                startActivity(scratchIntent);
                HashMap<String, String> map = new HashMap<>();
                map.put("Action", "Draft");
                UmengManager.onEvent(MeasureMockActivity.this, "Quiz", map);
            }
        } else if (item.getTitle().equals(MENU_OTHER)) {
            if (!ClickManager.getInstance().clickable())
                return false;
            // The anchor view is looked up by the item's id and passed to the model's popup.
            View anchor = findViewById(item.getItemId());
            mModel.showOtherIconPop(MeasureMockActivity.this, anchor);
        } else if (item.getTitle().equals(MENU_DOWNLOAD)) {
            // Without storage permission, the permission request is made and this tap ends. The
            // user has to tap download again once permission is granted.
            if (!YGCheckPermissionManager.getInstance().isStoragePermissions(this)) {
                YGCheckPermissionManager.getInstance().requestStoragePermissions(this, true);
                return false;
            }
            if (!ClickManager.getInstance().clickable()) {
                return false;
            }

            String fileName = mModel.mPaperName + ".pdf";
            final String filePath = PathUtil.getExamFilePath(mModel.mCategory);
            // These are the same three file states as the menu icons: an existing file not being
            // downloaded is opened as a PDF, one still downloading shows a toast, and otherwise a
            // download starts.
            if (PathUtil.isFileExists(filePath, fileName) &&
                    !DownloadUtil.get().isExitUrl(fileName)){
                PaperDownload.openPdf(this, filePath, fileName);
            } else if(PathUtil.isFileExists(filePath, fileName) &&
                    DownloadUtil.get().isExitUrl(fileName)){
                ToastManager.showToast(this, "还在下载中噢~");
            } else {
                // On Wi-Fi the download starts at once. On other networks a dialog shows mFileSize
                // in megabytes first, and the menu is refreshed before the download starts.
                if (Utils.isWifi(this)) {
                    PaperDownload.startDownload(this, mModel.mDownloadUrl,
                            filePath, fileName);
                } else {
                    new CommentDialog.Builder(this)
                            .setTitleVisible(true)
                            .setTitle("您正在使用3G/4G网络")
                            .setContent("该试卷共" + mModel.mFileSize + "M，现在下载吗？")
                            .setOkText("现在下载")
                            .setCancle("稍后下载")
                            .setOkClicks(new CommentDialog.OnClicks() {
                                @Override
                                public void onCancleClicks(View v) {

                                }

                                @Override
                                public void onOkClicks(View v) {
                                    Utils.updateMenu(MeasureMockActivity.this);
                                    PaperDownload.startDownload(MeasureMockActivity.this,
                                            mModel.mDownloadUrl, filePath, fileName);
                                }
                            }).show();
                }
            }
        }

        return false;
    }

    /*
     * 显示答题卡
     * */
    public void showAnswerSheet() {
        // Any sheet already shown under the same tag is removed in the same transaction, so only
        // one answer sheet exists. The new fragment becomes mMsgListener, so later timer ticks
        // also update its time display.
        if (!ClickManager.getInstance().clickable())
            return;

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("MeasureSheetFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        MeasureMockSheetFragment measureSheetFragment = MeasureMockSheetFragment.newInstance(mModel.mCurPagePosition,
                mModel.mPaperName, mModel.mPaperType);
        mMsgListener = measureSheetFragment;
        measureSheetFragment.show(ft, "MeasureSheetFragment");
    }

    /*
     * 检查当前模考状态
     * */
    public void check() {

        // 无时间限制
        if (mModel.mPaperDuration == 0) {
            finish();
            return;
        }
        // 缓存散点考剩余时间
        mModel.cacheInstitutionLastTime();
        mModel.checkMockRecord();
    }

    @Override
    protected void onPause() {
        // Only the visibility flag changes here. The timer is not stopped on pause, and a running
        // practice chain stops at its next step because mIsShow is false.
        super.onPause();
        mIsShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer is restarted only when the seconds field is non-zero.
        if (mSec != 0) {
            startTimer();
        }

        mIsShow = true;
        // If the practice chain stopped while the screen was hidden, the flag is still true, so
        // the chain continues from the current mTimeTimer value.
        if (mRedoPracticeTimer) {
            mRedoPracticeTimer = false;
            sendPracticeMessage();
        }
    }

    /*******************************************
     *************** 提醒类 Alert ***************
     *******************************************/
    // 模考返回时的保存提醒
    public void showMockSaveTestAlert() {
        // A save alert that is already showing blocks a second one. The dialog cannot be
        // cancelled, so one of its two buttons must be chosen.
        if (mAlertDialog != null && mAlertDialog.isShowing())
            return;
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alert_savetest_title)
                .setMessage(R.string.alert_mock_back)
                .setCancelable(false)
                .setNegativeButton(R.string.alert_mock_n,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                // "Continue" restarts the countdown from the current mMins and
                                // mSec values.
                                startTimer();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("浮层选择", "继续");
                                    StatisticsManager.track(
                                            MeasureMockActivity.this, "2.5-开考半小时后点击返回",
                                            jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setPositiveButton(R.string.alert_mock_p,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The submit duration is saved before submit(true, ...). On
                                // success the report screen opens with "返回交卷" as the submit type,
                                // the cached answers are cleared and this screen finishes. A
                                // failed submit changes nothing here.
                                mModel.saveMockSubmitDuration();
                                // 提交模考
                                mModel.submit(true, new MeasureModel.SubmitListener() {
                                    @Override
                                    public void onComplete(boolean success, int paperId) {
                                        if (success) {
                                            Intent intent = new Intent(
                                                    MeasureMockActivity.this,
                                                    MeasureMockReportActivity.class);
                                            intent.putExtra("paper_id", paperId);
                                            intent.putExtra("mock_id",
                                                    mModel.mMockId);
                                            intent.putExtra("is_from_submit", true);
                                            intent.putExtra("mock_submit_type",
                                                    "返回交卷");
                                            intent.putExtra("paper_type",
                                                    mModel.mPaperType);
                                            startActivity(intent);
                                            // 清除作答缓存
                                            MeasureModel.clearUserAnswerCache(
                                                    MeasureMockActivity.this);
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }
                                });
                                // The "submit" choice is tracked only for mock papers, while the
                                // "continue" choice above is tracked for every type.
                                if ("mock".equals(mModel.mPaperType)) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("浮层选择", "交卷");
                                        StatisticsManager
                                                .track(MeasureMockActivity.this, "2.5-开考半小时后点击返回",
                                                        jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).show();
    }

    // 模考未完成提醒（交卷时）
    public void showMeasureSheetUndoneAlert() {
        // The message includes the model's count of unanswered questions. Confirming shows loading
        // and calls submitMockPaperDone, and cancelling just closes the dialog.
        String message = "还有" + mModel.getUndoneNum() + "道题未答，要交卷吗？";
        if (NightModeManager.isNightMode(MeasureMockActivity.this)) {
            new AlertDialog.Builder(MeasureMockActivity.this).setMessage(message)
                    .setTitle(R.string.alert_logout_title)
                    .setPositiveButton(R.string.alert_answersheet_p,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoading();
                                    mModel.submitMockPaperDone();
                                }
                            })
                    .setNegativeButton(R.string.alert_answersheet_n,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            new AlertDialog.Builder(MeasureMockActivity.this).setMessage(message)
                    .setTitle(R.string.alert_logout_title)
                    .setPositiveButton(R.string.alert_answersheet_p,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoading();
                                    mModel.submitMockPaperDone();
                                }
                            })
                    .setNegativeButton(R.string.alert_answersheet_n,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    }

    @Override
    public void showTimeOutAlert(int questionCount) {
        // questionCount is not used, and every time-out goes to the same mock alert.
        showMockTimeOutAlert();
    }

    // 散点考多端登录检测提醒
    public void showMultiLoginDialog(boolean isClientExam) {
        // The dialog appears only for client exams. Confirming does nothing and leaves the user in
        // the exam, while cancelling finishes the screen.
        if (!isClientExam)
            return;
        new CommentDialog.Builder(MeasureMockActivity.this)
                .setContent(
                        getResources().getString(R.string.measure_multi_user))
                .setCancle("取消进入模考")
                .setOkText("确认，进入模考")
                .setOkClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onOkClicks(View v) {

                    }

                    @Override
                    public void onCancleClicks(View v) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    // 模考限制提交时间提醒（不可交卷时）
    public void showMockLimitSubmitTimeAlert() {
        if (mAlertDialog != null && mAlertDialog.isShowing())
            return;
        // mLimitSubmitDuration is divided by 60 with integer division, so 1800 gives 30 and 1799
        // gives 29 minutes.
        String message = "开考" + mModel.mLimitSubmitDuration / 60
                + "分钟后才可以交卷，要放弃考试了吗？";
        mAlertDialog = new AlertDialog.Builder(MeasureMockActivity.this)
                .setTitle(R.string.alert_savetest_title)
                .setMessage(message).setCancelable(false)
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // 清除作答缓存
                                MeasureModel.clearUserAnswerCache(
                                        MeasureMockActivity.this);
                                dialog.dismiss();
                                finish();
                            }
                        }).setPositiveButton("坚持",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                startTimer();
                            }
                        }).show();
    }

    public void showMockLimitSubmitTimeToast() {
        String text = "开考" + mModel.mLimitSubmitDuration / 60 + "分钟后才可以交卷";
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // 模考时间到提醒
    public void showMockTimeOutAlert() {
        // This can be reached from asynchronous server-time callbacks, so a finishing activity
        // shows no dialog.
        if (isFinishing())
            return;
        new AlertDialog.Builder(this)
                .setMessage("时间到了要交卷啦！")
                .setTitle("提示")
                .setCancelable(false)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MeasureMockActivity.this,
                                MeasureMockReportActivity.class);
                        // This path sends mExerciseId as paper_id and "自动提交" as the submit type.
                        // The dialog cannot be cancelled, so the button is the only way on to the
                        // report.
                        intent.putExtra("paper_id", mModel.mExerciseId);
                        intent.putExtra("mock_id", mModel.mMockId);
                        intent.putExtra("is_from_submit", true);
                        intent.putExtra("mock_submit_type",
                                "自动提交");
                        intent.putExtra("paper_type", mModel.mPaperType);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    // 提交失败提醒
    public void showSubmitErrorToast() {
        Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * One-digit values get a leading zero, so (5, 7) gives "05:07" and (125, 3) gives "125:03".
     * Minutes are never wrapped into hours.
     */
    public String getTimeText(int mins, int sec) {
        String minsStr = String.valueOf(mins);
        minsStr = (minsStr.length() == 1) ? ("0" + minsStr) : minsStr;
        String secStr = String.valueOf(sec);
        secStr = (secStr.length() == 1) ? ("0" + secStr) : secStr;

        return minsStr + ":" + secStr;
    }

    /**
     * Returns the remaining seconds. For example, 12:30 gives 12 * 60 + 30 = 750.
     */
    public int getSurplusTime() {
        return mMins * 60 + mSec;
    }

    /*
     * 计时与练习进度消息处理
     * */
    public static class MsgHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued. If
         * the activity is gone, the message is dropped.
         */
        private WeakReference<MeasureMockActivity> mActivity;

        MsgHandler(MeasureMockActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void handleMessage(Message msg) {
            final MeasureMockActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Each message builds a fresh Bundle, so keys from one tick never carry over to the
            // next.
            Bundle b = new Bundle();

            switch (msg.what) {
                case TIME_ON:
                    String timeText = activity.getTimeText(activity.mMins, activity.mSec);
                    // vip papers show the elapsed time as the title and the full paper duration,
                    // formatted by YaoguoDateUtils, as the subtitle. Other count-up papers show
                    // the title only.
                    if ("vip".equals(activity.mModel.mPaperType)) {
                        activity.setTitleWithSubtitle(timeText,
                                YaoguoDateUtils.formatSec(activity.mModel.mPaperDuration));
                    } else {
                        activity.setTitle(timeText);
                    }

                    if (activity.mMsgListener != null) {
                        b.putString(INTENT_TIME, timeText);
                        b.putInt(INTENT_TIMER_COLOR, 0);
                        activity.mMsgListener.onMsgArrive(0, b);
                    }
                    break;
                case TIME_MOCK_ON: {
                    // mMockDuration goes down by one per countdown tick, running in parallel with
                    // the mMins and mSec clock.
                    activity.mModel.mMockDuration--;
                    String time = activity.getTimeText(activity.mMins, activity.mSec);
                    activity.setTitle(time);
                    // Exactly 15:00 shows the toast. Any time under five minutes turns the title
                    // the countdown colour and sends colour 1. Ticks in between put no colour key
                    // in the Bundle.
                    if (activity.mMins == 15 && activity.mSec == 0){
                        Toast.makeText(activity, "距离考试结束还有15分钟",
                                Toast.LENGTH_SHORT).show();
                        b.putInt(INTENT_TIMER_COLOR, 0);
                    } else if (activity.mMins < 5) {
                        activity.setToolBarTitleColor(ContextCompat.getColor(activity,
                                R.color.measure_countdown_5));
                        b.putInt(INTENT_TIMER_COLOR, 1);
                    }
                    if (activity.mMsgListener != null) {
                        b.putString(INTENT_TIME, time);
                        activity.mMsgListener.onMsgArrive(0, b);
                    }
                    break;
                }
                // The local countdown has reached zero. The display freezes at 00:00,
                // mMockDuration is zeroed and the server is asked for its time. Only its onTimeOut
                // answer submits the paper and tells the user.
                case TIME_MOCK_OUT:
                    activity.stopTimer();
                    activity.setTitle("00:00");
                    if (activity.mMsgListener != null) {
                        b.putString(INTENT_TIME, "00:00");
                        b.putInt(INTENT_TIMER_COLOR, 1);
                        activity.mMsgListener.onMsgArrive(0, b);
                    }
                    activity.setToolBarTitleColor(ContextCompat.getColor(activity,
                            R.color.measure_countdown_5));
                    activity.mModel.mMockDuration = 0;
                    activity.showLoading();
                    activity.mModel.getServerTimeStamp(new MeasureModel.ServerTimeListener() {
                        @Override
                        public void onTimeOut() {
                            activity.showMockTimeOutAlert();
                            activity.mModel.autoMockSubmit();
                        }

                        @Override
                        public void underLimitTime() {

                        }

                        @Override
                        public void canSubmit() {

                        }
                    });
                    break;
                // Each step sets the bar to arg1. Below 100, the next step is queued only while
                // the screen is shown and not finishing, so a hidden screen stops the chain until
                // onResume restarts it. At 100 the flags are released and the panel is hidden.
                case TIME_PRACTICE_TIMER:
                    if (activity.progress != null) {
                        activity.progress.setProgress(msg.arg1);
                        if (msg.arg1 >= 100) {
                            activity.release();
                            if (activity.practice != null
                                    && activity.practice.getVisibility() == View.VISIBLE) {
                                activity.practice.setVisibility(View.GONE);
                                // If the questions are not loaded yet, the timer is not started
                                // here. In that case showMockQuestion starts it later, because
                                // release() has cleared mPracticeTimeFinish.
                                if (activity.allQuestions != null && activity.allQuestions.size() > 0) {
                                    if (activity.mIsShow) {
                                        activity.startTimer();
                                        if (activity.mAdapter != null) {
                                            activity.mAdapter.showUncertainGuide();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!activity.isFinishing() && activity.mIsShow) {
                                activity.sendPracticeMessage();
                            }
                        }
                    }
                    break;
            }
        }
    }

    public void startTimer() {
        // Any earlier timer is cancelled first, so a restart never doubles the tick rate.
        stopTimer();
        mTimer = new Timer();
        if ("mock".equals(mModel.mPaperType) ||
                "institution".equals(mModel.mPaperType)) {
            // The task runs at delay 0, so a second is used up at once. Starting from 30:00, the
            // first run wraps to 29:59.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mSec--;
                    // Going below zero seconds borrows a minute. From 1:00 the clock becomes 0:59.
                    // When minutes also go below zero, the timer cancels itself from inside its
                    // task, and TIME_MOCK_OUT is sent after the tick message.
                    if (mSec < 0) {
                        mMins--;
                        mSec = 59;
                        mHandler.sendEmptyMessage(TIME_MOCK_ON);

                        if (mMins < 0) {
                            stopTimer();
                            mHandler.sendEmptyMessage(TIME_MOCK_OUT);
                        }
                    } else {
                        mHandler.sendEmptyMessage(TIME_MOCK_ON);
                    }
                }
            }, 0, 1000);
        } else {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The count-up clock carries at 60 seconds, so 0:59 becomes 1:00. The clock
                    // starts from the current fields, so a restart continues where it stopped.
                    mSec++;
                    if (mSec > 59) {
                        mMins++;
                        mSec = 0;
                    }
                    mHandler.sendEmptyMessage(TIME_ON);
                }
            }, 0, 1000);
        }
    }

    public void stopTimer() {
        // Safe to call repeatedly. cancel() stops future runs, and clearing the field lets the
        // next startTimer create a fresh Timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 设置 adapter
    public void setMockAdapter(List<QuestionNewBean> questions) {
        // A new adapter is built on every call, using the support fragment manager and the model's
        // paper name and type.
        mMockAdapter = new MeasureMockAdapter(getSupportFragmentManager(),
                questions, mModel.mPaperName, mModel.mPaperType);
    }

    public void setMinAndSec(int time) {
        // A time of 0 leaves the current clock unchanged. Otherwise the seconds are split, so 5430
        // becomes 90 minutes and 30 seconds, shown as "90:30".
        if (time == 0) {
            return;
        }
        mSec = time % 60;
        mMins = time / 60;
    }

    private void sendPracticeMessage() {
        // The redo flag is raised before posting, so an interrupted chain can be resumed. arg1
        // carries the already incremented progress value, 30 ms later.
        mRedoPracticeTimer = true;
        mTimeTimer += 1;
        Message message = mHandler.obtainMessage();
        message.what = TIME_PRACTICE_TIMER;
        message.arg1 = mTimeTimer;
        mHandler.sendMessageDelayed(message, 30);
    }

    private void release() {
        mRedoPracticeTimer = false;
        mPracticeTimeFinish = false;
        // Removing queued TIME_PRACTICE_TIMER messages means no late step can hide the panel or
        // start the timer a second time.
        mHandler.removeMessages(TIME_PRACTICE_TIMER);
    }

    public void resetScrollStatus() {
        // Re-arms the last-page latch, so the next over-scroll can open the answer sheet again.
        mIsScrolling = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMsg(EventMsg eventMsg) {
        // This runs on the main thread. Code 26246 refreshes the menu and shows the saved notice
        // unless the screen is finishing, and code 26224 shows a download-failed toast.
        if (26246 == eventMsg.getCode()) {
            if (isFinishing()) {
                return;
            }
            Utils.updateMenu(this);
            showPaperSavedTip();
        } else if (eventMsg.getCode() == 26224) {
            ToastManager.showToast(ContextUtil.getContext(), "下载失败，请联系客服");
        }
    }

    private void showPaperSavedTip() {
        // The first completed download shows the finish dialog and stores a flag in SharedUtil.
        // Every later download shows only a toast.
        if (!SharedUtil.getBoolean("first_time_show_paper_download_dialog")) {
            PaperDownloadFinishDialog.Builder dialog = new PaperDownloadFinishDialog.Builder(this);
            dialog.show();
            SharedUtil.putData("first_time_show_paper_download_dialog", true);
        } else {
            ToastManager.showToast(ContextUtil.getContext(),
                    "已下载，请在我的-练习记录-试卷缓存中查看");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEventMsg(DownLoadEventMsg downLoadEventMsg) {
        // Every download event refreshes the menu, so the download icon tracks the file state
        // worked out in showMenu.
        Utils.updateMenu(MeasureMockActivity.this);
    }

    /*
     夜间模式切换
     */
    public void dealNightModeView() {
        // The menu and tab layout are recoloured and the background reset. The adapter is notified
        // so its pages redraw, but only once questions have created it.
        Utils.updateMenu(this);
        updateTabLayout();
        if (NightModeManager.isNightMode(MeasureMockActivity.this)) {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_night_black_bg));
        } else {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_bg));
        }
        if (mMockAdapter == null){
            return;
        }
        mMockAdapter.notifyDataSetChanged();
    }

    public void dealOnPageSelected(int position) {
        // The duration is saved while mCurPagePosition still holds the page being left. The
        // position is updated last.
        mModel.saveMockSubmitDuration();
        scrollTabLayout(position);
        mModel.mCurPagePosition = position;
    }

    @Override
    public void finish() {
        // Queued ticks and practice steps are cleared as soon as finishing starts. The timer
        // itself is cancelled later, in onDestroy.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    /**
     * This screen uses showMockViewPager with QuestionNewBean data instead, so this interface
     * method does nothing.
     */
    @Override
    public void showViewPager(List<MeasureQuestionBean> questions) {

    }

    public void showMockViewPager(List<QuestionNewBean> data) {
        // The list is kept because the practice handler checks it before starting the timer when
        // the panel closes.
        allQuestions = data;
        showMockQuestion();
    }

    private void dealLastPageScrollLeft() {
        showAnswerSheet();
    }

    private void showMockQuestion() {
        setMockAdapter(allQuestions);
        mViewPager.setAdapter(mMockAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mViewPagerState = state;
            }

            // The answer sheet opens when the current page is the last, the user is still dragging
            // and the offset is 0 pixels, meaning there is no further page to move to. It does not
            // open for institution papers or for questions whose type is 1, and the latch allows
            // it only once.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // 最后一页继续左滑时打开答题卡
                if (mModel.mCurPagePosition == mMockAdapter.getCount() - 1 &&
                        mViewPagerState == ViewPager.SCROLL_STATE_DRAGGING &&
                        positionOffsetPixels == 0
                        && !"institution".equals(mModel.mPaperType)) {
                    if (mMockAdapter.getQuestionTypeByPosition(mModel.mCurPagePosition) != 1) {
                        if (!mIsScrolling) {
                            mIsScrolling = true;
                            dealLastPageScrollLeft();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                dealOnPageSelected(position);
            }
        });
        // While the practice panel is running, the timer is left for MsgHandler to start when the
        // progress reaches 100.
        if (!mPracticeTimeFinish) {
            startTimer();
        }
    }
}
