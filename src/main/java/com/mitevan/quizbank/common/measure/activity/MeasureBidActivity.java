/*
 * Hosts a paper session whose behaviour depends on the integer type from the launch intent. Types
 * 1 and 5 run a counting answer session, type 4 a scheduled mock exam with a countdown, and types
 * 3 and 8 a report view; other values show the paper with its name as the title. Launch extras are
 * read in onCreate, the model loads data, and its callbacks fill the shared fields materials,
 * questions, pointLists and allStyle, which the material, question and answer-sheet fragments read
 * back through getters. switchFragment moves between a material page and a question page. Timer
 * ticks pass through MeasureBidHandler to the toolbar and fragments, and EventBus messages or a
 * background check stop timing. Answers, elapsed time and highlight styles are cached under a
 * paper-and-mock key on exit and merged back in on the next load.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.KeybordS;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.PaperDownloadFinishDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.YGCheckPermissionManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.toolbar.ICustomToolbarOnClick;
import com.mitevan.lib_course.coursecenter.model.PaperDownload;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidMaterialFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidQuestionFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidSheetFragment;
import com.mitevan.quizbank.common.measure.model.MeasureBidModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidMockResp;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.mitevan.quizbank.common.measure.view.IMeasureBidView;
import com.mitevan.quizbank.common.shenlunmock.customcamera.dialog.AutoStopDialog;
import com.mitevan.quizbank.customui.guidview.basic.Component;
import com.mitevan.quizbank.customui.guidview.manager.ShowGuideViewBean;
import com.mitevan.quizbank.customui.guidview.manager.ShowGuideViewManager;
import com.mitevan.quizbank.customui.shenlun.MeasureBidAnswerCache;
import com.mitevan.quizbank.customui.shenlun.YGMaterialSelectableTextView;
import com.mitevan.quizbank.util.AutoStopTime;
import com.mitevan.quizbank.util.PhoneStatusHelper;
import com.mitevan.quizbank.util.download.PaperDownloadWatcher;
import com.mitevan.quizbank.util.download.PathUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MsgListener so fragments can request page switches, IMeasureBidView to receive model
 * results, and ICustomToolbarOnClick for toolbar taps.
 */
public class MeasureBidActivity extends MeasureBidBaseActivity implements MsgListener, IMeasureBidView, ICustomToolbarOnClick {

	/**
	 * Message what-codes handled by MeasureBidHandler: TIME_ON for the counting timer of types 1
	 * and 5, MOCK_TIME_ON for the type 4 countdown.
	 */
	public static final int TIME_ON = 0;
	public static final int MOCK_TIME_ON = 1;
	/**
	 * Fragment tags used to find the material and question fragments again after recreation in
	 * resetData.
	 */
	private static final String MATERIALTAG = "MATERIALTAG";
	private static final String ANALYSISTAG = "ANALYSISTAG";
	private static final String MENU_DOWNLOAD = "下载";
	/**
	 * Passed to AutoStopTime as its idle limit; when it runs out without a touch, the pause dialog
	 * appears.
	 */
	public static final int WAITTIME = 5;

	/**
	 * Intent extra keys written by open and read in onCreate; PAPER_ID, PAPER_NAME and PAPER_TYPE
	 * are reused as saved-state keys, and POINTLIST also serves as a SharedUtil key.
	 */
	public static final String STATUS = "status";
	public static final String PAPER_ID = "paper_id";
	public static final String PAPER_TYPE = "type";
	public static final String POINTLIST = "pointList";
	public static final String EXERCISE_ID = "exercise_id";
	public static final String PAPER_NAME = "paper_name";
	public static final String START_TIME = "start_time";
	public static final String QUESTIONS = "QUESTIONS";
	public static final String MATERIALS = "MATERIALS";
	public static final String MOCK_ID = "mock_id";
	public static final String ALLMATERIALS = "ALLMATERIALS";
	public static final String ALLQUESTIONS = "ALLQUESTIONS";
	public static final String PAPER_DURATION = "paper_duration";

	private ImageView actionbar_download;
	private ImageView actionbar_answer_sheet;
	private TextView bid_actionbar_time;
	private MeasureBidModel mModel;
	private StringBuilder sbFileName;
	private MeasureBidMaterialFragment mMaterialFragment;
	private FragmentManager mFragmentManager;
	private MeasureBidSheetFragment sheetFragment;
	/**
	 * mSpeechListener is the question fragment, set when that fragment is created; mMsgListener is
	 * the answer-sheet fragment. The handler forwards ticks to each one that is non-null.
	 */
	public MsgListener mSpeechListener;
	public MsgListener mMsgListener;
	private MeasureBidHandler mHandler;
	/**
	 * Non-null only while the type 1 or 5 counter runs; startTimer replaces it and stopTimer
	 * cancels and clears it.
	 */
	public Timer mTimer;
	public MeasureBidQuestionFragment mQuestionFragment;
	/**
	 * 0 材料页, 1 题目页
	 */
	private int showPageType = 0;

	private Bundle savedInstanceState;
	/**
	 * Elapsed time for types 1 and 5, split into minutes and seconds; mSec stays in 0..59 because
	 * each tick rolls 60 into a minute. Restored from saved state or from the answer cache.
	 */
	public int mSec;    //s
	public int mMins;    //分
	public long mCurrentTime = 0;   //最近一次恢复计时的时刻

	/**
	 * One highlight style list per material, indexed like materials. It is loaded only for types
	 * 1, 5 and 4; for other types it stays null, and the style getter and setters then do nothing.
	 */
	private List<List<YGMaterialSelectableTextView.SelectedBean>> allStyle;
	private int selectPosition;

	public int paper_id;						// 试卷 id
	private String paper_name;					// 试卷名称
	private int type;							// 申论类型
	private String exercise_id;					// 申论报告 id
	private ArrayList<String> materials;		// 材料
	/**
	 * Report data for types 3 and 8, taken from SharedUtil in onCreate, from saved state, or from
	 * resetCorrectReport; its question ids make up the report pdf request.
	 */
	private List<MeasureBidCorrectReportBean.QuestionPointList> pointLists;
	private ArrayList<MeasureBidResp.QuestionM> questions;		//全部
	private String status;
	private AutoStopTime autoStopTime;				//无操作时间
	private AutoStopDialog autoStopDialog;
	private PhoneStatusHelper mPhoneStatusHelper;
	/**
	 * Set to false only while a type 4 exam has not started; this blocks the answer sheet and lets
	 * back finish without the exit dialog.
	 */
	public boolean canAnswer = true;

