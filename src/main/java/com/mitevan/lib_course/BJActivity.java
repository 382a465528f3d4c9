/*
 * Video playback screen built on BJPlayerView. open packs the video id, token, cover URL, course
 * JSON and current class id into the intent, and onCreate builds the presenters and overlays from
 * them. The top, center and bottom presenters call back here to pick a class, play the next one,
 * or show and hide the play and lock buttons. Picking a class fetches its URL through CRequest,
 * and requestCompleted hands the returned video id and token to the player. The isLockScreen flag
 * hides the controls, disables gestures and swallows the back key.
 */
package com.mitevan.lib_course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.bjy.YGBJBottomViewPresenter;
import com.mitevan.lib_course.bjy.YGBJCenterViewPresenter;
import com.mitevan.lib_course.bjy.YGBJTopViewPresenter;
import com.mitevan.lib_course.coursecenter.netdata.ClassUrlResp;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_login.model.business.LoginModel;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BJActivity extends BaseActivity implements View.OnClickListener, RequestCallback,
        YGBJBottomViewPresenter.OnPlayNextVideo, YGBJCenterViewPresenter.PlaySelectCourse,
        OnPlayerViewListener {

    public final static String VIDEO_ID = "video_id";
    public final static String VIDEO_TOKE = "video_toke";
    public final static String PREFACE_URL = "preface_url";
    public final static String COURSES = "courses";
    public final static String CURRENT_CLASS_ID = "current_class_id";
    private String mVideoId;
    private String mVideoToke;
    private String mPrefaceUrl;
    private int mCurrentClassId;

    private BJPlayerView playerView;
    private ImageView mIvPreface;
    private ImageView mIvPlay;
    private YGBJTopViewPresenter mTopView;
    private ImageView mIvLock;
    private boolean isLockScreen = false;
    private YGBJCenterViewPresenter mCenterView;
    private YGBJBottomViewPresenter mBottomView;
    private List<CourseItemM.ClassesBean> mClasses;
    private CourseItemM mCourseItemM;
    private CRequest mRequest;

    public static final void open(Context context, String videoId, String videoToken, String
            prefaceUrl, String courses, int currentClassId) {

        Intent intent = new Intent(context, BJActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        intent.putExtra(VIDEO_TOKE, videoToken);
        intent.putExtra(PREFACE_URL, prefaceUrl);
        intent.putExtra(COURSES, courses);
        intent.putExtra(CURRENT_CLASS_ID, currentClassId);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keep-screen-on is set on the window before the content view is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj);

        Intent intent = getIntent();
        mVideoId = intent.getStringExtra(VIDEO_ID);
        mVideoToke = intent.getStringExtra(VIDEO_TOKE);
        mPrefaceUrl = intent.getStringExtra(PREFACE_URL);
        // Without the extra the id is -1, so playNext finds no current class to advance from
        // unless some class has that id.
        mCurrentClassId = intent.getIntExtra(CURRENT_CLASS_ID, -1);
        // The parsed course model feeds both the center presenter's class list and playNext.
        mCourseItemM = GsonManager.getModel(intent.getStringExtra(COURSES), CourseItemM.class);

        playerView = (BJPlayerView) findViewByid(R.id.pv_ac_quiz_play);
        mTopView = new YGBJTopViewPresenter(playerView.getTopView());
        mCenterView = new YGBJCenterViewPresenter(playerView.getCenterView(),
                mCourseItemM, mCurrentClassId);
        mBottomView = new YGBJBottomViewPresenter(playerView.getBottomView());

        mCenterView.setPlaySelectCourse(this);
        mBottomView.setPlayNextVideo(this);
        mTopView.setOnBackClickInterceptor(this);

        playerView.setTopPresenter(mTopView);
        playerView.setCenterPresenter(mCenterView);
        playerView.setBottomPresenter(mBottomView);

        // Long.valueOf throws NumberFormatException if the configured partner id is not numeric.
        long partnerId = Long.valueOf(LibBasicConfig.BJ_PARTNER_ID);
        playerView.initPartner(partnerId, 2, 0);

        // Empty id and token fall back to "0" so Long.valueOf does not throw on them; a
        // non-numeric id would still throw.
        if (TextUtils.isEmpty(mVideoId))
            mVideoId = "0";
        if (TextUtils.isEmpty(mVideoToke))
            mVideoToke = "0";
        playerView.setVideoId(Long.valueOf(mVideoId), mVideoToke);
        playerView.setOnPlayerViewListener(this);
        addPreface();
        addPlayBtn();
        addLockBtn();
        playerView.switchOrientation();
    }

    /**
     * Records classId as current before the request, so requestCompleted can mark it in the center
     * presenter; the CRequest is created once and reused.
     */
    private void getClassUrl(int productId, int classId) {
        if (mRequest == null)
            mRequest = new CRequest(this, this);
        mCurrentClassId = classId;
        mRequest.getClassUrl(productId, classId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen and hides the action bar, portrait reverses both, and any
        // other orientation value is only forwarded to the player.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (getSupportActionbar() != null) {
                    getSupportActionbar().hide();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (getSupportActionbar() != null) {
                    getSupportActionbar().show();
                }
                break;
        }

        if (playerView != null) {
            playerView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.onDestroy();
        }
    }

    @Override
    public void onVideoPrepared(BJPlayerView bjPlayerView) {

    }

    @Override
    public void onError(BJPlayerView bjPlayerView, int i) {

    }

    @Override
    public void onCaton(BJPlayerView bjPlayerView) {

    }

    @Override
    public String getVideoTokenWhenInvalid() {
        // An empty string is returned when the player reports an invalid token; no new token is
        // fetched.
        return "";
    }

    @Override
    public void onSpeedUp(BJPlayerView bjPlayerView, float v) {

    }

    @Override
    public void onVideoInfoInitialized(BJPlayerView bjPlayerView, HttpException e) {
        // The title is cleared on every call, whether or not an exception is passed.
        bjPlayerView.getTopViewPresenter().setTitle("");
    }

    @Override
    public void onVideoDefinition(BJPlayerView bjPlayerView, int i) {

    }

    @Override
    public void onPause(BJPlayerView bjPlayerView) {
        // Whenever the player pauses, the central play button comes back.
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay(BJPlayerView bjPlayerView) {
        // Starting playback hides the cover and play button and reveals the player, then
        // re-applies the lock state.
        restPreface(View.GONE);
        restScreenStatus();
    }

    @Override
    public void onSeekComplete(BJPlayerView bjPlayerView, int i) {

    }

    @Override
    public void onUpdatePosition(BJPlayerView bjPlayerView, int position) {
        // When a video reports position 0 while locked, the controls are hidden and gestures
        // disabled again.
        if (position == 0 && isLockScreen) {
            restScreenStatus();
        }
    }

    @Override
    public void onPlayCompleted(BJPlayerView bjPlayerView, VideoItem videoItem, SectionItem sectionItem) {
        playNext();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the play button reaches this handler; the lock button uses its own listener.
        if (v.getId() == R.id.iv_play) {
            playerView.playVideo();
        }
    }

    /**
     * The cover and play button take the given visibility and the player gets the opposite:
     * VISIBLE hides the player, while GONE (or INVISIBLE) shows it.
     */
    private void restPreface(int visibility) {
        mIvPlay.setVisibility(visibility);
        mIvPreface.setVisibility(visibility);
        playerView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void requestCompleted(JSONObject jObj, String tag) {
        // A null response is dropped without a toast.
        if (jObj == null)
            return;
        ClassUrlResp classUrlResp = GsonManager.getModel(jObj.toString(), ClassUrlResp.class);
        // A response code of 1 counts as success and resets the unrated-class counter, keyed by
        // the exam category, to 0.
        if (classUrlResp != null && classUrlResp.getResponse_code() == 1) {
            SharedUtil.putData(LoginModel.getExamCategory() + "get_unrated_class", 0L);
            // Only vod "1" changes playback; any other value succeeds silently.
            if ("1".equals(classUrlResp.getVod())) {

                // 录播
                ClassUrlResp.VideoData data = classUrlResp.getVideo_data();
                if (data != null) {

                    String videoId = data.getVideo_id();
                    String videoToken = data.getVideo_token();

                    if (TextUtils.isEmpty(videoId))
                        videoId = "0";
                    if (TextUtils.isEmpty(videoToken))
                        videoToken = "0";

                    playerView.setVideoId(Long.valueOf(videoId), videoToken);
                    if (mCenterView != null) {
                        // The center presenter is told the class id stored by getClassUrl.
                        mCenterView.setCurrentClassId(mCurrentClassId);
                    }
                    playerView.playVideo();
                }
            }
        } else {
            // A response that fails to parse, or any code other than 1, shows the failure toast.
            ToastManager.showToast(this, "获取课堂地址失败");
        }
    }

    @Override
    public void requestCompleted(JSONArray jArray, String tag) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {

    }

    private void addLockBtn() {
        mIvLock = new ImageView(this);
        mIvLock.setOnClickListener(this);
        // The button is a 25dp square, vertically centered with a 35dp left margin.
        FrameLayout.LayoutParams boParams = new FrameLayout.LayoutParams(Utils.dip2px(this, 25),
                Utils.dip2px(this, 25));
        boParams.gravity = Gravity.CENTER_VERTICAL;
        boParams.setMargins(Utils.dip2px(this, 35), 0, 0, 0);
        mIvLock.setLayoutParams(boParams);
        mIvLock.setImageResource(R.drawable.iv_vod_play);
        mIvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Toggling is ignored while the center presenter's dialog is open.
                if (mCenterView.isDialogShowing())
                    return;
                isLockScreen = !isLockScreen;
                if (isLockScreen) {
                    mIvLock.setImageResource(R.drawable.vod_lock);
                    mIvPlay.setVisibility(View.GONE);
                } else {
                    // On unlock, the play button reappears only if playback is stopped.
                    if (!playerView.isPlaying())
                        mIvPlay.setVisibility(View.VISIBLE);
                    mIvLock.setImageResource(R.drawable.vod_unlock);
                }
                restScreenStatus();
            }
        });
        mIvLock.setImageResource(R.drawable.vod_unlock);
        // Indices 3, 4 and 5 rely on onCreate adding the preface, the play button and then the
        // lock button in that order, since addView rejects an index larger than the child count.
        playerView.addView(mIvLock, 5);
    }

    private void restScreenStatus() {
        // Locked hides the top, bottom and center controls and disables gestures; unlocked
        // restores all three.
        if (isLockScreen) {
            playerView.hideTopAndBottom();
            mCenterView.onHide();
            playerView.setGestureEnable(false);
        } else {
            playerView.showTopAndBottom();
            mCenterView.onShow();
            playerView.setGestureEnable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked, back is consumed so the screen cannot be left.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLockScreen) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void addPlayBtn() {
        mIvPlay = new ImageView(this);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setId(R.id.iv_play);
        FrameLayout.LayoutParams boParams = new FrameLayout.LayoutParams(Utils.dip2px(this, 70),
                Utils.dip2px(this, 70));
        boParams.gravity = Gravity.CENTER;
        mIvPlay.setLayoutParams(boParams);
        mIvPlay.setImageResource(R.drawable.iv_vod_play);
        playerView.addView(mIvPlay, 4);
    }

    private void addPreface() {
        mIvPreface = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mIvPreface.setLayoutParams(params);
        ImageManager.displayImage(this, mPrefaceUrl, mIvPreface);
        playerView.addView(mIvPreface, 3);
    }

    @Override
    public void playNext() {
        // The first call builds mClasses from the course, dropping classes that are neither VOD
        // nor on the "baijiayun" platform; later calls reuse that filtered list.
        if (mClasses == null) {
            mClasses = mCourseItemM.getClasses();
            Iterator<CourseItemM.ClassesBean> iterator = mClasses.iterator();
            while (iterator.hasNext()) {
                CourseItemM.ClassesBean bean = iterator.next();
                String platform = bean.getPlatform();
                if (!bean.isVod() && !"baijiayun".equals(platform)) {
                    iterator.remove();
                }
            }
        }
        ListIterator<CourseItemM.ClassesBean> iterator = mClasses.listIterator();
        while (iterator.hasNext()) {

            CourseItemM.ClassesBean bean = iterator.next();
            int id = bean.getId();

            // With filtered ids [10, 11, 12], current 11 requests 12, current 12 shows the
            // last-class toast, and an id not in the list does nothing.
            if (mCurrentClassId == id) {

                if (iterator.hasNext()) {
                    CourseItemM.ClassesBean nextBean = iterator.next();
                    if (nextBean != null) {
                        mCurrentClassId = nextBean.getId();
                        getClassUrl(mCourseItemM.getProduct_id(), mCurrentClassId);
                    }
                } else {
                    // With no next class, the controls and play button are shown only when
                    // playback is stopped and the screen is unlocked.
                    if (!playerView.isPlaying() && !isLockScreen) {
                        playerView.showTopAndBottom();
                        mCenterView.onShow();
                        mIvPlay.setVisibility(View.VISIBLE);
                    }
                    ToastManager.showToast(this, "这是最后一堂课了");
                }
                return;
            }
        }
    }

    @Override
    public void showSelectCourse(int productId, int classId) {
        getClassUrl(productId, classId);
    }

    @Override
    public void showPlayBtn(boolean flag) {
        int visibility = mIvPlay.getVisibility();

        // While playing, requests from the presenters never change the play button.
        if (playerView.isPlaying()) {
            return;
        }

        // true shows the button only if it is GONE, and false hides it only if it is VISIBLE, so
        // an INVISIBLE button is left alone.
        if (flag && visibility == View.GONE) {
            mIvPlay.setVisibility(View.VISIBLE);
            return;
        }
        if (!flag && visibility == View.VISIBLE) {
            mIvPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLockBtn(boolean flag) {
        if (mIvLock != null) {
            // A true flag hides the lock button, but while locked it always stays visible so the
            // screen can be unlocked.
            boolean isShow = isLockScreen ? false : flag;
            mIvLock.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }
}
