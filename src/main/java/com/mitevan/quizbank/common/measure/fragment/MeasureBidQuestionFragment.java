/*
 * Hosts the per-question pager of a bid measure paper and the answer tools around it: showing or
 * collapsing the question text, typed input, dictated input and photo-to-text input. Questions
 * come from bidActivity, and each page is a child fragment supplied by MeasureBidQuestionAdapter.
 * This fragment drives those pages by setting flags on the QuestionM models (show question, focus,
 * animation, reference answer) and then calling notifyBidQuestionDataSetChanged. Dictated or
 * recognised text is appended to the current question's inputAnswer and pushed into the matching
 * page's edit text. Time spent is credited per question in whole seconds from
 * bidActivity.mCurrentTime, which is reset after each credit.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.JsonParser;
import com.mitevan.lib_basic.KeybordS;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.YGCheckPermissionManager;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.lib_basic.upyun.UpYunUpload;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureBidQuestionAdapter;
import com.mitevan.quizbank.common.measure.adapter.TabAdapter;
import com.mitevan.quizbank.common.measure.model.RecognitionModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.mitevan.quizbank.common.measure.view.IRecognitionView;
import com.mitevan.quizbank.common.shenlunmock.customcamera.TakePhoteActivity;
import com.mitevan.quizbank.common.shenlunmock.customcamera.dialog.RecognitionDialog;
import com.mitevan.quizbank.common.shenlunmock.customcamera.dialog.TakePhotoDialog;
import com.mitevan.quizbank.customui.SoundView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Acts as the click handler for every button it wires up, receives upload completion, receives
 * recognition results through IRecognitionView, and uses onMsgArrive as a tick that times out an
 * idle recording.
 */
public class MeasureBidQuestionFragment extends MeasureBidBaseFragment implements View.OnClickListener, UpYunUpload.UpFinishListener, IRecognitionView, MsgListener {

    private MagicIndicator magicIndicator;
    private ScrollExtendViewPager mViewPager;
    private List<String> tabs;
    private MeasureBidQuestionAdapter adapter;
    /**
     * Index of the page shown now; it is saved across recreation and used by every action that
     * targets "the current question".
     */
    private int selectPosition = 0;
    private TextView bid_measure_close;
    private TextView bid_measure_watch_question;
    private ImageView bid_measure_take_photo;
    private ImageView bid_measure_write_answer;
    private ImageView bid_measure_sound;
    private LinearLayout ll_correct;
    private LinearLayout ll_input;
    private List<MeasureBidResp.QuestionM> questions;
    /**
     * Page whose elapsed time has not yet been credited; cacheAnswerTime charges time to it and
     * then moves it to the new page.
     */
    private int prePosition = 0;
    private AlertDialog mAlertDialog;
    private SpeechRecognizer mIat;
    private RecognizerListener mRecognizerListener;
    private RelativeLayout mRl_bottom_record;
    private ImageView mIv_start_record;
    private TextView mTv_record_des;
    private SoundView mVoice_line;
    /**
     * Tick limit for a recording session: onMsgArrive stops the recording UI once waitCurrentTime
     * reaches it, and onError stops restarting once waitCurrentTime exceeds it.
     */
    public int waitTime = 10;
    /**
     * Ticks counted by onMsgArrive since the last startListener, which resets it to 0.
     */
    public int waitCurrentTime = 0;
    private RecognitionDialog recognitionDialog;
    private RecognitionModel mModel;
    /**
     * Set only by the recognizer's init callback and cleared by releaseIat; the voice button
     * refuses to record while it is false.
     */
    private boolean canUseVoice = false;
    private TextView tv_ref_answer;

    public MeasureBidQuestionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be set as root before initView, because the inherited findViewById calls
        // look views up from it; initView must also run before initData, which uses the questions
        // it loads.
        View view = inflater.inflate(R.layout.fragment_bid_question, container, false);
        setRootView(view);
        initView();
        initData();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the page before super.onCreate so the pager and the first button state start on
        // it; prePosition is set equal so the first time credit goes to this same page.
        if (savedInstanceState != null) {
            selectPosition = savedInstanceState.getInt("selectPosition");
            prePosition = selectPosition;
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("selectPosition", selectPosition);

        super.onSaveInstanceState(outState);
    }