	private String mMockStartTime;    //考试开始时间
	/**
	 * startMockTimer sets it; the tick callback sets it to 1 when the exam opens, so the remaining
	 * ticks take the started branch.
	 */
	private long mDuration;// 未开始考试距离开考时间 已经开始考试剩余时间 单位秒
	private int mMockId;
	private TimerUtil mTimerUtil;
	private long mPreClickTime;					//记录上次点击的时间
	private ShowGuideViewManager mGuideViewManager;//引导页管理类
	private int mPaperDuration;
	private String mServerCurrentTime;
	/**
	 * Taken from the mock detail response; when empty, the download button shows a toast instead
	 * of downloading.
	 */
	private String mMockPaperDownlaodUrl;



	/**
	 * Packs every launch parameter as an extra. FLAG_ACTIVITY_NEW_TASK is added for a non-Activity
	 * context because Android requires a new task to start an activity from such a context.
	 */
	public static void open(Context context, int type, int paper_id, String paper_name,
							String exercise_id, String status, String start_time, int duration, int mockId) {

		Intent intent = new Intent(context, MeasureBidActivity.class);
		intent.putExtra(MeasureBidActivity.PAPER_TYPE, type);
		intent.putExtra(MeasureBidActivity.PAPER_ID, paper_id);
		intent.putExtra(MeasureBidActivity.PAPER_NAME, paper_name);
		intent.putExtra(MeasureBidActivity.STATUS, status);
		intent.putExtra(MeasureBidActivity.START_TIME, start_time);
		intent.putExtra(MeasureBidActivity.EXERCISE_ID, exercise_id);
		intent.putExtra(MeasureBidActivity.PAPER_DURATION, duration);
		intent.putExtra(MeasureBidActivity.MOCK_ID, mockId);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens a non-mock paper with an empty exercise id and start time, status "0", and duration
	 * and mock id 0.
	 */
	public static void open(Context context, int type, int paper_id, String paper_name) {

		open(context, type, paper_id, paper_name, "", "0", "", 0, 0);
	}

	/**
	 * Opens a mock exam with an empty paper name, which showMockDetail later fills from the
	 * response.
	 */
	public static void openMock(Context context, int type, int mockId, int paper_id, String start_time, int duration) {

		open(context, type, paper_id, "", "", "0", start_time, duration, mockId);
	}

	/**
	 * Fragments send 0 for the material page and 1 for the question page, and the value goes
	 * straight to switchFragment.
	 */
	@Override
	public void onMsgArrive(int type, Bundle bundle) {
		switchFragment(type);
	}

	/**
	 * Runs on the main thread while registered (between onCreate and onDestroy). Code 26246 shows
	 * the saved-paper tip and 26261 stops the counter. Code 26263 calls showDone(false) on the
	 * sheet, and 26265, posted by TimeIntentServer, stops both the idle watcher and the counter.
	 * Code 26260 selects a question tab by the message id and expects the question fragment to
	 * exist. Code 26224 shows a download-failure toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEventMsg(EventMsg msg) {

		if (26246 == msg.getCode()) showPaperSavedTip();
		else if (msg.getCode() == 26261) {
			stopTimer();
		} else if (26263 == msg.getCode()) {
			if (sheetFragment != null)
				sheetFragment.showDone(false);
		} else if (26265 == msg.getCode()) {
			stopStopTime();
			stopTimer();
		} else if (msg.getCode() == 26260) {
			mQuestionFragment.setSelectTab(msg.getId());
		} else if (msg.getCode() == 26224)
			ToastManager.showToast(ContextUtil.getContext(), "下载失败，请联系客服");
	}

	/**
	 * Order matters. initData creates the model before the type branches, because the type 4
	 * branch writes mModel.mock_id. resetData may then overwrite paper_id and type read from the
	 * intent. The intent defaults are paper id 1 and type 2. Only types 1, 5 and 4 create the
	 * handler, and only those types start timers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_bid);

		this.savedInstanceState = savedInstanceState;
		// Keeps the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		paper_id = intent.getIntExtra(PAPER_ID, 1);
		type = intent.getIntExtra(PAPER_TYPE, 2);
		paper_name = intent.getStringExtra(PAPER_NAME);
		exercise_id = intent.getStringExtra(EXERCISE_ID);
		status = intent.getStringExtra(STATUS);
		mMockStartTime = intent.getStringExtra(START_TIME);
		mMockId = intent.getIntExtra(MOCK_ID, 0);

		// Report types read their point list from SharedUtil; resetData writes it back there after
		// a type 3 recreation.
		if (isCorrectReport()) {

			Type type = new TypeToken<List<MeasureBidCorrectReportBean.QuestionPointList>>() {}.getType();
			String pointListStr = SharedUtil.getString(POINTLIST);
			pointLists = GsonManager.getModel(pointListStr, type);
		}

		// Registered before any data is loaded, so events raised during loading are received;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);

		initToolbar();
		initData(savedInstanceState);
		resetData(savedInstanceState);
		// Types 1 and 5 restore cached styles, start the idle and home-key watchers, and clear the
		// title until the first tick writes the elapsed time.
		if (isCorrect()) {
			mHandler = new MeasureBidHandler(this);
			List<List<YGMaterialSelectableTextView.SelectedBean>> styles =
					MeasureBidAnswerCache.getCacheStyleForPaperId(String.valueOf(paper_id) + String.valueOf(mMockId));
			if (styles != null) allStyle = styles;
			else allStyle = new ArrayList<>();
			initAutoStopTime();
			initHomeStopTime();
			setTitleTime("");
		} else if (isCorrectReport()) {
			setTitleTime("点评详情");
		} else if (isMock()) {
			// Type 4 takes the paper duration from the intent; showMockDetail later overwrites it
			// from the response. No idle watcher is set up for this type.
			mHandler = new MeasureBidHandler(this);
			mPaperDuration = intent.getIntExtra(PAPER_DURATION, 0);
			List<List<YGMaterialSelectableTextView.SelectedBean>> styles =
					MeasureBidAnswerCache.getCacheStyleForPaperId(String.valueOf(paper_id) + String.valueOf(mMockId));
			if (styles != null) allStyle = styles;
			else allStyle = new ArrayList<>();
			initHomeStopTime();
			mModel.mock_id = intent.getIntExtra(MOCK_ID, 0);
		} else {
			setTitleTime(paper_name);
		}
	}

	/**
	 * Fetches data only on a fresh start; after recreation, resetData restores questions and
	 * materials from the bundle instead.
	 */
	private void initData(Bundle savedInstanceState) {

		mModel = new MeasureBidModel(this, this, paper_id, paper_name);
		mModel.mock_id = mMockId;
		mModel.mMockStartTime = mMockStartTime;
		mFragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) mModel.getData();
	}