    private void initView() {

        // Must be loaded first, because initViewStatus reads questions.get(selectPosition) and
        // initData returns early when it is null.
        questions = bidActivity.getQuestions();
        magicIndicator = (MagicIndicator) findViewById(R.id.magic);
        mViewPager = (ScrollExtendViewPager) findViewById(R.id.vp_measure_bid);
        ll_correct = (LinearLayout) findViewById(R.id.ll_correct);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        findViewById(R.id.bid_measure_material).setOnClickListener(this);
        bid_measure_close = (TextView) findViewById(R.id.bid_measure_close);
        bid_measure_watch_question = (TextView) findViewById(R.id.bid_measure_watch_question);
        bid_measure_take_photo = (ImageView) findViewById(R.id.bid_measure_take_photo);
        bid_measure_write_answer = (ImageView) findViewById(R.id.bid_measure_write_answer);
        bid_measure_sound = (ImageView) findViewById(R.id.bid_measure_sound);
        mRl_bottom_record = (RelativeLayout) findViewById(R.id.rl_bottom_record);
        mIv_start_record = (ImageView) findViewById(R.id.iv_start_record);
        mTv_record_des = (TextView) findViewById(R.id.tv_record_des);
        mVoice_line = (SoundView) findViewById(R.id.voice_line);

        mIv_start_record.setOnClickListener(this);
        bid_measure_close.setOnClickListener(this);
        bid_measure_watch_question.setOnClickListener(this);
        bid_measure_take_photo.setOnClickListener(this);
        bid_measure_write_answer.setOnClickListener(this);
        bid_measure_sound.setOnClickListener(this);

        tv_ref_answer = (TextView) findViewById(R.id.tv_ref_answer);
        tv_ref_answer.setOnClickListener(this);

        // Mode decides which bars exist, and restActionAnswerBtn then styles the answer buttons
        // and starts the timer if answering is allowed.
        initViewStatus();

        restActionAnswerBtn();

    }

    /**
     * Three layouts: correct or mock mode shows the answer toolbar and prepares speech input;
     * correct-report mode shows neither the toolbar nor the reference-answer button; any other
     * mode shows only the reference-answer button.
     */
    private void initViewStatus() {

        if (bidActivity.isCorrect() || bidActivity.isMock()) {

            initSpeechRecognizer();
            tv_ref_answer.setVisibility(View.GONE);
            ll_correct.setVisibility(View.VISIBLE);

            // The flag is written before the guide is shown, so the guide appears at most once
            // while the stored flag survives.
            if (!SharedUtil.getBoolean("isShowBidTakePhoto")) {

                SharedUtil.putData("isShowBidTakePhoto", true);
                showGuide();
            }

            if (questions != null) {

                MeasureBidResp.QuestionM source = questions.get(selectPosition);
                // The restored page is drawn without animation. The toolbar shows "close" when the
                // question text is expanded and "watch question" when it is collapsed, so exactly
                // one of the two is visible.
                source.setUserAnim(false);

                if (source.isShowQuestion()) {
                    bid_measure_close.setVisibility(View.VISIBLE);
                    bid_measure_watch_question.setVisibility(View.GONE);
                } else {
                    bid_measure_watch_question.setVisibility(View.VISIBLE);
                    bid_measure_close.setVisibility(View.GONE);
                }
            }

        } else if (bidActivity.isCorrectReport()) {

            ll_correct.setVisibility(View.GONE);
            tv_ref_answer.setVisibility(View.GONE);

        } else {
            ll_correct.setVisibility(View.GONE);
            tv_ref_answer.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

        if (questions == null) return;

        mViewPager.removeForbid();

        tabs = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {

            // Tab labels read "问题1", "问题2" and so on, numbered from 1 while page indexes start at
            // 0.
            tabs.add("问题" + (i + 1));
        }

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Up to five tabs are fitted across the indicator; with six or more the navigator scrolls
        // so the selected tab stays in view.
        if (tabs.size() <= 5) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setEnablePivotScroll(true);
        }
        commonNavigator.setAdapter(new TabAdapter(tabs, mViewPager));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        adapter = new MeasureBidQuestionAdapter(getChildFragmentManager(), bidActivity, questions);
        mViewPager.setAdapter(adapter);
        // Opens on the restored page. The offscreen limit equals the question count, so the pager
        // keeps every page created as the user swipes instead of destroying distant ones.
        mViewPager.setCurrentItem(selectPosition);
        mViewPager.setOffscreenPageLimit(questions.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Updated before anything else so that later actions, including the time credit
                // below, see the new page.
                selectPosition = position;
                if (bidActivity.isCorrect() || bidActivity.isMock()) {

                    MeasureBidResp.QuestionM model = questions.get(position);
                    // Syncs the toolbar with the new page's expanded state, closes any recording
                    // panel and session, drops keyboard focus from every question, and credits the
                    // time spent on the page being left.
                    model.setUserAnim(false);

                    if (model.isShowQuestion()) {

                        bid_measure_close.setVisibility(View.VISIBLE);
                        bid_measure_watch_question.setVisibility(View.GONE);
                    } else {
                        bid_measure_watch_question.setVisibility(View.VISIBLE);
                        bid_measure_close.setVisibility(View.GONE);
                    }

                    if (mRl_bottom_record.getVisibility() == View.VISIBLE) {
                        mRl_bottom_record.setVisibility(View.GONE);
                    }

                    releaseRecordListener();
                    hideKeybords();
                    cacheAnswerTime(position);

                } else if (bidActivity.isLookPaper()) {

                    // In paper-review mode the button label follows the new page's flag: "参考答案"
                    // with the close icon when the answer is hidden, and "收起" with the watch icon
                    // when it is shown.
                    if (!questions.get(position).isShowRefAnswer()) {
                        Drawable drawableLeft_close = getResources().getDrawable(R.drawable.material_close);
                        drawableLeft_close.setBounds(0, 0, drawableLeft_close.getMinimumWidth(), drawableLeft_close.getMinimumHeight());
                        tv_ref_answer.setCompoundDrawables(null, null, drawableLeft_close, null);
                        tv_ref_answer.setText("参考答案");

                    } else {
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.material_watch_question);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        tv_ref_answer.setCompoundDrawables(null, null, drawableLeft, null);
                        tv_ref_answer.setText("收起");

                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Pages are refreshed only after a swipe settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    if (bidActivity.isCorrect() || bidActivity.isMock()) {

                        if (adapter != null) {

                            adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());
                        }
                    }
                }
            }
        });

    }

    // 隐藏键盘并取消对所有EditText的焦点
    private void hideKeybords() {

        KeybordS.closeKeybord(bidActivity);

        // Clearing the flag on every model, not only the current one, ensures no page regains
        // focus on the next refresh.
        for (MeasureBidResp.QuestionM m : questions) {
            m.setFoucus(false);
        }

    }

    // 页面缓存的时间
    private void cacheAnswerTime(int currentPosition) {

        // In every reachable branch the index ends up equal to prePosition, the page being left,
        // because the equal case uses currentPosition, which is the same value. Example: moving
        // from page 2 to page 1 after 30 s adds 30 to question 2's duration, restarts the clock
        // and sets prePosition to 1. Time is added in whole seconds, truncated, so 2999 ms adds 2.
        int index;

        if (prePosition == currentPosition) {

            index = currentPosition;

        } else if (prePosition > currentPosition) {

            index = prePosition;

        } else if (prePosition == 0 && currentPosition == 1) {

            index = 0;

        } else if (prePosition < currentPosition) {

            index = prePosition;
        } else {

            index = 0;
        }

        MeasureBidResp.QuestionM model = questions.get(index);
        model.setDuration(model.getDuration() + (System.currentTimeMillis() - bidActivity.mCurrentTime) / 1000);
        bidActivity.mCurrentTime = System.currentTimeMillis();
        prePosition = currentPosition;
    }

    /**
     * Each call applies the recognizer parameters, builds a fresh listener and starts a session;
     * it is reached only after the record-audio permission is confirmed.
     */
    private void initSoundInput() {

        setParam();

        mRecognizerListener = new RecognizerListener() {

            @Override
            public void onVolumeChanged(int volume, byte[] data) {

                // The reported volume is doubled before the sound line draws it.
                mVoice_line.setVolume(volume * 2);

            }

            @Override
            public void onBeginOfSpeech() {

                if (mVoice_line.getVisibility() == View.GONE) {

                    mVoice_line.setVisibility(View.VISIBLE);
                }

                // Speech detected: the waveform is shown and the icon and hint switch to their
                // speaking state.
                mIv_start_record.setImageResource(R.drawable.speek_voice);
                mTv_record_des.setText(R.string.record_des);

            }

            @Override
            public void onEndOfSpeech() {

                // Ends audio capture for the session; the results still arrive through onResult.
                mIat.stopListening();
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {

                String result = JsonParser.parseIatResult(results.getResultString());

                // Appends this chunk to whatever answer is already stored, collapses the question
                // text, and pushes the full text into the current page's edit text, so dictation
                // builds on typed text instead of replacing it.
                MeasureBidResp.QuestionM source = bidActivity.getQuestions().get(selectPosition);
                source.setShowQuestion(false);
                source.setUserAnim(false);
                source.setFoucus(false);
                source.setTakePhotoRecognite(true);

                StringBuilder stringBuilder = new StringBuilder();
                String inputAnswer = source.getInputAnswer();
                if (inputAnswer != null && !TextUtils.isEmpty(inputAnswer)) {
                    stringBuilder.append(inputAnswer);
                }
                stringBuilder.append(result);
                source.setInputAnswer(stringBuilder.toString());
                setCurrectInputData(source.getInputAnswer());

                // On the final chunk a new session starts at once, which also resets the tick
                // counter, so dictation continues until stopped by the user, a page change or the
                // tick timeout.
                if (isLast) {
                    startListener();
                }

            }

            @Override
            public void onError(SpeechError error) {

                // Only error code 10118 triggers a restart, and only while the tick counter has
                // not passed waitTime; every other error leaves the session ended.
                if (error.getErrorCode() == 10118) {

                    if (waitCurrentTime > waitTime) {
                        return;
                    }
                    if (mIat.isListening()) {

                        mIat.stopListening();
                    }

                    mIat.startListening(mRecognizerListener);

                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        };

        startListener();
    }

    private void initSpeechRecognizer() {

        // While an initialized recognizer is alive, no second recognizer is created.
        if (canUseVoice) return;

        // Creation is asynchronous: canUseVoice stays false until onInit reports code 0, so the
        // voice button shows "语音暂时不能用" until then.
        mIat = SpeechRecognizer.createRecognizer(ContextUtil.getContext(), new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    canUseVoice = false;
                } else {
                    canUseVoice = true;
                }
            }
        });
    }

    private void setParam() {

        // Does nothing when no recognizer was created, that is, outside correct and mock mode.
        if (mIat == null) return;
        //清空参数
        mIat.setParameter("params", null);

        //设置听写引擎
        mIat.setParameter("engine_type", "cloud");

        //设置返回结果格式
        mIat.setParameter("result_type", "json");

        //设置语言
        mIat.setParameter("language", "zh_cn");

        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        //设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");

        //设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1800");

        //设置开启云端标点符号
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径和格式
        mIat.setParameter("audio_format", "wav");
        // The session's audio is written as a wav file under the external storage root.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }

    @Override
    public void onResume() {
        super.onResume();

        // The answer timer restarts on every resume in correct mode, but in mock mode only once
        // answering is allowed. Both modes clear every focus flag.
        if (bidActivity.isCorrect()) {
            bidActivity.mCurrentTime = System.currentTimeMillis();
            requestEditFocus();
        } else if (bidActivity.isMock()) {
            if (bidActivity.canAnswer) {
                bidActivity.mCurrentTime = System.currentTimeMillis();
            }
            requestEditFocus();
        }

    }

    /**
     * Unlike cacheAnswerTime it always credits the current page and leaves prePosition unchanged;
     * it is used before leaving for the material view.
     */
    public void cacheLastAnswerDuration() {

        MeasureBidResp.QuestionM model = questions.get(selectPosition);
        model.setDuration(model.getDuration() + (System.currentTimeMillis() - bidActivity.mCurrentTime) / 1000);
        bidActivity.mCurrentTime = System.currentTimeMillis();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bid_measure_material:

                // Closes the keyboard and banks the time before handing off through the inherited
                // message listener with what = 0.
                if (!bidActivity.clickable()) return;

                if (KeybordS.isSoftInputShow(bidActivity)) {

                    KeybordS.closeKeybord(bidActivity.getWindow().peekDecorView(), bidActivity);
                }

                cacheLastAnswerDuration();
                mMsgListener.onMsgArrive(0, null);
                break;

            case R.id.bid_measure_close:

                if (bidActivity.canAnswer) {

                    MeasureBidResp.QuestionM source = bidActivity.getQuestions().get(selectPosition);
                    // Collapses the current question with animation, then swaps the toolbar to
                    // "watch question". Before the exam starts it only shows the toast "考试尚未开始".
                    source.setUserAnim(true);
                    source.setShowQuestion(false);
                    if (adapter != null) {

                        adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());
                    }
                    bid_measure_watch_question.setVisibility(View.VISIBLE);
                    bid_measure_close.setVisibility(View.GONE);

                } else {

                    ToastManager.showToast(bidActivity, "考试尚未开始");
                }

                break;

            case R.id.bid_measure_watch_question:

                if (KeybordS.isSoftInputShow(bidActivity)) {

                    KeybordS.closeKeybord(bidActivity.getWindow().peekDecorView(), bidActivity);
                }

                MeasureBidResp.QuestionM tempSource = bidActivity.getQuestions().get(selectPosition);

                // Removes focus from every question while expanding, with animation, only the one
                // whose id matches the current page.
                for (MeasureBidResp.QuestionM w : questions){

                    w.setFoucus(false);
                    if (w.getId() == tempSource.getId()){
                        tempSource.setShowQuestion(true);
                        tempSource.setUserAnim(true);
                    }
                }

                if (adapter != null) {

                    adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());
                }
                bid_measure_close.setVisibility(View.VISIBLE);
                bid_measure_watch_question.setVisibility(View.GONE);
                break;

            case R.id.iv_start_record: //点击录音

                // The current session is cancelled first in both branches, so a tap either stops
                // recording or starts a fresh one.
                releaseRecordListener();

                if (mVoice_line.getVisibility() == View.VISIBLE) { //正在录音

                    mVoice_line.setVisibility(View.GONE);
                    mTv_record_des.setText(R.string.record_des_no);
                    mIv_start_record.setImageResource(R.drawable.voice_static);

                } else {

                    // Without the permission a request is made, and a grant later calls
                    // initSoundInput from onRequestPermissionsResult.
                    if (YGCheckPermissionManager.getInstance().isRecordAudioPermissions(bidActivity)) {

                        initSoundInput();

                    } else {
                        YGCheckPermissionManager.getInstance().requestRecordAudioPermissions(bidActivity, true);
                    }

                }

                break;

            case R.id.bid_measure_take_photo: // 拍照

                if (!bidActivity.canAnswer) {

                    ToastManager.showToast(bidActivity, "考试尚未开始");
                    return;
                }

                if (YGCheckPermissionManager.getInstance().isCameraStoragePermissions(bidActivity)) {

                    if (KeybordS.isSoftInputShow(bidActivity)) {

                        KeybordS.closeKeybord(bidActivity.getWindow().peekDecorView(), bidActivity);
                    }

                    // Clears every focus flag before the camera opens. The tip dialog is skipped
                    // once the stored "TAKEPHOTODIALOGNOTIP" flag is true.
                    requestEditFocus();
                    if (SharedUtil.getBoolean("TAKEPHOTODIALOGNOTIP")) {

                        toTakePhoto();
                    } else {

                        final TakePhotoDialog takePhotoDialog = new TakePhotoDialog(bidActivity);
                        takePhotoDialog.setListener(new TakePhotoDialog.OnClickCallback() {
                            @Override
                            public void okClick() {

                                toTakePhoto();
                            }
                        });
                        takePhotoDialog.show();
                    }

                    // Runs right after the camera or tip dialog is launched, so any recording
                    // panel and session are closed before the photo flow.
                    hideRecordView();

                } else {
                    YGCheckPermissionManager.getInstance().requestCameraStoragePermissions(bidActivity, true);
                }
                break;

            case R.id.bid_measure_write_answer:  // 输入框

                if (bidActivity.canAnswer) {

                    MeasureBidResp.QuestionM source = bidActivity.getQuestions().get(selectPosition);
                    // Acts as a toggle: if the current question already has focus only the
                    // keyboard is closed and the flag stays set; otherwise the question collapses
                    // and gains focus through a page refresh.
                    if (source.isFoucus()) {

                        KeybordS.closeKeybord(bidActivity);

                    } else {

                        source.setShowQuestion(false);
                        source.setUserAnim(false);
                        source.setFoucus(true);
                        if (adapter != null) {

                            adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());
                        }
                    }

                    hideRecordView();

                } else {

                    ToastManager.showToast(bidActivity, "考试尚未开始");
                }

                break;

            case R.id.bid_measure_sound: // 语音输入

                if (!bidActivity.canAnswer) {

                    ToastManager.showToast(bidActivity, "考试尚未开始");
                    return;
                }

                // The three guards run in order: the exam must have started, then the recognizer
                // must have initialised. Only then is the keyboard closed and the panel toggled.
                if (!canUseVoice) {

                    ToastManager.showToast(bidActivity, "语音暂时不能用");
                    return;
                }

                if (KeybordS.isSoftInputShow(bidActivity)) {

                    KeybordS.closeKeybord(bidActivity.getWindow().peekDecorView(), bidActivity);
                }

                toggleRecordView();

                // If the question text is expanded, the close button's own handler collapses it,
                // so recording starts with the answer area visible.
                if (bid_measure_close.getVisibility() == View.VISIBLE) {

                    bid_measure_close.performClick();
                }
                break;

            case R.id.tv_ref_answer:

                restRefAnswerStatus(questions.get(selectPosition));
                if (adapter != null) {

                    adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());
                }
                break;

        }
    }

    /**
     * Toggles the question's reference-answer flag and relabels the button to match; the caller
     * refreshes the pages afterwards.
     */
    private void restRefAnswerStatus(MeasureBidResp.QuestionM source) {

        if (source.isShowRefAnswer()) {

            Drawable drawableLeft_close = getResources().getDrawable(R.drawable.material_close);
            drawableLeft_close.setBounds(0, 0, drawableLeft_close.getMinimumWidth(), drawableLeft_close.getMinimumHeight());
            tv_ref_answer.setCompoundDrawables(null, null, drawableLeft_close, null);
            tv_ref_answer.setText("参考答案");
            source.setShowRefAnswer(false);

        } else {

            Drawable drawableLeft = getResources().getDrawable(R.drawable.material_watch_question);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tv_ref_answer.setCompoundDrawables(null, null, drawableLeft, null);
            tv_ref_answer.setText("收起");
            source.setShowRefAnswer(true);
        }

    }

    public void requestEditFocus() {

        // Clears focus on every question and redraws all pages, so no page keeps focus or shows
        // the keyboard.
        List<MeasureBidResp.QuestionM> models = bidActivity.getQuestions();
        if (models != null) {

            for (MeasureBidResp.QuestionM m : models) {

                m.setFoucus(false);
            }

            adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());
        }

    }

    // 显示指引
    private void showGuide() {

    }

    // 拍照
    private void toTakePhoto() {

        // Below API 23 the camera starts at once. On newer versions a missing grant makes a
        // request with code 100, which onRequestPermissionsResult answers by starting the same
        // camera activity.
        if (Build.VERSION.SDK_INT >= 23) {

            int check = PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA);
            if (check != PermissionChecker.PERMISSION_GRANTED) {

                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 100);
            } else {

                startActivityForResult(new Intent(MeasureBidQuestionFragment.this.getActivity(), TakePhoteActivity.class), 200);
            }
        } else {

            startActivityForResult(new Intent(MeasureBidQuestionFragment.this.getActivity(), TakePhoteActivity.class), 200);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera activity must return result code 200 together with a "path" extra before the
        // image is uploaded.
        if (requestCode == 200 && resultCode == 200) {

            String imagePath = data.getStringExtra("path");

            uploadImg(imagePath);

        }

    }

    private void uploadImg(String path) {

        // Nothing happens unless the user is logged in.
        if (!LoginModel.isLogin()) return;

        // 获取 LayoutInflater 实例
        LayoutInflater layoutInflater = LayoutInflater.from(bidActivity);

        @SuppressLint("InflateParams") // 获取自定义布局
                View uploadingView = layoutInflater.inflate(R.layout.upyun_filebrowser_uploading, null);

        ProgressBar pbUploading = (ProgressBar) uploadingView.findViewById(R.id.pb_filebrowser_uploading);
        TextView tvUploading = (TextView) uploadingView.findViewById(R.id.tv_filebrowser_uploading);

        // The progress dialog cannot be cancelled; it is dismissed in onUploadFinished.
        mAlertDialog = new AlertDialog.Builder(bidActivity).setTitle("上传进度").setView(uploadingView).setCancelable(false).create();

        mAlertDialog.show();

        if (questions == null) return;

        MeasureBidResp.QuestionM source = questions.get(selectPosition);

        // The remote path is built from the paper id and the current question's id. The progress
        // bar and text from the dialog are handed to the upload task to update.
        new UpYunUpload(this, pbUploading, tvUploading, path, LoginParamBuilder.upyunShenlunVideoPath(bidActivity.paper_id, source.getId())).execute();

        NLoger.i("dev", "fileName -- --" + path);

    }

    @Override
    public void onUploadFinished(String localPath, String againPath) {

        if (mAlertDialog != null) {

            mAlertDialog.dismiss();

        }

        // The recognition dialog stays up until the recognition model answers through fail or
        // fullData, which both dismiss it.
        recognitionDialog = new RecognitionDialog(bidActivity);
        recognitionDialog.show();

        mModel = new RecognitionModel(bidActivity, this);
        mModel.getRecognition(againPath);

    }

    @Override
    public void fail(int code) {

        recognitionDialog.dismiss();

        // Two codes get a message: 4003 shows a daily recognition limit notice and 4005 asks for a
        // new photo. Any other code only closes the dialog.
        if (code == 4003) {

            new CommentDialog.Builder(bidActivity)
                    .setCancleVisible(false)
                    .setContent("您的识别次数今日已达上限")
                    .build()
                    .show();

        } else if (code == 4005) {

            new CommentDialog.Builder(bidActivity)
                    .setCancleVisible(false)
                    .setContent("识别失败，请重新拍照")
                    .build()
                    .show();
        }
    }

    @Override
    public void fullData(String text) {

        recognitionDialog.dismiss();

        // Same append rule as dictation, except that focus is set to true, so the page that
        // receives the recognised text takes input focus on its next refresh.
        MeasureBidResp.QuestionM source = bidActivity.getQuestions().get(selectPosition);
        source.setShowQuestion(false);
        source.setUserAnim(false);
        source.setFoucus(true);
        source.setTakePhotoRecognite(true);

        StringBuilder stringBuilder = new StringBuilder();
        String inputAnswer = source.getInputAnswer();
        if (inputAnswer != null && !TextUtils.isEmpty(inputAnswer)) {
            stringBuilder.append(inputAnswer);
        }
        stringBuilder.append(text);
        source.setInputAnswer(stringBuilder.toString());
        setCurrectInputData(source.getInputAnswer());
    }

    private void startListener() {

        if (mIat != null) {
            // Resets the tick counter and stops any running session before starting a new one, so
            // only one session is listening at a time.
            waitCurrentTime = 0;
            mIat.stopListening();
            mIat.startListening(mRecognizerListener);
        }
    }

    // 销毁录音
    private void releaseIat() {

        // Cancels and destroys the recognizer and clears canUseVoice, so initSpeechRecognizer will
        // build a new one the next time the view is created.
        if (mIat != null) {

            mIat.cancel();
            mIat.destroy();
            canUseVoice = false;
        }
    }

    // 隐藏录音弹层
    public void hideRecordView() {

        // Safe to call before the view exists: a null hint view means initView has not run, and
        // nothing is touched.
        if (mTv_record_des == null) return;

        mTv_record_des.setText(R.string.record_des_no);
        mIv_start_record.setImageResource(R.drawable.voice_static);
        if (mRl_bottom_record.getVisibility() == View.VISIBLE) { //正在录音

            mRl_bottom_record.setVisibility(View.GONE);
            releaseRecordListener();

        }

        if (mVoice_line.getVisibility() == View.VISIBLE) {

            mVoice_line.setVisibility(View.GONE);
        }
    }

    // 开关录音弹层
    private void toggleRecordView() {

        // Both branches reset the icon and hint and hide the waveform; only closing the panel also
        // cancels the session, and opening it does not start recording.
        mTv_record_des.setText(R.string.record_des_no);
        mIv_start_record.setImageResource(R.drawable.voice_static);
        if (mRl_bottom_record.getVisibility() == View.VISIBLE) { //正在录音

            mRl_bottom_record.setVisibility(View.GONE);
            releaseRecordListener();

        } else {

            mRl_bottom_record.setVisibility(View.VISIBLE);
        }

        if (mVoice_line.getVisibility() == View.VISIBLE) {

            mVoice_line.setVisibility(View.GONE);
        }

    }

    public void setCurrectInputData(String data) {

        // Finds the page whose edit-text tag equals selectPosition, writes the text and moves the
        // caret to the end, which keeps appended dictation visible. It has no effect outside
        // correct and mock mode or when fewer pages exist than selectPosition + 1.
        List<MeasureBidBaseFragment> allFragment = adapter.getAllFragments();

        if ((bidActivity.isCorrect() || bidActivity.isMock()) && allFragment.size() > selectPosition) {
            for (MeasureBidBaseFragment baseFragment : allFragment) {

                if (baseFragment.et_input != null && (int) baseFragment.et_input.getTag() == selectPosition) {

                    baseFragment.et_input.setText(data);
                    baseFragment.et_input.setSelection(data.length());
                }
            }
        }
    }

    private void releaseRecordListener() {

        // Ends the current session but keeps the recognizer, unlike releaseIat, so recording can
        // start again without re-initialising.
        if (mIat != null) {
            mIat.cancel();
            mIat.stopListening();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recognizer is destroyed with the view; with canUseVoice now false, a recreated view
        // builds a new one.
        releaseIat();
    }

    // 跳转到某个tab
    public void setSelectTab(int position){

        // A real page change goes through onPageSelected, so the toolbar sync and time credit
        // still happen.
        mViewPager.setCurrentItem(position);

    }

    public int getSelectPosition(){

        return selectPosition;

    }

    public void showWatchQuestion() {

        if (bid_measure_watch_question != null) {

            bid_measure_watch_question.setVisibility(View.VISIBLE);
        }

        if (bid_measure_close != null) {

            bid_measure_close.setVisibility(View.GONE);
        }
    }

    public void restActionAnswerBtn(){

        // When answering is allowed the answer clock also restarts here, and the three tool icons
        // and close-button colour switch between the enabled and disabled sets.
        if (bidActivity.canAnswer){

            bidActivity.mCurrentTime = System.currentTimeMillis();
            bid_measure_take_photo.setImageResource(R.drawable.material_take_photo);
            bid_measure_sound.setImageResource(R.drawable.voice);
            bid_measure_write_answer.setImageResource(R.drawable.material_edit);
            bid_measure_close.setTextColor(Color.parseColor("#434343"));


        }else {

            bid_measure_take_photo.setImageResource(R.drawable.material_take_photo_unable);
            bid_measure_sound.setImageResource(R.drawable.voice_unable);
            bid_measure_write_answer.setImageResource(R.drawable.material_edit_unable);
            bid_measure_close.setTextColor(Color.parseColor("#777777"));

        }

    }

    // 暂停做题时间
    public void stopWriterAnswerTime(){

        // With prePosition normally equal to selectPosition, this credits the time on the current
        // page and restarts the clock.
        cacheAnswerTime(selectPosition);
    }

    public void refreshViewPager(){

        if (adapter != null){

            adapter.notifyBidQuestionDataSetChanged(bidActivity.getQuestions());

        }
    }

    @Override
    public void onMsgArrive(int what, Bundle bundle) {
        // Every message counts as one tick, even while no recording is running. With waitTime 10,
        // the tenth tick since the last session start stops a visible recording and its session.
        waitCurrentTime++;
        if (mVoice_line == null) return;
        if (mVoice_line.getVisibility() == View.VISIBLE) {

            if (waitCurrentTime >= waitTime) {
                mTv_record_des.setText(R.string.record_des_no);
                mIv_start_record.setImageResource(R.drawable.voice_static);
                mVoice_line.setVisibility(View.GONE);
                releaseRecordListener();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode){
            // Request code 100 is the one sent by toTakePhoto; a grant opens the camera with
            // request code 200, the same as a direct launch.
            case 100:
                if (grantResults.length > 0) {

                    // An empty result array means the request was cancelled and is treated as a
                    // denial.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        startActivityForResult(new Intent(MeasureBidQuestionFragment.this.getActivity(), TakePhoteActivity.class), 200);
                    } else {

                        ToastManager.showToast(bidActivity, "请打开摄像头权限！");
                    }
                } else {

                    ToastManager.showToast(bidActivity, "请打开摄像头权限！");
                }
                break;

            // A record-audio grant starts dictation at once, so the user does not need to tap
            // record again.
            case YGCheckPermissionManager.PERMISSION_RECORD_AUDIO_CODE:

                if (grantResults.length > 0){

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){

                        initSoundInput();

                    }else {

                        ToastManager.showToast(bidActivity, "请打开录音权限！");

                    }

                }else {

                    ToastManager.showToast(bidActivity, "请打开录音权限！");

                }
                break;

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