	/**
	 * The dialog is created once. Dismissing it restarts the counter and the idle watcher and
	 * records mCurrentTime.
	 */
	private void initAutoStopTime() {
		if (autoStopDialog == null) {
			autoStopDialog = new AutoStopDialog(this);
			autoStopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					startTimer();
					startStopTime();
					mCurrentTime = System.currentTimeMillis();
				}
			});
		}

		autoStopTime = new AutoStopTime(WAITTIME);
		// When the idle limit passes, the dialog is shown unless the activity is finishing. The
		// question fragment's writing time is paused, counting stops and the keyboard is hidden.
		autoStopTime.setOnNoOperation(new AutoStopTime.OnNoOperation() {
			@Override
			public void stopTime() {
				if (!isFinishing())
					autoStopDialog.show();
				if (mQuestionFragment != null)
					mQuestionFragment.stopWriterAnswerTime();
				stopTimer();
				if (KeybordS.isSoftInputShow(MeasureBidActivity.this)) {
					KeybordS.closeKeybord(getWindow().peekDecorView(), MeasureBidActivity.this);
				}
			}
		});
	}

	/**
	 * A home press pauses both counting and writing time, screen off pauses only writing time, and
	 * screen on only records mCurrentTime. onDestroy stops the helper.
	 */
	private void initHomeStopTime() {
		mPhoneStatusHelper = new PhoneStatusHelper(this);
		mPhoneStatusHelper.start(new PhoneStatusHelper.PhoneStatusListener() {
			@Override
			public void onHomePress() {
				stopTimer();
				if (mQuestionFragment != null) mQuestionFragment.stopWriterAnswerTime();
				if (KeybordS.isSoftInputShow(MeasureBidActivity.this)) {
					KeybordS.closeKeybord(getWindow().peekDecorView(), MeasureBidActivity.this);
				}
			}

			@Override
			public void onScreenOff() {
				if (mQuestionFragment != null) mQuestionFragment.stopWriterAnswerTime();
			}

			@Override
			public void onScreenOn() {
				mCurrentTime = System.currentTimeMillis();
			}
		});
	}

	/**
	 * Registers back, download and answer-sheet taps so they reach customToolbarOnClick. The views
	 * stay null when there is no custom toolbar, and setTitleTime tolerates that.
	 */
	private void initToolbar() {

		setToolbar(R.layout.custom_toolbar_bid_measure, this);
		if (mCustomToolbar != null) {
			mCustomToolbar.setItemOnClick(R.id.actionbar_back);
			mCustomToolbar.setItemOnClick(R.id.actionbar_download);
			mCustomToolbar.setItemOnClick(R.id.actionbar_answer_sheet);
			bid_actionbar_time = (TextView) mCustomToolbar.getItem(R.id.bid_actionbar_time);
			actionbar_download = (ImageView) mCustomToolbar.getItem(R.id.actionbar_download);
			actionbar_answer_sheet = (ImageView) mCustomToolbar.getItem(R.id.actionbar_answer_sheet);
		}
	}

	private void resetData(Bundle savedInstanceState) {

		// Runs only after recreation. Questions come back from JSON and materials from a string
		// list, each only if still unset. Timer values are restored for types 1 and 5, and an
		// existing sheet fragment is re-linked as mMsgListener.
		if (savedInstanceState != null) {  //数据恢复
			NLoger.i("zwq", "measureBidActivity重建数据恢复");
			if (questions == null) {
				String questionsStr = savedInstanceState.getString(ALLQUESTIONS);
				if (questionsStr != null && !TextUtils.isEmpty(questionsStr)) {
					Type type = new TypeToken<List<MeasureBidResp.QuestionM>>() {}.getType();
					questions = GsonManager.getModel(questionsStr, type);
				}
			}
			if (materials == null)
				materials = savedInstanceState.getStringArrayList(ALLMATERIALS);//材料信息
			paper_id = savedInstanceState.getInt(PAPER_ID);
			paper_name = savedInstanceState.getString(PAPER_NAME);
			type = savedInstanceState.getInt(PAPER_TYPE);
			selectPosition = savedInstanceState.getInt("selectPosition");
			if (isCorrect()) {
				mSec = savedInstanceState.getInt("mSec");
				mMins = savedInstanceState.getInt("mMins");
			}

			if (mMsgListener == null) {
				sheetFragment = (MeasureBidSheetFragment) getSupportFragmentManager().findFragmentByTag("MeasureBidSheetFragment");
				if (sheetFragment != null) mMsgListener = sheetFragment;
			}

			// Type 3 restores its point list from the bundle and copies it back to SharedUtil,
			// where onCreate's report path reads it.
			if (type == 3 && pointLists == null) {
				String pointListStr = savedInstanceState.getString(POINTLIST);

				if(pointListStr!= null && !TextUtils.isEmpty(pointListStr)){
					Type type = new TypeToken<List<MeasureBidCorrectReportBean.QuestionPointList>>() {}.getType();
					pointLists = GsonManager.getModel(pointListStr, type);
					SharedUtil.putData(POINTLIST, pointListStr);
				}
			}

			// Restored material and question fragments are removed and their references cleared,
			// so switchFragment(1) builds a fresh question fragment from the restored data.
			mMaterialFragment = (MeasureBidMaterialFragment) getSupportFragmentManager().findFragmentByTag(MATERIALTAG);
			mQuestionFragment = (MeasureBidQuestionFragment) getSupportFragmentManager().findFragmentByTag(ANALYSISTAG);

			if (mMaterialFragment != null)
				getSupportFragmentManager().beginTransaction().remove(mMaterialFragment).commitAllowingStateLoss();
			if (mQuestionFragment != null)
				getSupportFragmentManager().beginTransaction().remove(mQuestionFragment).commitAllowingStateLoss();
			mMaterialFragment = null;
			mQuestionFragment = null;

			switchFragment(1);
		}
	}

	public ArrayList<String> getMaterias() {
		return materials;
	}

	public List<MeasureBidResp.QuestionM> getQuestions() {
		return questions;
	}

	public List<MeasureBidCorrectReportBean.QuestionPointList> getPointLists() {
		return pointLists;
	}

	/**
	 * Returns null when styles are not kept; otherwise position must be below allStyle's size, or
	 * List.get throws.
	 */
	public List<YGMaterialSelectableTextView.SelectedBean> getMaterialStyle(int position) {
		if (allStyle != null) {
			return allStyle.get(position);
		}
		return null;
	}

	/**
	 * A 600 ms debounce based on elapsedRealtime. For example, taps at 1000 and 1400 ms give true
	 * and then false. A later tap at 1700 ms gives true, because the stored time only moves on
	 * success and is still 1000.
	 */
	public boolean clickable() {

		boolean isClickable = false;
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - mPreClickTime > 600) {
			isClickable = true;
			mPreClickTime = currentTime;
		}

		return isClickable;
	}

	/**
	 * Appends one material's initial styles until there is one list per material; once allStyle
	 * holds materials.size() entries, further calls do nothing. Requires materials to be set.
	 */
	public void initCacheMateriaStyle(List<YGMaterialSelectableTextView.SelectedBean> list) {
		if (allStyle != null && allStyle.size() < materials.size())
			allStyle.add(list);
	}

	/**
	 * Replaces the style list of one material; the position must already exist in allStyle.
	 */
	public void cachaMaterialStyle(int position, List<YGMaterialSelectableTextView.SelectedBean> list) {
		if (allStyle != null)
			allStyle.set(position, list);
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Zero-pads each part to two digits, so 5 min 7 s gives "05:07". Longer values are kept whole,
	 * so 125 min 7 s gives "125:07".
	 */
	public String getTimeText(int mins, int sec) {
		String mins_str = String.valueOf(mins);
		String sec_str = String.valueOf(sec);
		if (mins_str.length() == 1)
			mins_str = "0" + mins_str;
		if (sec_str.length() == 1)
			sec_str = "0" + sec_str;
		return mins_str + ":" + sec_str;
	}

	/**
	 * The first call shows the download-finished dialog and stores a flag; every later call shows
	 * a toast instead.
	 */
	private void showPaperSavedTip() {

		if (!SharedUtil.getBoolean("first_time_show_paper_download_dialog")) {
			new PaperDownloadFinishDialog.Builder(this).show();
			SharedUtil.putData("first_time_show_paper_download_dialog", true);
		} else
			ToastManager.showToast(ContextUtil.getContext(), "已下载，请在我的-练习记录-试卷缓存中查看");
	}

	// 返回
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Called for every touch before child views see it. Any action other than UP, including MOVE,
	 * cancels the idle countdown. The watcher exists only for types 1 and 5.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸时暂停无操作计时，抬起后重新开始
		if (ev.getAction() != MotionEvent.ACTION_UP) {
			if (autoStopTime != null) autoStopTime.cancel();
		} else {
			if (autoStopTime != null) autoStopTime.start();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void customToolbarOnClick(int id) {

		// Closes the keyboard before handling any toolbar tap.
		KeybordS.closeKeybord(getWindow().peekDecorView(), this);
		switch (id) {
			case R.id.actionbar_back:
				back();
				break;

			case R.id.actionbar_download:
				// Without storage permission, the tap only requests it; the user has to tap again
				// after granting.
				if (!YGCheckPermissionManager.getInstance().isStoragePermissions(MeasureBidActivity.this)) {
					YGCheckPermissionManager.getInstance().requestStoragePermissions(this, true);
				} else {
					if (ClickManager.getInstance().clickable()) {
						// Slashes in the name are replaced so the name stays a single file name.
						// The file name is the name, an optional report suffix, a dash, then the
						// id and the mock id; for example, paper "Test", id 12, mock 0 gives
						// "Test-120.pdf". Report types use exercise_id instead of the paper id.
						if (paper_name.contains("/")) {
							paper_name = paper_name.replaceAll("/", "、");
						}
						sbFileName = new StringBuilder();
						sbFileName.append(paper_name);
						if (isCorrectReport()) sbFileName.append("  报告");
						sbFileName.append("-");
						if (isCorrectReport())
							sbFileName.append(exercise_id).append(mMockId).append(".pdf");
						else
							sbFileName.append(paper_id).append(mMockId).append(".pdf");

						String paperFolderName = isMockPractice() ? "申论" : "";
						// A pdf is requested only when PaperDownloadWatcher says the file is not
						// already present. sbFileName stays in the field because the download
						// callbacks read it later.
						if (!PaperDownloadWatcher.isDownLoad(this, false, sbFileName.toString(), paperFolderName)) {

							if (isCorrectReport()) {            //点评解析
								if (pointLists != null) {
									// Question ids are joined with commas and no trailing comma,
									// so ids 4, 7 and 9 give "4,7,9".
									StringBuffer sbQuestionIds = new StringBuffer();
									int size = pointLists.size();
									for (int i = 0; i < size; i++) {
										MeasureBidCorrectReportBean.QuestionPointList questionPointList = pointLists.get(i);
										if (i == size - 1)
											sbQuestionIds.append(questionPointList.getQuestion_id());
										else
											sbQuestionIds.append(questionPointList.getQuestion_id()).append(",");
									}

									mModel.getCompositionPdf(paper_id, sbQuestionIds.toString(), exercise_id);
								}
							} else if (isMock()) {
								// Type 4 downloads straight from the url in the mock detail,
								// without a request to the model.
								if (TextUtils.isEmpty(mMockPaperDownlaodUrl)) {
									ToastManager.showToast(ContextUtil.getContext(), "该试卷暂时无法下载");
									return;
								}
								downLoadPaperPdf(mMockPaperDownlaodUrl);
							} else if (isMockPractice()) {
								mModel.getMockPracticePaperPdf(paper_id);
							} else {            //试卷解析
								mModel.getPaperPdf(paper_id);
							}
						}
					}
				}
				break;

			case R.id.actionbar_answer_sheet:
				// Blocked before a mock exam starts. The question fragment must exist: its last
				// answer duration is stored and its record view hidden before the sheet opens.
				if (!canAnswer) {
					ToastManager.showToast(this, "考试尚未开始");
					return;
				}

				mQuestionFragment.cacheLastAnswerDuration();
				mQuestionFragment.hideRecordView();
				showAnswerSheet();
				break;
		}
	}

	/**
	 * For types 1, 5 and 4, back from the question page returns to materials. From materials it
	 * asks before leaving, or leaves at once before a mock exam starts. Every other type finishes
	 * immediately.
	 */
	private void back() {

		if (isCorrect() || isMock()) {
			if (showPageType == 1) {
				switchFragment(0);
			} else {
				if (canAnswer)
					showBackDialog();
				else   //考试未开始
					finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * The cancel-side button carries the confirm label, and its callback performs the exit. The
	 * OK-side button carries the cancel label, and its callback does nothing.
	 */
	private void showBackDialog() {

		new CommentDialog.Builder(this)
				.setContent(getResources().getString(R.string.bid_answer_back_dialog))
				.setCancle("确定")
				.setOkText("取消")
				.setOkClicks(new CommentDialog.OnClicks() {
					@Override
					public void onCancleClicks(View view) {
						// 退出前缓存作答内容与用时
						if (isCorrect() && questions != null && questions.size() > 0) {
							// For types 1 and 5, the elapsed seconds are stored on the first
							// question; for example, 2 min 5 s stores 125.
							// showMaterialsAndQuestions reads the value back from there.
							questions.get(0).setTotalTime(mMins * 60 + mSec);
						}
						if (mQuestionFragment != null)
							mQuestionFragment.stopWriterAnswerTime();
						// Cached under the paper-plus-mock key, so reopening the same paper merges
						// these answers and styles back in.
						MeasureBidAnswerCache.putAnswer(String.valueOf(paper_id) + String.valueOf(mMockId), questions);
						MeasureBidAnswerCache.putStyle(String.valueOf(paper_id) + String.valueOf(mMockId), allStyle);
						finish();
					}

					@Override
					public void onOkClicks(View view) {
					}
				})
				.show();
	}

	/**
	 * Page 0 is materials and page 1 is questions. The question fragment replaces the material one
	 * and goes on the back stack, so returning to materials pops that entry rather than adding a
	 * new fragment. The material fragment is added only when none exists. Toolbar buttons swap
	 * only for types 1, 5 and 4.
	 */
	private void switchFragment(int mMsgType) {

		showPageType = mMsgType;
		if (mMsgType == 0) {       //材料页
			if (isCorrect() || isMock()) {
				actionbar_download.setVisibility(View.VISIBLE);
				actionbar_answer_sheet.setVisibility(View.GONE);
			}

			if (mMaterialFragment == null) {
				mMaterialFragment = new MeasureBidMaterialFragment();
				Bundle args = new Bundle();
				args.putStringArrayList(MATERIALS, materials);
				mMaterialFragment.setArguments(args);
				mMaterialFragment.isFirstEnterLastMaterial = true;
				mFragmentManager.beginTransaction().add(R.id.ll_measure_container, mMaterialFragment, MATERIALTAG).commitAllowingStateLoss();
			} else {
				mMaterialFragment.isFirstEnterLastMaterial = true;
				mFragmentManager.popBackStack();
			}

		} else if (mMsgType == 1) {

			if (isCorrect() || isMock()) {
				actionbar_answer_sheet.setVisibility(View.VISIBLE);
				actionbar_download.setVisibility(View.GONE);
			}
			if (mQuestionFragment == null) {
				mQuestionFragment = new MeasureBidQuestionFragment();
				mSpeechListener = mQuestionFragment;
				// The current questions are written to SharedUtil as JSON each time a new question
				// fragment is created.
				SharedUtil.putData("bid_questions", GsonManager.modelToString(questions));
			}

			// commitAllowingStateLoss lets the switch run even after state has been saved, for
			// example from resetData or a late data callback. The cost is that the transaction can
			// be lost on a later restore.
			getSupportFragmentManager().beginTransaction().
					setCustomAnimations(R.anim.translate_bid_right_in, R.anim.translate_bid_left_out,
							R.anim.translate_bid_left_in, R.anim.translate_bid_right_out)
					.replace(R.id.ll_measure_container, mQuestionFragment, ANALYSISTAG).addToBackStack(null)
					.commitAllowingStateLoss();

		}
	}


	/**
	 * Only types 1 and 5 count. Any running timer is cancelled first, so calls from onResume,
	 * dialog dismissal and data load never leave two timers counting. The first tick runs at once
	 * (delay 0), so each start adds a second immediately.
	 */
	private void startTimer() {

		if (!isCorrect()) return;

		stopTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				// Fires on the Timer's own thread once a second and counts on the main thread
				// through the handler. Seconds roll over at 60: 59 becomes 60, then it resets to 0
				// and one minute is added. The view update is sent as message 0.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mSec++;
						if (mSec > 59) {
							mMins++;
							mSec = 0;
						}
						mHandler.sendEmptyMessage(TIME_ON);
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Does nothing for types other than 1 and 5; once the timer is null, further calls do nothing.
	 */
	public void stopTimer() {

		if (!isCorrect()) return;

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Stops the mock countdown only if startMockTimer has created one.
	 */
	private void stopMockTimer() {

		if (mTimerUtil != null) mTimerUtil.stop();
	}

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a destroyed
	 * activity reachable. Messages that arrive after the activity is collected are dropped.
	 */
	public static class MeasureBidHandler extends Handler {

		private WeakReference<MeasureBidActivity> mActivity;

		MeasureBidHandler(MeasureBidActivity act) {
			mActivity = new WeakReference<>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeasureBidActivity act = mActivity.get();
			if (act != null) {
				switch (msg.what) {
					case TIME_ON:

						// Formats the elapsed time, shows it in the toolbar and forwards it to the
						// sheet fragment as type 0 under the key TIME.
						String text = act.getTimeText(act.mMins, act.mSec);
						act.setTitleTime(text);
						if (act.mMsgListener != null) {
							Bundle args = new Bundle();
							args.putString("TIME", text);
							act.mMsgListener.onMsgArrive(0, args);
						}

						// While the fragment's waitCurrentTime has not passed its waitTime, the
						// question fragment gets a -1 message on every tick. This reads
						// mQuestionFragment, which is assigned together with mSpeechListener.
						if (act.mSpeechListener != null && act.mQuestionFragment.waitCurrentTime <= act.mQuestionFragment.waitTime)
							act.mSpeechListener.onMsgArrive(-1, null);
						break;

					case MOCK_TIME_ON://考试
						// Forwards the countdown bundle (TIME and change_color) to the sheet
						// fragment as type 1.
						if (act.mMsgListener != null)
							act.mMsgListener.onMsgArrive(1, msg.getData());

						if (act.mSpeechListener != null && act.mQuestionFragment.waitCurrentTime <= act.mQuestionFragment.waitTime)
							act.mSpeechListener.onMsgArrive(-1, null);
						break;


				}
			}
		}
	}

	public void setTitleTime(String time) {
		// Ignored when the toolbar time view was not found.
		if (bid_actionbar_time != null) {
			bid_actionbar_time.setText(time);
		}
	}

	@Override
	public void showNoCorrect() {
		if (sheetFragment != null) sheetFragment.showNoCorrect(true);
	}

	public void submitBidAnswer() {

		// Sends the elapsed time as total seconds, so 3 min 20 s gives "200".
		String answerDuration = String.valueOf(mMins * 60 + mSec);
		mModel.submitAnswer(questions, answerDuration);
	}

	public void stopStopTime() {

		if (isCorrect() && autoStopTime != null)
			autoStopTime.cancel();
	}

	/**
	 * Posts the start to the handler, created on the main thread, so AutoStopTime starts there;
	 * only types 1 and 5, where the handler exists, get here.
	 */
	public void startStopTime() {

		if (isCorrect()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (autoStopTime != null) {
						autoStopTime.start();
					}
				}
			});
		}
	}

	private void showAnswerSheet() {

		// Debounced. Any earlier sheet with the same tag is removed in the same transaction, and a
		// fresh sheet is built from the current questions JSON. The new sheet becomes mMsgListener
		// so that timer ticks reach it.
		if (!ClickManager.getInstance().clickable()) return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"MeasureBidSheetFragment");

		if (prev != null) {
			ft.remove(prev);
		}

		sheetFragment = MeasureBidSheetFragment.newInstance(
				paper_name,
				GsonManager.modelToString(questions),
				paper_id,
				type);

		mMsgListener = sheetFragment;
		sheetFragment.show(ft, "MeasureBidSheetFragment");
	}

	public void showWatchQuestion() {
		if (mQuestionFragment != null)
			mQuestionFragment.showWatchQuestion();
	}

	public void unLockReport() {
		// Shows loading and asks the model to unlock; on success, unLockReportSuccess loads the
		// report.
		showLoading();
		mModel.unLockReport(exercise_id);
	}

	/*
	 * 保存数据，供 activity 重建时恢复
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Saves what resetData reads back: questions as JSON, materials, ids and type, and the
		// selected question tab. The timer is saved only for types 1 and 5, and the point list
		// only for type 3.
		outState.putString(ALLQUESTIONS, GsonManager.modelToString(questions));
		outState.putStringArrayList(ALLMATERIALS, materials);
		outState.putInt(PAPER_ID, paper_id);
		outState.putString(PAPER_NAME, paper_name);
		outState.putInt(PAPER_TYPE, type);
		if (mQuestionFragment != null)
			outState.putInt("selectPosition", mQuestionFragment.getSelectPosition());
		if (isCorrect()) {
			outState.putInt("mSec", mSec);
			outState.putInt("mMins", mMins);
		}

		if (type == 3) {
			outState.putString(POINTLIST, GsonManager.modelToString(pointLists));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops both timers, unregisters from EventBus and stops the phone status helper.
		super.onDestroy();
		stopTimer();
		stopMockTimer();
		EventBus.getDefault().unregister(this);
		if (mPhoneStatusHelper != null) {
			mPhoneStatusHelper.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Dismissing a visible pause dialog already restarts the counter through its listener;
		// startTimer stops any existing timer, so the second start below does not double count.
		// When both values are zero, starting is left to showMaterialsAndQuestions.
		if (isCorrect()) {
			if (autoStopDialog != null && autoStopDialog.isShowing())
				autoStopDialog.dismiss();

			/**
			 * 正常状态 启动计时器和控制显示器
			 */
			if (mMins > 0 || mSec > 0) {   //第一次进来不启动，开始计时器
				startTimer();
				startStopTime();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancels the idle watcher. For types 1 and 5 it starts TimeIntentServer, which posts
		// event 26265 to stop timing if the app is then in the background or locked.
		if (autoStopTime != null) {
			autoStopTime.cancel();
		}

		if (isCorrect())
			startIntentServer();
	}

	/*
	 * 点评详情返回
	 */
	@Override
	public void resetCorrectReport(MeasureBidCorrectReportBean bean) {

		// A null report leaves all state unchanged; otherwise the status and point list are
		// replaced and the question pages refreshed.
		if (bean != null) {
			status = bean.getStatus();
			pointLists = bean.getPonit_list();
			if (mQuestionFragment != null)
				mQuestionFragment.refreshViewPager();
		}
	}

	@Override
	public void showMaterialsAndQuestions(MeasureBidResp bid) {

		// Central load callback, also reached through showMockDetail. It replaces materials and
		// questions and merges cached answers, then sets canAnswer for type 4 and starts counting
		// for types 1 and 5. Finally it opens the question page for report types and the material
		// page for the rest.
		materials = bid.getMaterials();
		questions = bid.getQuestions();
		if (isCorrect() || isMock()) {
			// Cached answers are copied onto the loaded questions, taking only duration and input
			// answer. The cached elapsed time comes from the first cached entry, so 125 s becomes
			// 2 min 5 s.
			ArrayList<MeasureBidResp.QuestionM> cacheQuestionAnswer =
					MeasureBidAnswerCache.getCacheAnswerForPaperId(String.valueOf(paper_id) + String.valueOf(mMockId));
			if (cacheQuestionAnswer != null) {

				if (cacheQuestionAnswer.size() > 0) {
					if (isCorrect()) {
						long allTime = cacheQuestionAnswer.get(0).getTotalTime();
						mMins = (int) (allTime / 60);
						mSec = (int) (allTime % 60);
					}
				}

				for (MeasureBidResp.QuestionM questionM : cacheQuestionAnswer) {

					// questions.contains relies on QuestionM.equals; only the entries it accepts
					// are then matched by getId.
					if (questions.contains(questionM)) {

						for (MeasureBidResp.QuestionM questionM2 : questions) {

							if (questionM2.getId() == questionM.getId()) {
								questionM2.setDuration(questionM.getDuration());
								questionM2.setInputAnswer(questionM.getInputAnswer());
								break;
							}
						}
					}
				}
			}
		}

		if (isMock()) {

			// A negative difference between the start time and the server time means the exam has
			// not started yet, which blocks answering.
			long time = mModel.getSecondsByDateMinusServerTime(mMockStartTime, mServerCurrentTime);
			if (time < 0) {
				canAnswer = false;
			} else {
				canAnswer = true;
			}
		}


		if (isCorrect()) {
			startTimer();
			startStopTime();
		}


		// Records that the paper or the report has been shown at least once, each under its own
		// flag.
		if (!isCorrectReport()) {
			if (!SharedUtil.getBoolean("isShowDownloadBidQuestion")) {
				SharedUtil.putData("isShowDownloadBidQuestion", true);
			}
		} else {
			if (!SharedUtil.getBoolean("isShowDownloadBidReport")) {
				SharedUtil.putData("isShowDownloadBidReport", true);
			}
		}

		// The page switch is skipped while the activity is finishing.
		if (!isFinishing()) {
			if (isCorrectReport())
				switchFragment(1);
			else
				switchFragment(0);
		}
	}

	@Override
	public void showMockDetail(MeasureBidMockResp resp) {

		// mPaperDuration is set before startMockTimer because the countdown uses it, and
		// mServerCurrentTime must already hold the value from showMockTime. The detail is then
		// wrapped in a MeasureBidResp and sent through the normal load path.
		MeasureBidMockResp.PaperDetailData data = resp.getData();
		paper_name = data.getPaper_name();
		mPaperDuration = data.getDuration();
		startMockTimer();
		mMockPaperDownlaodUrl = data.getDownload_url();
		MeasureBidResp bid = new MeasureBidResp();
		bid.setMaterials(data.getMaterials());
		bid.setQuestions(data.getQuestions());
		showMaterialsAndQuestions(bid);
	}

	@Override
	public void finishMeasureBidActivity() {
		// Clears the cached answers for this paper and mock before closing.
		MeasureBidAnswerCache.clearCacheAnswerForPaperId(String.valueOf(paper_id) + String.valueOf(mMockId));
		finish();
	}

	@Override
	public void paperPdf(String url) {
		downLoadPaperPdf(url);
	}

	@Override
	public void shenlunPaperPdf(String url) {
		downLoadShenlunPaperPdf(url);
	}

	@Override
	public void compositionPdf(String url) {
		downLoadPaperPdf(url);
	}

	private void downLoadPaperPdf(String url) {
		// Uses the sbFileName built by the download tap, so that tap must run first.
		// downLoadShenlunPaperPdf differs only in downloading into the named subfolder path.
		PaperDownload.startDownload(this, url, PathUtil.getExamFilePath(), sbFileName.toString());
	}

	private void downLoadShenlunPaperPdf(String url) {
		PaperDownload.startDownload(this, url, PathUtil.getExamFilePath("申论"), sbFileName.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 200 returns a note with start and end offsets; it is applied only when the
		// material fragment still exists.
		if (requestCode == 200) {

			if (data != null) {
				String note = data.getStringExtra("MeasureBidNote");
				int start = data.getIntExtra("start", 0);
				int end = data.getIntExtra("end", 0);

				if (note != null) {
					if (mMaterialFragment != null) {//界面活着的情况
						mMaterialFragment.setNote(start, end, note);
					}
				}
			}
		}
	}

	public boolean isMock() {
		return type == 4;
	}

	public void getServerTime(MeasureBidModel.CanSubmitMockAnswer canSubmitMockAnswer) {
		mModel.getServerCurrentTime(canSubmitMockAnswer);
	}

	public void submitMockAnswer() {
		mModel.submitMockAnswer(questions);
	}

	public boolean isCorrect() {
		// Type 5 also counts as mock practice, so it gets both counting and the mock-practice
		// download request.
		return type == 1 || type == 5;

	}

	public boolean isLookPaper() {
		return type == 2;
	}

	public boolean isCorrectReport() {
		// Type 8 also counts as mock practice. For downloads the report branch is checked first,
		// so for type 8 mock practice only changes the folder name.
		return type == 3 || type == 8;
	}

	public boolean isMockPractice() {
		return type == 5 || type == 8;
	}

	@Override
	public void unLockReportSuccess(String targetReportId) {
		mModel.getMeasureBidReport(targetReportId);
	}

	private void startIntentServer() {
		Intent intent = new Intent(this, TimeIntentServer.class);
		startService(intent);
	}

	@Override
	public void showMockTime(String serverCurrentTime) {
		// Null or empty values are ignored, and any earlier server time is kept.
		if (serverCurrentTime == null || serverCurrentTime.length() == 0) return;
		mServerCurrentTime = serverCurrentTime;
	}

	/**
	 * Builds a countdown. Before the exam, its length is the number of seconds until the start.
	 * Once started, it is the start time in seconds plus the paper duration minus the server time;
	 * for example, start 1000, duration 7200 and server 1600 give 6600. An empty start time
	 * becomes the current local time, and an empty server time becomes "0".
	 */
	private void startMockTimer() {
		if (TextUtils.isEmpty(mMockStartTime))
			mMockStartTime = YaoguoDateUtils.timestampToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		mDuration = mModel.getSecondsByDateMinusServerTime(mMockStartTime, mServerCurrentTime);
		mTimerUtil = new TimerUtil();
		mTimerUtil.setIsCountdown(true);
		if (mDuration < 0) {
			// The answer-sheet icon shows its disabled image until the exam starts.
			actionbar_answer_sheet.setImageResource(R.drawable.measure_bid_submit_unenable);
			mTimerUtil.setCountdownLength(Math.abs(mDuration));
		} else {
			//开始考试
			long start_time = YaoguoDateUtils.dateToTimestamp(mMockStartTime, "yyyy-MM-dd HH:mm:ss") / 1000;
			if(TextUtils.isEmpty(mServerCurrentTime))mServerCurrentTime = "0";
			long mock_current = Long.valueOf(mServerCurrentTime);
			long countdownLength = start_time + mPaperDuration - mock_current;
			mTimerUtil.setCountdownLength(countdownLength);
		}


		mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
			@Override
			public void onTimerTick(long remaining) {
				String text="";
				boolean isColor = false;
				Message msg;
				// At zero before the start, mDuration becomes 1, answering opens, the pages
				// refresh and the countdown restarts at the paper duration. At zero after the
				// start, the last time is sent, the model is marked for automatic submission, the
				// countdown stops and the answers are submitted.
				if (remaining == 0) {
					if (mDuration < 0) {
						mDuration = 1;
						text = "距离开考 00:00";
						setTitleTime(text);
						canAnswer = true;
						actionbar_answer_sheet.setImageResource(R.drawable.measure_bid_submit);
						if (mQuestionFragment != null) {
							mQuestionFragment.refreshViewPager();
							mQuestionFragment.restActionAnswerBtn();
						}
						if (mMaterialFragment != null) {
							mMaterialFragment.setStyleEnable();
						}
						mTimerUtil.setCountdownLength(mPaperDuration);
					}else{
						text = "00:00";
						setTitleTime(text);
						msg = Message.obtain();
						msg.what = MOCK_TIME_ON;
						Bundle args = new Bundle();
						args.putString("TIME", text);
						args.putBoolean("change_color", false);
						msg.setData(args);
						// Pending countdown messages are removed first, so 00:00 is the last one
						// the sheet receives.
						mHandler.removeMessages(MOCK_TIME_ON);
						mHandler.sendMessage(msg);
						mModel.isAutoSubmit = true;
						stopMockTimer();
						if (mQuestionFragment != null)
							mQuestionFragment.cacheLastAnswerDuration();
						submitMockAnswer();
					}
				} else {
					text = YaoguoDateUtils.formatSec(remaining);
					if (mDuration < 0) {
						text = "距离开考 " + text;
						setTitleTime(text);
					} else {//开始考试
						setTitleTime(text);
						// In the last 900 seconds (15 minutes), the time text is coloured and
						// change_color is set. The reminder dialog appears only on the tick where
						// exactly 900 remain.
						if (remaining <= 900) {
							if (remaining == 900 ){
								if (isFinishing()) return;
								new CommentDialog.Builder(MeasureBidActivity.this)
										.setCancleVisible(false)
										.setOkText("知道啦")
										.setContent("距离考试结束还有15分钟，请及时录入答案")
										.setTitleVisible(false)
										.setCancelable(false)
										.show();
							}
							if (bid_actionbar_time != null) {
								int textColor = bid_actionbar_time.getCurrentTextColor();
								int countdown5Color = ContextCompat.getColor(getApplicationContext(), R.color.measure_countdown_5);
								if (textColor != countdown5Color) {
									bid_actionbar_time.setTextColor(countdown5Color);
								}
							}
							isColor = true;
						}
						msg = Message.obtain();
						msg.what = MOCK_TIME_ON;
						Bundle args = new Bundle();
						args.putString("TIME", text);
						args.putBoolean("change_color", isColor);
						msg.setData(args);
						mHandler.sendMessage(msg);
					}
				}
			}
		});

		mTimerUtil.start();
	}

	public void showGuideView(int containerId,
							  View targetView,
							  String type,
							  int alpha,
							  ArrayList<Component> componentList) {

		if (targetView == null || componentList == null)
			return;

		ShowGuideViewBean bean = new ShowGuideViewBean();
		bean.setType(type == null ? "" : type);
		bean.setContainerId(containerId);
		bean.setTargetView(targetView);
		bean.setAlpha(alpha);
		bean.setComponentList(componentList);

		if (mGuideViewManager == null)
			mGuideViewManager = new ShowGuideViewManager(MeasureBidActivity.this);
		mGuideViewManager.showView(bean);

	}

	/**
	 * onHandleIntent runs on a worker thread. It posts EventMsg 26265 when the app is in the
	 * background, and the activity handles that by stopping its idle watcher and counter.
	 */
	public static class TimeIntentServer extends IntentService {

		public TimeIntentServer() {
			super("TimeIntentServer");
		}

		@Override
		protected void onHandleIntent(@Nullable Intent intent) {

			if (isBackground(this)) {
				EventBus.getDefault().post(new EventMsg(26265));
			}
		}

		/**
		 * Finds this package's process, which counts as background unless it is foreground or
		 * visible. A foreground or visible process still counts as background when the keyguard
		 * restricts input. If the process is not listed, the result is false.
		 */
		private boolean isBackground(Context context) {

			boolean isBackground = false;
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo appProcess : list) {

				if (TextUtils.equals(appProcess.processName, context.getPackageName())) {

					if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
						isBackground = true;
					} else {
						isBackground = km.inKeyguardRestrictedInputMode();
					}
					break;
				}
			}

			return isBackground;
		}
	}
}
