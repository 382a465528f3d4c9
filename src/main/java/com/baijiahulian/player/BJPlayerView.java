package com.baijiahulian.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.ad.AdImagePresenter;
import com.baijiahulian.player.ad.AdMaskViewLayout;
import com.baijiahulian.player.subscriber.CatonSubscriber;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IJKMediaPlayer;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.AdPlayerPresenter;
import com.baijiahulian.player.playerview.CenterViewStatus;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.baijiahulian.player.playerview.IPlayerViewContact;
import com.baijiahulian.player.playerview.PlayerConstants;
import com.baijiahulian.player.playerview.PlayerPresenter;
import com.baijiahulian.player.playerview.model.PlayerModel;
import com.baijiahulian.player.utils.AsyncRunner;
import com.baijiahulian.player.utils.ErrorCodes;
import com.baijiahulian.player.utils.NetUtils;
import com.baijiahulian.player.utils.Utils;
import com.baijiahulian.player.videoview.BJVideoView;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.persistence.MemoryPlayHelper;
import com.baijiayun.persistence.model.PlayRecord;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BJPlayerView extends FrameLayout implements IPlayerViewContact.PlayerView, IMediaPlayer.OnBufferingBlockListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCatonListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnUpdatePlayPositionListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnWillPlayListener,
        IPlayerBottomContact.IPlayer, IPlayerCenterContact.IPlayer, IPlayerTopContact.IPlayer {

    /**
     * Origin codes passed through initPartner to the presenter; initPartner(long) uses
     * ORIGIN_PLAY_BACK.
     */
    public final static int ORIGIN_VIDEO_PLAYER = 0;
    public final static int ORIGIN_PLAY_BACK = 1;

    public final static int PLAYER_DEPLOY_DEBUG = 0;
    public final static int PLAYER_DEPLOY_BETA = 1;
    public final static int PLAYER_DEPLOY_ONLINE = 2;

    /**
     * Values of mVideoOrientation; onConfigurationChanged switches between them and passes the new
     * value to each controller presenter.
     */
    public static final int VIDEO_ORIENTATION_PORTRAIT = 0;
    public static final int VIDEO_ORIENTATION_LANDSCAPE = 1;

    /**
     * Definition codes for setVideoDefinition; with VIDEO_DEFINITION_AUDIO, updateAudioCoverStatus
     * shows a cover image over the video area.
     */
    public static final int VIDEO_DEFINITION_STD = 0;
    public static final int VIDEO_DEFINITION_HIGH = 1;
    public static final int VIDEO_DEFINITION_SUPER = 2;
    public static final int VIDEO_DEFINITION_720p = 3;
    public static final int VIDEO_DEFINITION_1080p = 4;
    public static final int VIDEO_DEFINITION_AUDIO = 5;

    /**
     * Content slots tracked in mCurrentVideoContentType and mPlayedVideoContentTypes: HEAD is the
     * ad before the video, TAIL the ad after it, FORMAL the video itself.
     */
    public static final int VIDEO_CONTENT_TYPE_FORMAL = 0;
    public static final int VIDEO_CONTENT_TYPE_HEAD = 1;
    public static final int VIDEO_CONTENT_TYPE_TAIL = 2;

    /**
     * Rate codes for the deprecated int setVideoRate, ten times the speed: 15 stands for 1.5x, and
     * getVideoRate returns the presenter rate multiplied by ten.
     */
    public static final int VIDEO_RATE_1_X = 10;
    public static final int VIDEO_RATE_1_1_X = 11;
    public static final int VIDEO_RATE_1_2_X = 12;
    public static final int VIDEO_RATE_1_5_X = 15;
    public static final int VIDEO_RATE_1_8_X = 18;
    public static final int VIDEO_RATE_2_X = 20;

    /**
     * Policies for setHeadTailPlayMethod, applied in resetVideoContentTypeStatus: NONE marks head
     * and tail as played so both are skipped, ONCE only forgets FORMAL so played ads stay skipped,
     * EVERY clears the played set for every new video.
     */
    public static final int HEAD_TAIL_PLAY_NONE = 0;
    public static final int HEAD_TAIL_PLAY_ONCE = 1;
    public static final int HEAD_TAIL_PLAY_EVERY = 2;

    /**
     * Selects whether ads are startVideo and endVideo URLs played in mAdVideoView, or images from
     * the item's ad entries shown by AdImagePresenter in an AdMaskViewLayout.
     */
    public static final int AD_TYPE_VIDEO = 1;
    public static final int AD_TYPE_IMAGE = 2;

    /**
     * Player types accepted by setVideoType; onError also branches on player types 0 and 1 for
     * views set up in other ways.
     */
    public static final int PLAYER_TYPE_IJK_SURFACE_VIEW = 2;
    public static final int PLAYER_TYPE_IJK_TEXTURE_VIEW = 3;

    private static final String TAG = "BJPlayerView";
    private BJVideoView mVideoView;
    private BJVideoView mAdVideoView;
    private AdPlayerPresenter mAdPlayerPresenter;
    private PlayerHandler mHandler;
    /**
     * Message codes for PlayerHandler that also serve as commands for controlAdStateIfNeed: a
     * PAUSE_COMMAND message carries a drag seek and a START_COMMAND message hides the controllers.
     */
    private static final int PAUSE_COMMAND = 0;
    private static final int START_COMMAND = 1;
    private GestureDetector mGestureDetector;
    private NetChangeReceiver netChangeReceiver;

    private View mTopView;
    private IPlayerTopContact.TopView mITopView;
    private View mBottomView;
    private IPlayerBottomContact.BottomView mIBottomView;
    private View mCenterView;
    private IPlayerCenterContact.CenterView mICenterView;
    private ImageView audioCoverIv;

    private int mVideoOrientation = VIDEO_ORIENTATION_PORTRAIT;
    /**
     * Target of a horizontal drag, or -1 when no drag target is pending; ACTION_UP turns it into a
     * seek message and the handler resets it to -1.
     */
    private long mProgressSlideNewPosition = -1;

    private boolean mControllIsShowing = false;
    /**
     * Stream volume read at the start of a vertical drag, -1 until read; ACTION_UP resets it, and
     * brightness below, so the next drag starts from fresh values.
     */
    private int mVolume = -1;
    private int mMaxVolume;
    private float brightness = -1f;
    /**
     * Position used by the next playVideo; written from saved play records, onPause and position
     * ticks, and reset to 0 for a new video, after completion and on destroy.
     */
    private volatile int mCurrentPlayPosition = 0;
    private int mHeadTailPlayMethod = HEAD_TAIL_PLAY_NONE;
    /**
     * Slots already played for the current video or course; prepareAsync skips the head ad when
     * HEAD is present and prepareTailVideo skips loading when TAIL is present.
     */
    private Set<Integer> mPlayedVideoContentTypes = new HashSet<>();
    private volatile int mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;

    private boolean mOriginAutoPlayConfig = true;
    private IPlayerViewContact.IPlayer mPlayerPresenter;

    private volatile Boolean isAdPrepared = null;   //ad 可以播放时才不为空
    private volatile boolean isPlayingAd = false;  // 逻辑上的广告播放状态, 不是播放器的实际状态
    private volatile boolean isAdViewShowing = false; //播放器显示的是广告视图
    /**
     * While a tail ad is pending this is false after prepareTailVideo and true once onAdPrepared
     * reports the tail; waitForTailPrepared polls it and onCompletion uses non-null to start the
     * tail flow.
     */
    private volatile Boolean isTailPrepared = null; //广告可以播放时才不为空
    /**
     * Set in onPrepared; when the head ad finishes without a prepare error and this is false,
     * loading is shown until the formal video prepares.
     */
    private volatile boolean isFormalVideoPrepared = false;
    /**
     * Keeps prepareTailVideo to one request per formal playback; cleared on pause, on tail finish
     * or error, and by resetVideoContentTypeStatus.
     */
    private volatile boolean checkedTailLoad = false;

    AdPlayerPresenter.AdPlayListener mAdPlayListener;

    private AdMaskViewLayout adMaskViewLayout;
    AdMaskViewLayout.AdImageListener adImageListener;
    private AdImagePresenter adImagePresenter;

    /**
     * Both ad slots load into mAdVideoView with the IJK surface view type.
     */
    private final int HEAD_PLAYER_TYPE = PLAYER_TYPE_IJK_SURFACE_VIEW;
    private final int TAIL_PLAYER_TYPE = PLAYER_TYPE_IJK_SURFACE_VIEW;
    /**
     * Height restored in portrait by doOnConfigurationChanged; taken from the layout params on the
     * first attach unless setFixedVideoHeight already set it.
     */
    private volatile Integer fixedHeight = null;
    /**
     * Time of the last accepted seek; seekVideo drops any seek within 500 ms of it.
     */
    private long lastSeekTimestamp;

    private View mvideoBgColorView;
    private ImageView ivWatermark;

    private volatile Boolean enableBrightnessCtrl = true;
    private volatile Boolean enableVolumeCtrl = true;
    private volatile Boolean enableSeekCtrl = true;
    private volatile boolean isInBackground = false;
    /**
     * Ad position saved in onPause and passed to loadAd so an ad can continue after resume; set
     * back to 0 when an ad finishes, the formal video completes or state is reset.
     */
    private volatile int adPlayPosition = 0;

    /**
     * Last rate chosen by a caller; setVideoId passes it to the presenter so a new video keeps the
     * speed.
     */
    private volatile float lastSetVideoRate = 1;
    /**
     * ID of the video loaded at onPause; onResume restarts from 0 if a different video is loaded
     * by then.
     */
    private volatile long mLastPlayVideoId = 0;

    /**
     * Cleared by onError for IJK player types so onCompletion does not report onPlayCompleted
     * after an error; onPrepared sets it again.
     */
    private volatile boolean shouldCallIJKOnComplete = true;
    private volatile boolean isWaterMarkInited = false;

    /**
     * Starts as a SimpleOnPlayerViewListener so callbacks have a target before
     * setOnPlayerViewListener is called.
     */
    private OnPlayerViewListener mOnPlayerViewListener = new SimpleOnPlayerViewListener();
    private boolean isEnableNetWatcher = true;
    /**
     * Set by onSeekComplete and cleared in onUpdatePlayPosition once a tick no longer equals the
     * seek target; while set, ticks start no stall timer.
     */
    private boolean isSeekComplement;
    /**
     * True from a resume in playVideo or a started seek until onSeekComplete; onPrepared keeps the
     * loading indicator while it is set.
     */
    private boolean isSeeking;
    private boolean forbidConfiguration;

    private int adType = AD_TYPE_VIDEO;

    private MemoryPlayHelper memoryPlayHelper;

    private int videoDuration;

    /**
     * Record created in onPrepared when memory play is enabled; its position is written on ticks
     * at the save interval, on pause, on seek completion and on onPause.
     */
    private PlayRecord recordItem;
    private boolean isCompleted;

    /**
     * Key for play records: parsed from a local file name in setVideoPath, set by setVideoId, or
     * taken from the loaded item in playVideo when it is still 0.
     */
    private long videoId;
    private boolean playAudioFirst;
    private OnPlayerTapListener playerTapListener;
    private boolean isGestureEnable = true;
    /**
     * Track the two recoveries onError tries for local files without an extension: retry after
     * simpleUnEncryptFile, then retry with the ev1 rename; setVideoPath clears both.
     */
    private boolean hasRetryLocalVideoAfterUnEncrypt;
    private boolean hasRetryLocalVideoWithEv1Suffix;

    /**
     * Recorded in onPause for the formal video; onResume then only shows the paused controls, and
     * seekVideo ignores seeks while it is set and the player is not playing.
     */
    private volatile boolean isPausedFormalVideoOnPause = false;
    /**
     * Number of token refresh attempts in onVideoLoaded; reset to 0 on a successful load and
     * limited to 5.
     */
    private int retryCount;
    /**
     * Set by pause and cleared by playVideo; while set, start does nothing and onWillPlay pauses
     * again, so a pause requested before the player is ready holds.
     */
    private boolean hasCalledPause = false;
    /**
     * Set when pause hides a loading indicator, so the next playVideo shows it again.
     */
    private boolean isShowLoadingWhenPause = false;

    public BJPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public BJPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two ad listeners are built before initViews because initViews passes mAdPlayListener to
     * the new AdPlayerPresenter.
     */
    public BJPlayerView(@NonNull Context context, @Nullable final AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAdPlayListener = new AdPlayerPresenter.AdPlayListener() {
            @Override
            public void onAdPlayFinish(int videoContentType, boolean isPrepareError) {
                adPlayPosition = 0;
                if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD && videoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                    Log.i(TAG, "onAdPlayFinish head");
                    BJFileLog.i(BJPlayerView.class, TAG, "onAdPlayFinish head");
                    isPlayingAd = false;
                    // The prepared flag is read before it is cleared, since the auto play check
                    // below needs the value the head ad had.
                    Boolean adPrepared = isAdPrepared;
                    isAdPrepared = null;
                    mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);
                    mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                    // The ad player is released and the bottom position reset before the video
                    // view is put back.
                    releasePlayer();
                    mIBottomView.setCurrentPosition(0);
                    switchToVideoView();
                    // Needs a prepare error, auto-play off and an ad that has not prepared.
                    // Only the formal video is then prepared, and because HEAD is now in the
                    // played set, prepareAsync goes straight to its formal branch.
                    if (isPrepareError && !mOriginAutoPlayConfig && (adPrepared == null || !adPrepared)) {
                        //正式视频自动播放设为false
                        prepareAsync();
                        return;
                    }
                    // On a prepare error loading is dismissed; otherwise loading shows until
                    // onPrepared of the formal video, which was prepared in the background during
                    // the ad.
                    if (isPrepareError && mICenterView != null) {
                        mICenterView.dismissLoading();
                    } else if (!isFormalVideoPrepared && mICenterView != null) {
                        mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                    }

                    // Auto play is forced on because prepareAsync turned it off while the head ad
                    // played; start then runs the formal video, with controllers auto-hiding.
                    showControllers(false);
                    mVideoView.setAutoPlay(true);   //自动播放
                    start();
                } else if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL && videoContentType == VIDEO_CONTENT_TYPE_TAIL) {
                    Log.i(TAG, "onAdPlayFinish tail");
                    BJFileLog.i(BJPlayerView.class, TAG, "onAdPlayFinish tail");
                    isPlayingAd = false;
                    isAdPrepared = null;
                    isTailPrepared = null;
                    checkedTailLoad = false;
                    mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                    mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
                    releasePlayer();
                    showControllers(false);
                    // Passing null reenters onCompletion with isTailPrepared now null, so it takes
                    // the normal path and reports onPlayCompleted.
                    onCompletion(null);
                } else if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_FORMAL
                        && isTailPrepared != null && !isTailPrepared &&
                        videoContentType == VIDEO_CONTENT_TYPE_TAIL) {
                    //加载的尾片错误
                    mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
                    // The tail failed to load while the formal video still plays: TAIL is marked
                    // played so it is not loaded again, and the ad player is released without
                    // touching the formal video.
                    Log.i(TAG, "load tail error");
                    BJFileLog.i(BJPlayerView.class, TAG, "load tail error");
                    isPlayingAd = false;
                    isAdPrepared = null;
                    isTailPrepared = null;
                    checkedTailLoad = false;
                    releasePlayer();
                }
            }

            // Player type 1 has its media player released directly; other types are paused and
            // closed. Exceptions are printed so cleanup does not interrupt the finish flow.
            private void releasePlayer() {
                try {
                    if (mAdVideoView.getPlayerType() == 1) {
                        mAdVideoView.getMediaPlayer().release();
                    } else {
                        mAdVideoView.pause();
                        mAdVideoView.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdWillPlay(int videoContentType) {
                if (isInBackground) {
                    Log.i(TAG, "onAdWillPlay and in background");
                    mAdVideoView.pause();
                }
                int netType = NetUtils.getNetworkType(getContext());
                if (!((PlayerPresenter)mPlayerPresenter).isPlayLocalVideo() && netType <= 1) {
                    //无网络时暂停广告
                    mAdVideoView.pause();
                }
                if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                    //只有片头有loading
                    if (mICenterView != null) {
                        mICenterView.dismissLoading();
                    }
                    hideControllers(true);
                }
            }

            @Override
            public void onAdPrepared(int videoContentType) {
                if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                    isAdPrepared = true;
                    showControllers(true);
                    if (!mOriginAutoPlayConfig && mAdVideoView.getPlayerType() == 1) {
                        mAdVideoView.pause();
                    }
                } else {
                    if (isTailPrepared != null) {
                        isTailPrepared = true;
                    }
                    Log.i(TAG, "tail video prepared");
                    BJFileLog.i(BJPlayerView.class, TAG, "tail video prepared");
                }
            }
        };
        adImageListener = new AdMaskViewLayout.AdImageListener() {
            @Override
            public void onAdImageLoaded() {
                //图片加载成功
                adImagePresenter.startCountDown();
                isPlayingAd = true;
                hideControllers(true);
                if (mICenterView != null && mICenterView.getStatus() == CenterViewStatus.LOADING) {
                    Log.d(TAG, "onAdImageLoadSuccess dismiss loading");
                    mICenterView.dismissLoading();
                }
                adImagePresenter.reportEvent(mCurrentVideoContentType, 0, getVideoItem());
            }

            @Override
            public void onAdImageLoadFailed(String errorMessage) {
                Toast.makeText(getContext(), "广告加载失败", Toast.LENGTH_SHORT).show();
                showControllers(true);
            }

            @Override
            public void onAdImageClicked(String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                adImagePresenter.reportEvent(mCurrentVideoContentType, 1, getVideoItem());
                try {
                    Intent intent= new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "无法打开浏览器", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            @Override
            public void onAdImageFinished() {
                adImagePresenter.release();
                isPlayingAd = false;
                if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_HEAD) {
                    mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                    mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);
                    mVideoView.setAutoPlay(true);
                    switchToVideoView();
                    playVideo(mCurrentPlayPosition);
                } else if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL) {
                    mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
                    mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
                    isTailPrepared = null;
                    if (mIBottomView != null) {
                        mIBottomView.setIsPlaying(false);
                        mIBottomView.setCurrentPosition(0);
                    }
                    switchToVideoView();
                    // With video ads the mask sits over mAdVideoView, so the ad player is also
                    // stopped and its prepared and tail-check flags cleared.
                    if (getAdType() == AD_TYPE_VIDEO) {
                        try {
                            mAdVideoView.pause();
                            mAdVideoView.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isAdPrepared = null;
                        checkedTailLoad = false;
                    }
                    showControllers(true);
                }
            }

            @Override
            public void onAdImageCancelled() {
                // Cancelling takes the same path as a normal finish.
                onAdImageFinished();
            }
        };
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Builds the child stack in order: background at index 0, main video view, audio cover,
        // then center, top and bottom controllers. mAdVideoView is created but only added by
        // switchToAdView, and switchToAdView, switchToVideoView and the watermark insert at fixed
        // indexes 1 to 3, so this order matters.
        mHandler = new PlayerHandler(this);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Maximum music stream volume, used by onVolumeSlide to scale drags.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        LayoutInflater inflater = LayoutInflater.from(context);

        mvideoBgColorView = new FrameLayout(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.FILL);
        mvideoBgColorView.setLayoutParams(params);
        mvideoBgColorView.setBackgroundColor(Color.argb(255, 0, 0, 0));
        addView(mvideoBgColorView);

        mVideoView = (BJVideoView) inflater.inflate(R.layout.bjplayer_bjvideoview, this, false);
        // Applies the aspect_ratio attribute to the main view before the ad view copies its ratio
        // below.
        setCustomPlayerAttrs(attrs);
        mVideoView.setOnBufferingUpdateListener(this)
                .setOnCatonListener(this)
                .setOnCompletionListener(this)
                .setOnErrorListener(this)
                .setOnInfoListener(this)
                .setOnPreparedListener(this)
                .setOnSeekCompleteListener(this)
                .setOnUpdatePlayPositionListener(this)
                .setOnWillPlayListener(this)
                .setOnBufferingBlockListener(this);

        mVideoView.initPlayer();
        addView(mVideoView);
        // Remembers the layout's auto play setting; resetVideoContentTypeStatus restores it and
        // the head ad flows compare against it.
        mOriginAutoPlayConfig = mVideoView.getAutoPlay();   //自动播放

        audioCoverIv = new ImageView(context);

        audioCoverIv.setScaleType(ImageView.ScaleType.FIT_XY);
        audioCoverIv.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        audioCoverIv.setLayoutParams(layoutParams);
        addView(audioCoverIv);

        mAdVideoView = new BJVideoView(context);
        LayoutParams adVideoViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adVideoViewParams.gravity = Gravity.CENTER;
        mAdVideoView.setPadding(0, 0, 0, 0);
        mAdVideoView.setLayoutParams(adVideoViewParams);
        mAdVideoView.setAutoPlay(false);
        mAdVideoView.setPlayerType(BJPlayerView.PLAYER_TYPE_IJK_SURFACE_VIEW);
        mAdVideoView.setAspectRatio(mVideoView.getAspectRatio());
        // The ad presenter drives mAdVideoView and reports back through mAdPlayListener.
        mAdPlayerPresenter = new AdPlayerPresenter(mAdPlayListener, mAdVideoView);
        mAdVideoView.initPlayer();

        // Each controller layout can be replaced through a styled attribute and falls back to a
        // default layout.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BJPlayerView, 0 ,0);
        //设置布局
        mCenterView = inflater.inflate(ta.getResourceId(R.styleable.BJPlayerView_center_controller, R.layout.bjplayer_layout_center_controller),
                this, false);
        addView(mCenterView);
        mTopView = inflater.inflate(ta.getResourceId(R.styleable.BJPlayerView_top_controller, R.layout.bjplayer_layout_top_controller),
                this, false);
        addView(mTopView);
        mBottomView = inflater.inflate(ta.getResourceId(R.styleable.BJPlayerView_bottom_controller, R.layout.bjplayer_layout_bottom_controller),
                this, false);
        addView(mBottomView);

        int playerType = ta.getInt(R.styleable.BJPlayerView_bjplayer_type, PLAYER_TYPE_IJK_SURFACE_VIEW);

        ta.recycle();
        mVideoView.setPlayerType(playerType);
        // The presenter reports back to this view and starts in the formal slot.
        mPlayerPresenter = new PlayerPresenter(this, new PlayerModel(context));
        mPlayerPresenter.onChangeContentType(VIDEO_CONTENT_TYPE_FORMAL);

        mGestureDetector = new GestureDetector(context, new GestureListener());

        // Play positions are kept through the shared MemoryPlayHelper instance.
        memoryPlayHelper = MemoryPlayHelper.getInstance();
        memoryPlayHelper.initInternal(getContext(), false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (fixedHeight == null) {
            ViewGroup.LayoutParams params = getLayoutParams();
            fixedHeight = params.height;
        }
    }

    /**
     * 竖屏播放时, 设置视频的高度
     * @param fixedHeight 传null时表示使用wrap_content
     */
    public void setFixedVideoHeight(Integer fixedHeight) {
        // null is stored as WRAP_CONTENT, so after this call onAttachedToWindow no longer replaces
        // the height.
        if (fixedHeight == null) {
            this.fixedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            this.fixedHeight = fixedHeight;
        }
    }

    /**
     * 设置视频边界区域, 即有黑边时填充的颜色
     */
    public void setVideoEdgePaddingColor(int color) {
        mvideoBgColorView.setBackgroundColor(color);
    }

    /**
     * Scans the raw attributes by name; only aspect_ratio has an effect, parsed with
     * Integer.parseInt. Returns false when there are no attributes or no video view.
     */
    private boolean setCustomPlayerAttrs(AttributeSet attrs) {
        if (attrs == null || mVideoView == null) {
            return false;
        }
        final int N = attrs.getAttributeCount();
        String attrName, attrValue;
        for (int i = 0; i < N; i++) {
            attrName = attrs.getAttributeName(i);
            attrValue = attrs.getAttributeValue(i);
            if (attrName.equals("aspect_ratio")) {
                mVideoView.setAspectRatio(Integer.parseInt(attrValue));
            } else if (attrName.equals("auto_play")) {
            } else if (attrName.equals("player_type")) {
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IMediaPlayer iMediaPlayer = mVideoView.getMediaPlayer();
        if (iMediaPlayer != null) {
            if (mVideoView.getMediaPlayer().getPlayState() < 1) {
                //未prepared时, 屏蔽gesture事件
                return false;
            }
            if (mICenterView != null && mICenterView.isDialogShowing()) {
                return false;
            }
            if (isGestureEnable && mGestureDetector.onTouchEvent(event)) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    //手指滑动完毕, 如果手指还未滑动过, 则重置position
                    if (mProgressSlideNewPosition - getCurrentPosition() != 0 && mProgressSlideNewPosition >= 0) {
                        mHandler.sendSeekMessage(mProgressSlideNewPosition);
                    } else {
                        mProgressSlideNewPosition = -1;
                    }
                    mVolume = -1;
                    brightness = -1;
                    break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    //==================================================================================
    //
    // 广告控制
    //
    //==================================================================================

    private boolean controlAdStateIfNeed(int command) {
        if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_FORMAL
                || !isAdViewShowing || mAdVideoView.getMediaPlayer() == null) {
            return false;
        }

        //广告视图显示时, 命令都由广告处理
        int adPlayState = mAdVideoView.getMediaPlayer().getPlayState();
        Log.i(TAG, "controlAdStateIfNeed ad stat=" + adPlayState + ", command=" + command);
        try {
            if (adPlayState != 16) {
                if (command == PAUSE_COMMAND) {
                    mAdVideoView.pause();
                } else if (command == START_COMMAND) {
                    mAdVideoView.start();
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    //==================================================================================
    //
    // 切前后台控制
    //
    //==================================================================================

    /**
     * @param isInBackground true 表示应用切换到后台, false 表示需要切换到前台
     */
    public void setInBackground(boolean isInBackground) {
        this.isInBackground = isInBackground;
    }

    /**
     * Runs only after onPause or setInBackground(true). With a loaded item or a local file, the
     * presenter prepares the resume, then playback continues from mCurrentPlayPosition unless the
     * formal video was paused at onPause, in which case only the paused controls appear.
     */
    public void onResume() {
        if (!isInBackground) {
            return;
        }
        isInBackground = false;
        Log.i(TAG, "onResume");
        BJFileLog.i(BJPlayerView.class, TAG, "onResume");
        if (mPlayerPresenter.getVideoItem() != null && mPlayerPresenter.getVideoItem().videoId != mLastPlayVideoId) {
            //播放的是另一个视频时, 从头播放
            mCurrentPlayPosition = 0;
        }
        if (mPlayerPresenter.getVideoItem() != null || mPlayerPresenter.isPlayLocalVideo()) {
            ((PlayerPresenter)mPlayerPresenter).prepareResume();
            if (!isPausedFormalVideoOnPause) {
                //如果不在暂停状态, 则继续播放
                playVideo();
            } else {
                //否则, 显示暂停+进度UI
                showControllers(true);
            }
        }
        if (adImagePresenter != null) {
            // Resumes an image ad countdown paused in onPause.
            adImagePresenter.startCountDown();
        }
    }

    public void onPause() {
        if (isInBackground) {
            return;
        }
        unSubscribeTimer();
        isInBackground = true;
        Log.i(TAG, "onPause");
        BJFileLog.i(BJPlayerView.class, "BJPla\u00f8yerView", "onPause");
        try {
            // If reading the ad position throws, the ad restarts from 0.
            adPlayPosition = mAdPlayerPresenter.getAdPlayPosition();
        } catch (Exception e) {
            adPlayPosition = 0;
        }
        if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_FORMAL) {
            // Everything needed to resume is captured before the players stop; after completion
            // the saved position is 0 so the next resume starts over.
            isPausedFormalVideoOnPause = !isPlaying();
            checkedTailLoad = false;
            mLastPlayVideoId = mPlayerPresenter.getVideoItem() != null ? mPlayerPresenter.getVideoItem().videoId : 0;
            mCurrentPlayPosition = isCompleted ? 0 : mVideoView.getCurrentPosition();

        } else {
            mCurrentPlayPosition = 0;
        }
        if (adImagePresenter != null) {
            adImagePresenter.pauseCountDown();
        }
        // The record is written before stopAllVideoView so the position is read from the player
        // while it still has one.
        updatePlayRecord();
        stopAllVideoView();
    }

    /**
     * The stall timer and queued handler messages are removed first so nothing touches the views
     * after they are destroyed; then the receiver, both video views and the presenter are
     * released.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        BJFileLog.i(BJPlayerView.class, TAG, "onDestroy");
        unSubscribeTimer();
        mHandler.removeCallbacksAndMessages(null);
        unregisterNetReceiver();
        mVideoView.onDestroy();
        mAdVideoView.onDestroy();
        mPlayerPresenter.onDestroy();
        mCurrentPlayPosition = 0;
        if (getAdType() == AD_TYPE_IMAGE && adImagePresenter != null) {
            adImagePresenter.release();
        }
    }

    //==================================================================================
    //
    // 初始化
    //
    //==================================================================================

    @Deprecated
    public void initPartner(int origin) {
        // Delegates with partner 0 and ad ID 2.
        initPartner(0, 2, origin);
    }

    public void initPartner(long partnerId) {
        initPartner(partnerId, 2, ORIGIN_PLAY_BACK);
    }

    @Deprecated
    public void initPartner(long partnerId, int adId) {
        initPartner(partnerId, adId, ORIGIN_PLAY_BACK);
    }

    /**
     * A random UUID is created on first use and kept in private shared preferences, so later
     * launches send the same ID. Both presenters get the partner ID, and the main presenter also
     * gets a user agent string from getUAString.
     */
    public void initPartner(long partnerId, int adId, int origin) {
        SharedPreferences mTempSharedPreferences = getContext().getApplicationContext().getSharedPreferences("ixtavanCloud_video_player", Context.MODE_PRIVATE);
        String uuid = mTempSharedPreferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            mTempSharedPreferences.edit().putString("uuid", uuid).apply();
        }
        mPlayerPresenter.initPartner(partnerId, uuid, adId, origin);
        mAdPlayerPresenter.initPartner(partnerId);
        mPlayerPresenter.initUAString(getUAString(getContext()));
    }

    public void setUserInfo(String extraInfo) {
        mPlayerPresenter.setUserInfo(extraInfo);
    }

    public void setUserInfo(String extraInfo, int extraType) {
        mPlayerPresenter.setUserInfo(extraInfo, extraType);
    }

    /**
     * Pauses and stops both players, resets the position and, for absolute paths, takes the record
     * key from the file name. Example: /sdcard/v/lesson_12345.mp4 gives 12345, the text between
     * the last underscore and the last dot; a name missing either character or holding a
     * non-number gives 0.
     */
    public void setVideoPath(String filePath) {
        Log.i(TAG, "setVideoPath " + filePath);
        BJFileLog.i(BJPlayerView.class, TAG, "setVideoPath " + filePath);

        if (isPlaying()) {
            pauseVideo();
        }

        stopAllVideoView();

        mCurrentPlayPosition = 0;

        if (filePath.startsWith("/")) {
            //本地文件, 文件名中最后一个"_"与"."之间为视频ID
            try {
                String videoIdStr = filePath.substring(filePath.lastIndexOf("_") + 1, filePath.lastIndexOf("."));
                videoId = Long.parseLong(videoIdStr);
            } catch (Exception e) {
                videoId = 0;
                e.printStackTrace();
            }
        } else {
            videoId = 0;
        }
        mPlayerPresenter.initVideoUrl(filePath);
        // Clearing the retry flags here is why retryPlayLocalVideo writes them back after calling
        // this method.
        hasRetryLocalVideoAfterUnEncrypt = false;
        hasRetryLocalVideoWithEv1Suffix = false;
    }

    /**
     * Reloads the same path, which clears both flags, then restores the given flags so the next
     * onError knows which recovery was tried, and plays with mCurrentPlayPosition, which
     * setVideoPath has reset to 0.
     */
    private void retryPlayLocalVideo(boolean hasRetryLocalVideoAfterUnEncrypt,
                                     boolean hasRetryLocalVideoWithEv1Suffix) {
        setVideoPath(getVideoPath());
        this.hasRetryLocalVideoAfterUnEncrypt = hasRetryLocalVideoAfterUnEncrypt;
        this.hasRetryLocalVideoWithEv1Suffix = hasRetryLocalVideoWithEv1Suffix;
        playVideo(mCurrentPlayPosition);
    }

    public String getVideoPath() {
        return mPlayerPresenter.getSelectedVideoUrl();
    }

    public void setVideoId(long videoId, String videoToken) {
        setVideoId(0, videoId, videoToken, -1);
    }

    public void setVideoId(long videoId, String videoToken, int partnerDefinition) {
        setVideoId(0, videoId, videoToken, partnerDefinition);
    }

    public void setVideoId(long courseId, long videoId,
                @NonNull String videoToken) {
        setVideoId(courseId, videoId, videoToken, -1);
    }

    /**
     * 设置视频Id信息
     *
     * @param courseId       课程ID (单节课传0)
     * @param videoId        视频ID
     * @param videoToken     视频token
     * @param partnerDefinition partner设置的视频清晰度, 小于0时不指定
     */
    public synchronized void setVideoId(long courseId, long videoId,
                        @NonNull String videoToken, int partnerDefinition) {
        Log.i(TAG, "BJPlayerView setVideoId " + courseId + " " + videoId);
        BJFileLog.i(BJPlayerView.class, TAG, "BJPlayerView setVideoId " + courseId + " " + videoId);
        // Both players are stopped before the presenter loads the new video info.
        stopAllVideoView();

        if (partnerDefinition >= 0) {
            //partner先设置了清晰度, 则用partner设置的清晰度
            Log.i(TAG, "setPlayDefinition " + partnerDefinition);
            mPlayerPresenter.initVideoSerial(courseId, videoId, videoToken, partnerDefinition);
        } else {
            mPlayerPresenter.initVideoSerial(courseId, videoId, videoToken);
        }

        mCurrentPlayPosition = 0;
        // With the ONCE policy, switching to a course section clears the played set so head and
        // tail ads run again; with courseId 0 the set is kept.
        if (courseId > 0 && mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
            //只有一节课时, 无此行为
            mPlayedVideoContentTypes.clear();
        }
        // Applies the head/tail policy and resets ad, watermark and pause state for the new video.
        resetVideoContentTypeStatus();

        showControllers(true);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        // Passes the caller's last rate to the presenter so speed survives a change of video;
        // onPrepared later sets that rate on the player.
        mPlayerPresenter.onSetRate(lastSetVideoRate);
        this.videoId = videoId;
    }

    /**
     * Cancels the stall timer and stops both views; isAdPrepared is cleared because a head ad must
     * prepare again after this.
     */
    private void stopAllVideoView() {
        Log.i(TAG, "stopAllVideoView");
        BJFileLog.i(BJPlayerView.class, TAG, "stopAllVideoView");
        unSubscribeTimer();
        mVideoView.stopPlayback();
        isAdPrepared = null;
        mAdVideoView.stopPlayback();
    }

    public void loadSections(long courseId) {
        mPlayerPresenter.reloadSections(courseId);
        resetVideoContentTypeStatus();
    }

    /**
     * A null list goes to the presenter but leaves the played set and slot state unchanged.
     */
    public void setCustomSectionList(SectionItem[] sectionList) {
        mPlayerPresenter.setCustomSectionList(sectionList);
        if (sectionList != null) {
            if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
                //只有一节课时, 无此行为
                mPlayedVideoContentTypes.clear();
            }
            resetVideoContentTypeStatus();
        }
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        mOnPlayerViewListener = listener;
    }

    //===============================================================================
    //
    // 视图布局控制, show, hide
    //
    //===============================================================================

    public void setBottomPresenter(IPlayerBottomContact.BottomView bottomPresenter) {
        // Each setter binds the presenter to this view; calls elsewhere check the controller
        // presenters for null because none is set until a setter runs.
        mIBottomView = bottomPresenter;
        mIBottomView.onBind(this);
    }

    public void setTopPresenter(IPlayerTopContact.TopView topPresenter) {
        mITopView = topPresenter;
        mITopView.onBind(this);
    }

    public void setCenterPresenter(IPlayerCenterContact.CenterView centerPresenter) {
        mICenterView = centerPresenter;
        mICenterView.onBind(this);
    }

    /**
     * null arguments leave the current presenter in place.
     */
    public void setPresenter(IPlayerTopContact.TopView topPresenter,
                             IPlayerCenterContact.CenterView centerPresenter,
                             IPlayerBottomContact.BottomView bottomPresenter) {
        if (bottomPresenter != null) {
            mIBottomView = bottomPresenter;
            mIBottomView.onBind(this);
        }
        if (topPresenter != null) {
            mITopView = topPresenter;
            mITopView.onBind(this);
        }
        if (centerPresenter != null) {
            mICenterView = centerPresenter;
            mICenterView.onBind(this);
        }
    }

    public BJVideoView getVideoView() {
        return mVideoView;
    }

    public View getTopView() {
        return mTopView;
    }

    public IPlayerTopContact.TopView getTopViewPresenter() {
        return mITopView;
    }

    public View getBottomView() {
        return mBottomView;
    }

    public IPlayerBottomContact.BottomView getBottomViewPresenter() {
        return mIBottomView;
    }

    public View getCenterView() {
        return mCenterView;
    }

    public IPlayerCenterContact.CenterView getCenterViewPresenter() {
        return mICenterView;
    }

    //==============================================================================
    //
    // 点击监听
    //
    //=============================================================================

    public interface OnPlayerTapListener {
        void onSingleTapUp(MotionEvent event);
        void onDoubleTap(MotionEvent event);
    }

    public void setPlayerTapListener(OnPlayerTapListener playerTapListener) {
        this.playerTapListener = playerTapListener;
    }

    public boolean isGestureEnable() {
        return isGestureEnable;
    }

    /**
     * 设置播放tap(手势)事件是否可用, true 为可用, false为不可用
     */
    public void setGestureEnable(boolean gestureEnable) {
        isGestureEnable = gestureEnable;
    }

    //==============================================================================
    //
    // 播放进度记忆
    //
    //==============================================================================

    public MemoryPlayHelper getMemoryPlayHelper() {
        return memoryPlayHelper;
    }

    /**
     * 用于缓存历史记录
     */
    @Deprecated
    public void setMemoryPlayHelper(MemoryPlayHelper memoryPlayHelper) {
        this.memoryPlayHelper = memoryPlayHelper;
    }

    /**
     * Writes only when memory play is on, a record exists and the position is not 0, so a stopped
     * player does not overwrite a saved position with 0.
     */
    private void updatePlayRecord() {
        if (memoryPlayHelper != null && memoryPlayHelper.isEnable() && recordItem != null
                && mVideoView.getCurrentPosition() != 0) {
            recordItem.pos = mVideoView.getCurrentPosition();
            memoryPlayHelper.update(recordItem);
        }
    }

    public void setMemoryPlayEnable(boolean enable) {
        memoryPlayHelper.setEnable(enable);
    }

    //==============================================================================
    //
    // IMediaPlayer.OnBufferingUpdateListener
    //
    //==============================================================================

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The presenter gets the current position along with the buffered percent.
        mPlayerPresenter.onBufferingUpdate(getCurrentPosition(), percent);
        if (mIBottomView != null) {
            mIBottomView.onBufferingUpdate(percent);
        }
    }

    //==============================================================================
    //
    // IMediaPlayer.OnBufferingBlockListener, IMediaPlayer.OnCatonListener
    //
    //==============================================================================

    @Override
    public void onBufferingBlock(IMediaPlayer mp) {
        mPlayerPresenter.onBufferingBlock();
        Log.d(TAG, "BJPlayerView onBufferingBlock ");
    }

    @Override
    public boolean onCaton(IMediaPlayer mp, String s) {
        Log.d(TAG, "BJPlayerView onCaton ");
        mPlayerPresenter.onCaton(s);
        return false;
    }

    //=======================================================================================
    //
    // IMediaPlayer.OnCompletionListener
    //
    //=======================================================================================

    @Override
    public void onCompletion(IMediaPlayer mp) {
        //视频播放完毕
        Log.i(TAG, "BJPlayerView onCompletion ");
        BJFileLog.i(BJPlayerView.class, TAG, "onCompletion");
        // A loading dialog that is still up is dismissed.
        if (mICenterView != null && mICenterView.isDialogShowing() && mICenterView.getStatus() == CenterViewStatus.LOADING) {
            mICenterView.dismissLoading();
        }
        unSubscribeTimer();
        mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_FORMAL);
        adPlayPosition = 0;
        if (getAdType() == AD_TYPE_IMAGE && hasTailAdImage(getVideoItem()) && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_TAIL)) {
            isTailPrepared = true;
        }

        if (isTailPrepared != null) {
            tryToPlayTail();
        } else {
            mCurrentPlayPosition = 0;
            isFormalVideoPrepared = false;
            if (mIBottomView != null) {
                mIBottomView.setCurrentPosition(0);
                mIBottomView.setIsPlaying(false);
            }
            mPlayerPresenter.onCompletion();

            //ijk播放器出错后不回调播放完成
            if (mVideoView.getPlayerType() == PLAYER_TYPE_IJK_SURFACE_VIEW || mVideoView.getPlayerType() == PLAYER_TYPE_IJK_TEXTURE_VIEW) {
                if (shouldCallIJKOnComplete) {
                    mOnPlayerViewListener.onPlayCompleted(this, mPlayerPresenter.getVideoItem(), mPlayerPresenter.nextSection());
                }
            } else {
                mOnPlayerViewListener.onPlayCompleted(this, mPlayerPresenter.getVideoItem(), mPlayerPresenter.nextSection());
            }
            isCompleted = true;
        }
    }

    //=======================================================================================
    //
    // IMediaPlayer.OnErrorListener
    //
    //=======================================================================================

    @Override
    public boolean onError(IMediaPlayer mp, int w, int e) {
        Log.i(TAG, "BJPlayerView onError w=" + w + ",e=" + e);
        BJFileLog.e(BJPlayerView.class, TAG, "onError w=" + w + ",e=" + e);
        unSubscribeTimer();
        mPlayerPresenter.onError(w, e);

        switch (mVideoView.getPlayerType()) {
            case 0: {
                if ((w == 3 || w == 16 || w == 17) && mPlayerPresenter.switchCDN()) {
                    String lastCdnUrl = mPlayerPresenter.getSelectedVideoUrl();
                    if (lastCdnUrl != null) {
                        mVideoView.setVideoPath(lastCdnUrl);
                        playVideo();
                        return false;
                    }
                }
                break;
            }
            case PLAYER_TYPE_IJK_SURFACE_VIEW:
            case PLAYER_TYPE_IJK_TEXTURE_VIEW:
                // Cleared before any retry so onCompletion does not report onPlayCompleted until
                // the next onPrepared.
                shouldCallIJKOnComplete = false;
                if ((w == -10000 || w == 1 || w == 100 || w == 200 || w == -1004 || w == -1007 || w == -1010 || w == -110 ) && mPlayerPresenter.switchCDN()) {
                    //切换CDN重试
                    String lastCdnUrl = mPlayerPresenter.getSelectedVideoUrl();
                    if (lastCdnUrl != null) {
                        mVideoView.setVideoPath(lastCdnUrl);
                        playVideo();
                        return true;
                    }
                }
                break;
            case 1: {
                if ((w == 1 || w == 100 || w == 200 || w == -1004 || w == -1007 || w == -1010 || w == -110 ) && mPlayerPresenter.switchCDN()) {
                    String lastCdnUrl = mPlayerPresenter.getSelectedVideoUrl();
                    if (lastCdnUrl != null) {
                        mVideoView.setVideoPath(lastCdnUrl);
                        playVideo();
                        return false;
                    }
                }
                break;
            }
        }

        if (mIBottomView != null) {
            mIBottomView.setIsPlaying(false);
        }
        if (w == -10000) {
            // Runs while one recovery is left: first the file goes through simpleUnEncryptFile and
            // plays again; on a second failure it goes through simpleUnEncryptFile again and is
            // renamed with an .ev1 extension by tryPlayEv1Video.
            if (isPlayLocalVideo()
                    && isWithoutSuffix(getVideoPath())
                    && (!hasRetryLocalVideoWithEv1Suffix || !hasRetryLocalVideoAfterUnEncrypt)) {
                Log.i(TAG, "BJPlayerView retry invoke");
                BJFileLog.e(BJPlayerView.class, TAG, "retry invoke");
                if(!hasRetryLocalVideoAfterUnEncrypt) {
                    Utils.simpleUnEncryptFile(getVideoPath());
                    retryPlayLocalVideo(true, hasRetryLocalVideoWithEv1Suffix);
                    Log.i(TAG, "BJPlayerView retry unEncrypt invoke");
                    BJFileLog.e(BJPlayerView.class, TAG, "BJPlayerView retry unEncrypt invoke");
                } else if(!hasRetryLocalVideoWithEv1Suffix){
                    Utils.simpleUnEncryptFile(getVideoPath());
                    tryPlayEv1Video(getVideoPath());
                    Log.i(TAG, "BJPlayerView retry ev1 invoke");
                    BJFileLog.e(BJPlayerView.class, TAG, "BJPlayerView retry ev1 invoke");
                }
            } else {
                if (mICenterView != null) {
                    mICenterView.showError(500, e);
                }
                showControllers(true);
                mOnPlayerViewListener.onError(this, 500);
            }
        }
        mPlayerPresenter.resetCdnIndex();
        // An ad that errors is finished with isPrepareError true, which puts the video view back
        // for the formal video.
        if (isPlayingAd) {
            mAdPlayListener.onAdPlayFinish(mCurrentVideoContentType, true);
        }
        return false;
    }

    //==============================================================================
    //
    // IMediaPlayer.OnPreparedListener
    //
    //==============================================================================

    @Override
    public void onPrepared(IMediaPlayer mp) {
        shouldCallIJKOnComplete = true;
        Log.i(TAG, "onPrepared");
        BJFileLog.i(BJPlayerView.class, TAG, "onPrepared");
        if (mVideoView.getMediaPlayer() == null) {
            return;
        }
        try {
            int state = mVideoView.getMediaPlayer().getPlayState();
            if (state == 0) {
                return;
            } else if (state == 1) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // beforePlayTs and beforePlayRXBytes come from playVideo. Example: 512 KB received in 2 s
        // logs 256.00KB/s; the try block keeps a formatting problem from breaking prepare.
        double sec = (System.currentTimeMillis() - beforePlayTs)/1000.0;  //秒
        double rxData = (getTotalRxBytes() - beforePlayRXBytes)*1.0/1024; //KB
        try {
            String msg = String.format("Prepared data=%.2fKB, timeSeconds=%.2fs, net speed %.2fKB/s",rxData, sec, rxData/sec);
            Log.i(TAG, msg);
            BJFileLog.i(BJPlayerView.class, TAG, msg);
        } catch (Exception e) {
            Log.e(TAG, "print prepared speed log error");
            BJFileLog.e(BJPlayerView.class, TAG, "print prepared speed fileLogger error");
        }

        //重新设置倍速
        resetVideoRate();

        // The presenter's rate is set on the newly prepared player, so a rate chosen during
        // loading takes effect.
        isFormalVideoPrepared = true;
        mPlayerPresenter.onPrepared();
        mPlayerPresenter.onUpdateDuration((int) mp.getDuration());
        if (mIBottomView != null) {
            mIBottomView.setDuration((int) mp.getDuration());
        }
        mOnPlayerViewListener.onVideoPrepared(this);
        // Loading stays while an ad plays or a resume seek is pending; onSeekComplete and
        // onUpdatePlayPosition dismiss it later.
        if (mICenterView != null
                && !isPlayingAd
                && !isSeeking) {
            mICenterView.dismissLoading();
        }
        if (isPlayingAd && getAdType() == AD_TYPE_IMAGE) {
            mICenterView.dismissLoading();
        }

        videoDuration = (int) mp.getDuration();

        // Each prepare adds a record at position 0 with the duration; ticks and pauses fill in the
        // position.
        if (memoryPlayHelper.isEnable()) {
            recordItem = new PlayRecord(videoId, 0, (int) mp.getDuration());
            memoryPlayHelper.add(recordItem);
        }
    }

    //================================================================================
    //
    // IMediaPlayer.OnSeekCompleteListener
    //
    //================================================================================

    @Override
    public void onSeekComplete(final IMediaPlayer mp) {
        isSeekComplement = true;
        isSeeking = false;
        int netType = NetUtils.getNetworkType(getContext());
        Log.i(TAG, "BJPlayerView onSeekComplete netType=" + netType);
        final boolean isPlayLocalVideo = mPlayerPresenter.isPlayLocalVideo();
        if (!isPlayLocalVideo && isEnableNetWatcher
                && (netType == 2
                || netType >= 4 && netType <= 6)) {
            pauseVideo();
            if (mICenterView != null) {
                mICenterView.showWarning(getContext().getString(R.string.bjplayer_play_no_wifi));
            }
            showControllers(true);
        } else if (!isPlayLocalVideo && netType <= 1) {
            pause();
            if (mICenterView != null) {
                mICenterView.showError(-1, getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
            onError(mVideoView.getMediaPlayer(), -1, 0);
        } else {
            if (!mVideoView.isPlaying()
                    && mIBottomView != null) {
                int duration = mVideoView.getCurrentPosition();
                if (duration > 0) {
                    mIBottomView.setCurrentPosition(duration);
                }
            }

            if (!mVideoView.isPlaying()
                    && mICenterView != null) {
                // Dismissal is scheduled after 600 ms when not playing, because
                // onUpdatePlayPosition returns early while paused and would never dismiss it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mICenterView.dismissLoading();
                    }
                }, 600);
            }
            mOnPlayerViewListener.onSeekComplete(this, getCurrentPosition());
        }
        updatePlayRecord();
    }

    //================================================================================
    //
    // IMediaPlayer.OnUpdatePlayPositionListener
    //
    //================================================================================

    @Override
    public void onUpdatePlayPosition(IMediaPlayer mp, long l) {
        if (!isPlaying()) {
            return;
        }
        int pos = (int) (l/1000);
        if (pos == lastUpdatePosition) {
            //避免ui多次重绘
        } else {
            Log.i(TAG, "onUpdatePlayPosition " + l);
            lastUpdatePosition = pos;
            mCurrentPlayPosition = pos;
            // IJK players count as playing without asking the player.
            boolean isPlaying = (mp instanceof IJKMediaPlayer) || mp.isPlaying();
            if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_FORMAL
                    || !isPlaying) {
                //非正片视频不处理
                Log.w(TAG, "not play formal video, but found onUpdatePlayPosition " + l);
                return;
            }

            // The tail ad is requested on the first formal tick with video ads; checkedTailLoad
            // keeps it to one request.
            if (!checkedTailLoad && l >= 0 && getAdType() == AD_TYPE_VIDEO) {
                Log.i(TAG, "onUpdatePlayPosition prepareTailVideo");
                prepareTailVideo();
            }
            mPlayerPresenter.onUpdatePlayPosition(mCurrentPlayPosition);

            //重置计时器, pos改动时, 重新计算计时
            unSubscribeTimer();
            //绑定计时器, 当pos未改动超过3秒, 触发卡顿回调
            if (!isSeekComplement) {
                observableOfTimer = Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new CatonSubscriber() {
                    @Override
                    public void call(Object aLong) {
                        onCatonTimeout((Long) aLong);
                    }

                    public void onCatonTimeout(Long aLong) {
                        mPlayerPresenter.onIjkCaton();
                        Log.i(TAG, "caton");
                        if (isPlaying() && mICenterView != null) {
                            mICenterView.showLoading(getContext().getString(R.string.video_data_loading));
                            isCaton = true;
                        }

                        mOnPlayerViewListener.onCaton(BJPlayerView.this);
                    }
                });
            }

            if (mIBottomView != null) {
                mIBottomView.setCurrentPosition(mCurrentPlayPosition);
            }

            mOnPlayerViewListener.onUpdatePosition(this, mCurrentPlayPosition);

            // Example: with a save interval of 10, the record is written at 10, 20 and 30 and not
            // at 0.
            if (memoryPlayHelper.isEnable() && recordItem != null && pos != 0 && pos % memoryPlayHelper.getSaveInterval() == 0) {
                recordItem.pos = pos;
                memoryPlayHelper.update(recordItem);
            }
        }

        if (isSeekComplement) {
            //只有在seekComplement设置true之后, 才有可能去置为false
            if (l != (seekPosition * 1000)) {
                //当前位置与seek的位置不等时, 认为seek已完成
                if (mICenterView != null) {
                    mICenterView.dismissLoading();
                }
                isSeekComplement = false;
            }
        }

        // A loading shown by the stall timer, or any center status other than LOADING and NONE, is
        // cleared once ticks move; isCaton resets on every tick.
        if (mICenterView != null && (isCaton
                || (mICenterView.getStatus() != CenterViewStatus.LOADING && mICenterView.getStatus() != CenterViewStatus.NONE))) {
            mICenterView.dismissLoading();
        }
        isCaton = false;
    }
    /**
     * Starts at 0, so ticks below 1000 give 0 and are skipped until the quotient changes.
     */
    private int lastUpdatePosition = 0;
    private Subscription observableOfTimer; //onUpdatePosition计时, 超过3秒未更新位置, 触发卡顿回调
    /**
     * Unsubscribes a live stall timer and drops the reference; pause, error, completion, stop and
     * destroy call it.
     */
    private void unSubscribeTimer() {
        if (observableOfTimer != null && !observableOfTimer.isUnsubscribed()) {
            observableOfTimer.unsubscribe();
        }
        observableOfTimer = null;
    }
    /**
     * Set when the stall timer shows loading so the next tick dismisses it.
     */
    private boolean isCaton;

    //==================================================================================
    //
    // IMediaPlayer.OnWillPlayListener
    //
    //==================================================================================

    @Override
    public void onWillPlay(IMediaPlayer mp) {
        Log.i(TAG, "BJPlayerView onWillPlay");
        BJFileLog.i(BJPlayerView.class, TAG, "onWillPlay");
        if (isInBackground || hasCalledPause) {
            Log.i(TAG, "BJPlayerView onWillPlay isPauseWhenPlayerNotReady=" + hasCalledPause);
            mVideoView.pause();
            mIBottomView.setIsPlaying(false);
            showControllers(true);
        } else {
            mIBottomView.setIsPlaying(true);
            showControllers(false);
            mPlayerPresenter.onPlay(NetUtils.getNetworkType(getContext()), mCurrentPlayPosition);
        }
    }

    private void resetVideoRate() {
        mVideoView.setVideoRate(mPlayerPresenter.getVideoRate());
    }

    //==================================================================================
    //
    // IMediaPlayer.OnInfoListener
    //
    //=================================================================================

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 701:
                //开始缓冲
                mPlayerPresenter.ijkBufferStart();
                break;
            case 702:
                //缓冲结束
                mPlayerPresenter.ijkBufferEnd();
                break;
        }
        return false;
    }

    //==================================================================================
    //
    // IMediaPlayer.OnVideoSizeChangedListener
    //
    //==================================================================================
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int px, int py) {

    }

    //=====================================================================================
    //
    // 点击事件
    //
    //=====================================================================================

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean isFirstScroll;
        private boolean isHorizontalScroll;
        private boolean isVolumeGesture;

        @Override
        public boolean onDown(MotionEvent e) {
            isFirstScroll = true;
            // Returning true from onDown lets GestureDetector deliver the later scroll and tap
            // events of the touch.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (playerTapListener != null) {
                playerTapListener.onDoubleTap(e);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isPlayingAd) {
                //播放广告时, 屏蔽点击
                return true;
            }
            if (mControllIsShowing) {
                hideControllers(true);
            } else {
                showControllers(true);
            }
            if (playerTapListener != null) {
                playerTapListener.onSingleTapUp(e);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // newX and newY are offsets from the touch start, not the step since the last event;
            // newY is positive for upward drags, and the seek call below negates newX so rightward
            // drags are positive.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float newY = e1.getY() - e2.getY();
            float newX = mOldX - e2.getX();
            if (isFirstScroll) {
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                isVolumeGesture = mOldX > mVideoView.getWidth() * 0.5f;
                if (enableVolumeCtrl && !enableBrightnessCtrl) {
                    isVolumeGesture = true;
                } else if (!enableVolumeCtrl && enableBrightnessCtrl) {
                    isVolumeGesture = false;
                }
                isFirstScroll = false;
            }
            if (isHorizontalScroll) {
                if (!isPlayingAd && !isAdViewShowing  && enableSeekCtrl) {
                    // Example: dragging 270 px right on a 1080 px wide view passes 0.25.
                    onProgressSlide(-newX / mVideoView.getWidth());
                }
            } else {
                if (mICenterView != null) {
                    mICenterView.onHide();
                }
                // Example: dragging up 200 px on an 800 px tall view passes 0.25.
                float f = newY / mVideoView.getHeight();
                if (isVolumeGesture) {
                    if (enableVolumeCtrl) {
                        onVolumeSlide(f);
                    }
                } else {
                    if (enableBrightnessCtrl) {
                        onBrightnessSlide(f);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive; messages arriving after it is
     * collected are dropped.
     */
    private static class PlayerHandler extends Handler {
        private WeakReference<BJPlayerView> viewRef;

        private PlayerHandler(BJPlayerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * The position is cast to int to fit arg1.
         */
        protected void sendSeekMessage(long seekPosition) {
            Message m = obtainMessage();
            m.what = PAUSE_COMMAND;
            m.arg1 = (int) seekPosition;
            sendMessage(m);
        }

        /**
         * Removes a pending hide first, so the controls hide 5 s after the latest call.
         */
        protected void delayHideControllers() {
            removeMessages(START_COMMAND);
            sendEmptyMessageDelayed(START_COMMAND, 5000);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null)
                return;
            switch (msg.what) {
                case PAUSE_COMMAND: {
                    if (msg.arg1 >= 0) {
                        viewRef.get().seekVideo(msg.arg1);
                    }
                    viewRef.get().mProgressSlideNewPosition = -1;
                    break;
                }
                case START_COMMAND: {
                    viewRef.get().mControllIsShowing = false;
                    viewRef.get().hideControllers(true);
                    break;
                }
            }
        }
    }

    /**
     * Unless forced, the center presenter can keep the controls by returning true from
     * onBackTouch; onBackTouch is evaluated before force, so it runs even on forced hides.
     */
    private void hideControllers(boolean force) {
        if (mICenterView != null && mICenterView.onBackTouch() && !force) {
            return;
        }
        mTopView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        if (mICenterView != null) {
            mICenterView.onHide();
        }
        mControllIsShowing = false;
        mHandler.removeMessages(START_COMMAND);
    }

    /**
     * Does nothing while an ad plays. hidePause true keeps the controls up with no timer, used
     * when paused or on errors; false schedules the 5 s auto-hide.
     */
    private void showControllers(boolean hidePause) {
        if (isPlayingAd) {
            return;
        }
        mTopView.setVisibility(VISIBLE);
        mBottomView.setVisibility(VISIBLE);
        if (mICenterView != null) {
            mICenterView.onShow();
        }
        mControllIsShowing = true;
        mHandler.removeMessages(START_COMMAND);
        if (!hidePause) {
            // 延时自动隐藏操作View
            mHandler.delayHideControllers();
        }
    }

    //===============================================================================
    //
    // 手势控制
    //
    //===============================================================================

    private void onProgressSlide(float percent) {
        long position = getCurrentPosition();
        long duration = getDuration() + 1;
        // Near the end the limit shrinks in both directions: position 290 of duration 300 gives a
        // limit of 11.
        long deltaMax = Math.min(100, duration - position);
        long delta = (long) (deltaMax * percent);

        long newPosition = delta + position;
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }
        int showDelta = (int) delta;

        mProgressSlideNewPosition = newPosition;
        if (showDelta != 0 && mICenterView != null) {
            mICenterView.showProgressSlide(showDelta);
        }
    }

    /**
     * The window brightness at the first drag event is the base, and a value of 0 or below, such
     * as the negative system default, starts from 0.5. Base plus fraction is clamped to 0.01 to 1;
     * e.g. 0.5 and 0.25 give 0.75, shown as 75. The context must be an Activity.
     */
    private void onBrightnessSlide(float percent) {
        if (brightness < 0) {
            brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        if (mICenterView != null) {
            mICenterView.showBrightnessSlide((int)(lpa.screenBrightness * 100));
        }
        ((Activity) getContext()).getWindow().setAttributes(lpa);
    }

    private AudioManager mAudioManager;

    /**
     * Adds the fraction times the maximum to the volume read at drag start, clamped to 0 to max.
     * Example: max 15, start 5 and a fraction of 0.4 give 5 + 6 = 11.
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            //获取当前系统声音
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }
        hideControllers(true);

        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        if (mICenterView != null) {
            mICenterView.showVolumeSlide(index, mMaxVolume);
        }
    }

    /**
     * 异步预加载片尾广告视频
     */
    private void prepareTailVideo() {
        // Set before the async work so further ticks do not start a second load.
        checkedTailLoad = true;
        AsyncRunner.execute(new AsyncRunner.AsyncCallback() {

            @Override
            public void loadTailVideo() {
                VideoItem videoItem = mPlayerPresenter.getVideoItem();
                // When TAIL already played or endVideo is blank nothing loads and isTailPrepared
                // stays null, so completion skips the tail; false marks a pending tail for
                // onAdPrepared to turn true.
                if (videoItem != null && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_TAIL)) {
                    if ( videoItem.endVideo != null && videoItem.endVideo.trim().length() > 0) {
                        isTailPrepared = false;
                        Log.i(TAG, "loadTailVideo tail video");
                        BJFileLog.i(BJPlayerView.class, TAG, "loadTailVideo tail video");
                        String url = mPlayerPresenter.getVideoItem().endVideo;
                        mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
                        // The ad is only loaded here with the saved ad position;
                        // waitForTailPrepared starts it after the formal video completes.
                        mAdPlayerPresenter.loadAd(url, false, getContext(), VIDEO_CONTENT_TYPE_TAIL, adPlayPosition);
                    }
                }
            }
        });
    }

    /**
     * The content type is set to TAIL first so ad callbacks are handled as tail. The check then
     * runs on the handler after 500 ms and again every 200 ms up to 10 times, at most 2.5 s,
     * waiting for the tail to prepare. If it is still not ready, the tail is finished as if it had
     * played.
     */
    private void tryToPlayTail() {
        Log.i(TAG, "BJPlayerView tryToPlayTail");
        BJFileLog.i(BJPlayerView.class, TAG, "tryToPlayTail");
        mCurrentVideoContentType = VIDEO_CONTENT_TYPE_TAIL;
        waitForTailPrepared(500, 0);
    }

    /**
     * Each check stops if the slot is no longer TAIL, e.g. after a new video was set. Checks fall
     * at 0.5 s, 0.7 s and so on up to 2.5 s; a tail that prepares at 1.2 s starts at the 1.3 s
     * check.
     */
    private void waitForTailPrepared(long delay, final int waitCount) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentVideoContentType != VIDEO_CONTENT_TYPE_TAIL) {
                    return;
                }
                Boolean tailPrepared = isTailPrepared;
                if (tailPrepared != null && !tailPrepared && waitCount < 10) {
                    //等待片尾广告prepared
                    waitForTailPrepared(200, waitCount + 1);
                } else if (tailPrepared != null && tailPrepared) {
                    Log.i(TAG, "BJPlayerView tryToPlayTail can play tail");
                    BJFileLog.i(BJPlayerView.class, TAG, "tryToPlayTail can play tail");
                    isPlayingAd = true;
                    switchToAdView();
                    mAdVideoView.start();
                    hideControllers(true);
                } else {
                    Log.i(TAG, "BJPlayerView tryToPlayTail finish tail");
                    BJFileLog.i(BJPlayerView.class, TAG, "tryToPlayTail finish tail");
                    // Reached when the tail is still not ready after the last check;
                    // onAdPlayFinish marks TAIL played and reenters onCompletion.
                    mAdPlayListener.onAdPlayFinish(VIDEO_CONTENT_TYPE_TAIL, false);
                }
            }
        }, delay);
    }

    private void sleep(long sec) {
        try {
            Thread.sleep(sec);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The watermark is hidden even on repeated calls. On the first call while no ad view shows, a
     * new mask and AdImagePresenter are built for the current slot; video ads put the ad video at
     * index 1 and the mask at 3, image ads put the mask at 1, and the main video view is removed
     * last.
     */
    private void switchToAdView() {
        if (ivWatermark != null && ivWatermark.getVisibility() == View.VISIBLE) {
            ivWatermark.setVisibility(GONE);
        }
        if (isAdViewShowing) {
            return;
        }
        adMaskViewLayout = new AdMaskViewLayout(getContext());
        adMaskViewLayout.setOnAdImageLoadListener(adImageListener);
        adImagePresenter = new AdImagePresenter(getContext(), adMaskViewLayout, getVideoItem());
        adImagePresenter.setVideoContentType(mCurrentVideoContentType);
        adImagePresenter.setAdType(getAdType());
        adMaskViewLayout.setAdImagePresenter(adImagePresenter);
        adMaskViewLayout.initView();
        if (getAdType() == AD_TYPE_VIDEO) {
            addView(mAdVideoView, 1);
            addView(adMaskViewLayout, 3);
        } else if (getAdType() == AD_TYPE_IMAGE) {
            addView(adMaskViewLayout, 1);
        }
        removeView(mVideoView);
        isAdViewShowing = true;
    }

    /**
     * Reverses switchToAdView with the video view back at index 1. The final check also restores
     * the video view when it is missing without isAdViewShowing set, as after resetAdImageStatus
     * cleared that flag.
     */
    private void switchToVideoView() {
        if (ivWatermark != null && ivWatermark.getVisibility() != View.VISIBLE) {
            ivWatermark.setVisibility(VISIBLE);
        }
        if (isAdViewShowing) {
            addView(mVideoView, 1);
            if (getAdType() == AD_TYPE_VIDEO) {
                removeView(mAdVideoView);
                removeView(adMaskViewLayout);
            } else if (getAdType() == AD_TYPE_IMAGE) {
                removeView(adMaskViewLayout);
            }
            isAdViewShowing = false;
        }
        if (!isVideoViewInLayout()) {
            addView(mVideoView, 1);
        }
    }

    private boolean isVideoViewInLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == mVideoView) {
                return true;
            }
        }
        return false;
    }

    //===============================================================================
    //
    // 见 {@link IPlayerViewContact.IPlayer}
    //
    //===============================================================================

    public void playVideo(boolean isCheckWifi) {
        beforePlayRXBytes = getTotalRxBytes();
        beforePlayTs = System.currentTimeMillis();
        isSeeking = false;
        // Clearing hasCalledPause lets start run again; setVideoDefinition restores the old value
        // after calling playVideo.
        hasCalledPause = false;
        Log.i(TAG, "BJPlayerView playVideo");
        BJFileLog.start();
        BJFileLog.i(BJPlayerView.class, TAG, "playVideo");
        int netType = NetUtils.getNetworkType(getContext());
        final boolean isPlayLocalVideo = mPlayerPresenter.isPlayLocalVideo();

        // Online paths set through setVideoPath leave videoId 0, so the loaded item's ID becomes
        // the record key.
        if (videoId == 0 && mPlayerPresenter.getVideoItem() != null) {
            videoId = mPlayerPresenter.getVideoItem().videoId;
        }

        Log.i(TAG, "playVideo netType=" + netType + ", specificNetType=" + NetUtils.getSpecificNet(getContext()));

        if (mCurrentPlayPosition == 0 && memoryPlayHelper.isEnable()) {
            PlayRecord playRecord = memoryPlayHelper.get(new PlayRecord(videoId, 0, 0));
            if (playRecord != null && playRecord.pos > 0) {
                Log.i(TAG, "BJPlayerView playVideo memoryPlay mCurrentPlayPosition=" + playRecord.pos);
                mCurrentPlayPosition = playRecord.pos;
                if (mIBottomView != null) {
                    mIBottomView.setCurrentPosition(mCurrentPlayPosition);
                }
            }
        }

        if (isCheckWifi && !isPlayLocalVideo && isEnableNetWatcher
                && (netType == 2 || netType >= 4 && netType <= 6)) {
            if (mICenterView != null) {
                mICenterView.showWarning(getContext().getString(R.string.bjplayer_play_no_wifi));
            }
            mOnPlayerViewListener.onError(this, -2);

        } else if (isPlayLocalVideo || netType > 1) {
            mPlayerPresenter.playVideo();
            showControllers(false);
            mOnPlayerViewListener.onPlay(this);
            if (isShowLoadingWhenPause && mICenterView != null) {
                mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                isShowLoadingWhenPause = false;
            }
            // A nonzero start marks a resume seek, so onPrepared keeps the loading indicator until
            // seeking ends.
            if (mCurrentPlayPosition > 0) {
                seekPosition = mCurrentPlayPosition;
                isSeeking = true;
            }
        } else {
            //当前无网络
            if (mICenterView != null) {
                mICenterView.showError(-1, getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
            mOnPlayerViewListener.onError(this, -1);
        }
    }

    @Override
    public synchronized void playVideo() {
        playVideo(true);
    }

    @Override
    public synchronized void playVideo(int pos) {
        mCurrentPlayPosition = pos < 0 ? 0 : pos;
        playVideo(true);
    }

    @Override
    public void pauseVideo() {
        pause();
        updatePlayRecord();
    }

    /**
     * Only toggles full screen and requests the orientation; the layout follows in
     * onConfigurationChanged.
     */
    @Override
    public void switchOrientation() {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        int orientation;
        if (mVideoOrientation == VIDEO_ORIENTATION_PORTRAIT) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        ((Activity) getContext()).setRequestedOrientation(orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isForbidConfiguration()) {
            return;
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
                    return;
                } else {
                    mVideoOrientation = VIDEO_ORIENTATION_LANDSCAPE;
                }
                break;
            }
            default: {
                if (mVideoOrientation == VIDEO_ORIENTATION_PORTRAIT) {
                    return;
                } else {
                    mVideoOrientation = VIDEO_ORIENTATION_PORTRAIT;
                }
            }
        }
        doOnConfigurationChanged();
        if (mIBottomView != null) {
            mIBottomView.setOrientation(mVideoOrientation);
        }
        if (mITopView != null) {
            mITopView.setOrientation(mVideoOrientation);
        }
        if (mICenterView != null) {
            mICenterView.setOrientation(mVideoOrientation);
        }
        if (ivWatermark != null) {
            removeView(ivWatermark);
        }
        if (needShowWaterMark()) {
            showWaterMark(getVideoItem().waterMark);
        }
    }

    /**
     * Landscape fills the parent both ways; portrait fills the width and restores fixedHeight,
     * which is WRAP_CONTENT after setFixedVideoHeight(null).
     */
    private void doOnConfigurationChanged() {
        if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
            mVideoView.getMeasureHelper().setFullScreen(true);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        } else {
            mVideoView.getMeasureHelper().setFullScreen(false);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = fixedHeight;
            setLayoutParams(params);
        }
    }

    /**
     * Target of the latest seek or resume; onUpdatePlayPosition compares ticks with seekPosition *
     * 1000 to decide the seek has landed.
     */
    private int seekPosition;

    @Override
    public void seekVideo(final int position) {
        if (System.currentTimeMillis() - lastSeekTimestamp <= 500) {
            //500ms内不重复seek
            return;
        }
        lastSeekTimestamp = System.currentTimeMillis();
        if (mVideoView.getMediaPlayer() == null) {
            return;
        }
        if (isAdViewShowing) {
            //播放广告时不容许seek
            return;
        }
        if (!mVideoView.isPlaying() && isPausedFormalVideoOnPause) {
            return;
        }
        Log.i(TAG, "BJPlayerView seekVideo " + position);
        BJFileLog.i(BJPlayerView.class, TAG, "seekVideo " + position);

        mPlayerPresenter.onSeekTo(position, mVideoView.getCurrentPosition());
        mVideoView.seekTo(position);
        if (mICenterView != null) {
            mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
        }
        seekPosition = position;
    }

    @Override
    public boolean hasNext() {
        return mPlayerPresenter.nextSection() != null;
    }

    @Override
    public boolean isPlaying() {
        return isPlayingOrPreparing(mVideoView)
                || isPlayingOrPreparing(mAdVideoView);
    }

    private boolean isPlayingOrPreparing(BJVideoView bjVideoView) {
        return bjVideoView.getMediaPlayer() != null
                && (bjVideoView.getMediaPlayer().getPlayState() == 1
                || bjVideoView.getMediaPlayer().getPlayState() == 2
                || bjVideoView.getMediaPlayer().getPlayState() == 8);
    }

    @Override
    public int getOrientation() {
        return mVideoOrientation;
    }

    /**
     * Registers or removes the network receiver per the watcher flag, calls onError(null, 3, 2)
     * for an empty URL and adds the watermark once per video. Head branch: HEAD unplayed and a
     * head ad present starts the ad and loads the formal video with auto play off. Tail branch:
     * after FORMAL played with the tail slot current, loads the tail video ad. Otherwise loads and
     * plays the formal video.
     */
    @Override
    public void prepareAsync() {
        if (!isEnableNetWatcher) {
            unregisterNetReceiver();
        } else {
            registerNetReceiver();
        }
        String videoUrl = mPlayerPresenter.getSelectedVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e(TAG, "prepareAsync found empty url");
            BJFileLog.i(BJPlayerView.class, TAG, "prepareAsync found empty url");
            onError(null, 3, 2);
            return;
        }
        final VideoItem curItem = mPlayerPresenter.getVideoItem();
        if (!isWaterMarkInited && needShowWaterMark())
        {
            showWaterMark(curItem.waterMark);
        }
        if (curItem != null && !mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_HEAD)
                && ((getAdType() == AD_TYPE_VIDEO && hasStartVideo(curItem)) /*广告存在*/
                    || (getAdType() == AD_TYPE_IMAGE && hasFrontAdImage(curItem)))) {
            if (getAdType() == AD_TYPE_VIDEO && hasStartVideo(curItem)) {
                Log.i(TAG, "prepareAsync:set startStartVideo");
                BJFileLog.i(BJPlayerView.class, TAG, "prepareAsync:set startStartVideo");
                // When the ad player is already playing the ad is left as is, but the formal video
                // below is still loaded.
                if (mAdVideoView != null && !mAdVideoView.isPlaying()) {
                    mCurrentVideoContentType = VIDEO_CONTENT_TYPE_HEAD;
                    isPlayingAd = true;
                    switchToAdView();
                    mAdVideoView.setPlayerType(HEAD_PLAYER_TYPE);
                    mAdPlayerPresenter.loadAd(mPlayerPresenter.getVideoItem().startVideo,
                            true, getContext(), VIDEO_CONTENT_TYPE_HEAD, adPlayPosition);
                    // Loading shows until the head ad reports prepared.
                    if (mICenterView != null
                            && !(isAdPrepared != null && isAdPrepared)) {
                        mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
                    }
                    hideControllers(true);
                } else {
                    Log.i(TAG, "prepareAsync:set startVideo but ad is playing");
                }
            } else if (getAdType() == AD_TYPE_IMAGE && hasFrontAdImage(curItem)) {
                mCurrentVideoContentType = VIDEO_CONTENT_TYPE_HEAD;
                switchToAdView();
            }
            isFormalVideoPrepared = false;

            mVideoView.setAutoPlay(false);  //片头播放完后再播放正片
            mVideoView.setVideoPath(videoUrl);
            mVideoView.play(mCurrentPlayPosition);
        } else if (mPlayedVideoContentTypes.contains(VIDEO_CONTENT_TYPE_FORMAL)
                && mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL
                && ((getAdType() == AD_TYPE_VIDEO && hasEndVideo(curItem))
                        || (getAdType() == AD_TYPE_IMAGE && hasTailAdImage(curItem)))) {
            //结尾广告
            if (getAdType() == AD_TYPE_VIDEO && hasEndVideo(curItem)) {
                Log.i(TAG, "prepareAsync:set startEndVideo");
                BJFileLog.i(BJPlayerView.class, TAG, "prepareAsync:set startEndVideo");
                // A tail that is already playing is left alone and the method returns before
                // isCompleted is cleared.
                if (mCurrentVideoContentType == VIDEO_CONTENT_TYPE_TAIL && mAdVideoView.isPlaying()) {
                    return;
                }
                isPlayingAd = true;
                switchToAdView();
                mAdVideoView.setPlayerType(TAIL_PLAYER_TYPE);
                mAdPlayerPresenter.loadAd(mPlayerPresenter.getVideoItem().endVideo,
                        true, getContext(), VIDEO_CONTENT_TYPE_TAIL, adPlayPosition);
            } else if (getAdType() == AD_TYPE_IMAGE && hasTailAdImage(curItem)) {

            }
        } else {
            Log.i(TAG, "prepareAsync:set formalVideo pos=" + mCurrentPlayPosition);
            BJFileLog.i(BJPlayerView.class, TAG, "prepareAsync:set formalVideo pos=" + mCurrentPlayPosition);
            //正片
            mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
            isPlayingAd = false;
            switchToVideoView();
            mVideoView.setVideoPath(videoUrl);
            mVideoView.play(mCurrentPlayPosition);
            if (mICenterView != null) {
                mICenterView.showLoading(getContext().getString(R.string.bjplayer_play_loading));
            }
        }
        isCompleted = false;
    }

    private boolean hasStartVideo(VideoItem curItem) {
        return !TextUtils.isEmpty(curItem.startVideo);
    }

    private boolean hasEndVideo(VideoItem curItem) {
        return !TextUtils.isEmpty(curItem.endVideo);
    }

    /**
     * An image ad counts only when the first start entry has a non-empty imageUrl; later entries
     * are not checked. hasTailAdImage applies the same rule to end.
     */
    private boolean hasFrontAdImage(VideoItem curItem) {
        return curItem != null
                               && curItem.ad != null
                               && curItem.ad.start != null
                               && curItem.ad.start.length != 0
                               && curItem.ad.start[0] != null
                               && !TextUtils.isEmpty(curItem.ad.start[0].imageUrl);
    }

    private boolean hasTailAdImage(VideoItem curItem) {
        return curItem != null
                && curItem.ad != null
                && curItem.ad.end != null
                && curItem.ad.end.length != 0
                && curItem.ad.end[0] != null
                && !TextUtils.isEmpty(curItem.ad.end[0].imageUrl);
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
        BJFileLog.i(BJPlayerView.class, TAG, "start");
        if (controlAdStateIfNeed(START_COMMAND)) {
            //控制广告播放
            return;
        }
        if (mVideoView.getMediaPlayer() == null) {
            return;
        }
        if (hasCalledPause) {
            return;
        }
        Log.i(TAG, "start mVideoView.start()");
        BJFileLog.i(BJPlayerView.class, TAG, "start mVideoView.start()");

        int netType = NetUtils.getNetworkType(getContext());
        final boolean isPlayLocalVideo = mPlayerPresenter.isPlayLocalVideo();
        Log.i(TAG, "start netType=" + netType + ", specificNetType=" + NetUtils.getSpecificNet(getContext()));

        if (!isPlayLocalVideo && netType <= 1) {
            pause();
            if (mICenterView != null) {
                mICenterView.showError(-1, getContext().getString(R.string.bjplayer_video_player_error_no_network));
            }
            onError(mVideoView.getMediaPlayer(), -1, 0);
        } else {
            isPlayingAd = false;
            switchToVideoView();
            mVideoView.start();
            if (mIBottomView != null) {
                mIBottomView.setIsPlaying(true);
            }
            mPlayerPresenter.onPlay(netType, mCurrentPlayPosition);
        }
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause");
        BJFileLog.i(BJPlayerView.class, TAG, "pause");
        unSubscribeTimer();
        if (controlAdStateIfNeed(PAUSE_COMMAND)) {
            //控制广告播放
            Log.i(TAG, "pause ad");
            BJFileLog.i(BJPlayerView.class, TAG, "pause ad");
            return;
        }
        hasCalledPause = true;
        mVideoView.pause();
        mPlayerPresenter.onPause();
        if (mIBottomView != null) {
            mIBottomView.setIsPlaying(false);
        }
        mOnPlayerViewListener.onPause(this);
        if (mICenterView != null && mICenterView.getStatus() == CenterViewStatus.LOADING) {
            //暂停时隐藏loading, 恢复播放时再显示
            mICenterView.dismissLoading();
            isShowLoadingWhenPause = true;
        }
        updatePlayRecord();
    }

    //=======================================================================
    //
    // presenter回调
    //
    //=======================================================================

    @Override
    public void onVideoLoading() {
        if (mICenterView != null) {
            mICenterView.showLoading(getContext().getString(R.string.bjplayer_video_info_init));
        }
    }

    @Override
    public void onVideoLoaded(HttpException exception) {
        if (exception == null) {
            if (playAudioFirst) {
                if (!TextUtils.isEmpty(mPlayerPresenter.getVideoItem().audioUrl)) {
                    setVideoDefinition(VIDEO_DEFINITION_AUDIO);
                }
            }
            if (mICenterView != null) {
                mICenterView.onVideoInfoLoaded(mPlayerPresenter.getVideoItem());
            }
            if (mITopView != null) {
                mITopView.setTitle(mPlayerPresenter.getVideoItem().videoInfo.title);
            }
            updateAudioCoverStatus();
            mPlayerPresenter.playVideo();
            retryCount = 0;
        } else {
            if (mICenterView != null) {
                String msg = exception.getMessage();
                int code = exception.getCode();

                if (code < 1000 && code != ErrorCodes.CODE_SHOW_ORIGINAL_MESSAGE) {
                    msg = getContext().getString(R.string.bjplayer_video_info_init_failed);
                }
                mICenterView.showError(code, msg);
                // Token retries sit inside the center presenter check, so they only run with a
                // center presenter set; retryCount grows even when no token comes back, so after 5
                // such failures no more tokens are requested until a load succeeds.
                if (code >= 5101 && code <= 5103 && retryCount<5) {
                    //token失效时, 重新获取token后重试
                    String token = mOnPlayerViewListener.getVideoTokenWhenInvalid();
                    if (!TextUtils.isEmpty(token)) {
                        mPlayerPresenter.reStartPlayVideo(token);
                    }
                    retryCount++;
                }
            }
        }
        mOnPlayerViewListener.onVideoInfoInitialized(this, exception);
    }

    /**
     * A second call while registered does nothing; unregisterNetReceiver clears the field so a
     * later call registers again.
     */
    private void registerNetReceiver() {
        if (netChangeReceiver == null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            netChangeReceiver = new NetChangeReceiver();
            this.getContext().registerReceiver(netChangeReceiver, filter);
        }
    }

    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            this.getContext().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    /**
     * 处理网络切换(仅在线播放视频广告时):
     * 1. wifi网络: 不处理;
     * 2. 移动网络: 暂停并出现提示;
     * 3. 无网络: 暂停并出现网络错误提示;
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (mPlayerPresenter.isPlayLocalVideo()) {
                return;
            }
            // Local playback and image ads are not paused by network changes, and type 3 is left
            // alone below.
            if (getAdType() == AD_TYPE_IMAGE) {
                return;
            }
            int netType = NetUtils.getNetworkType(context);
            Log.i(TAG, "NetChangeReceiver netType=" + netType + ", specificNetType=" + NetUtils.getSpecificNet(getContext()));
            if (netType == 3) {
                return;
            }
            if (netType == 2 || netType >= 4 && netType <= 6) {
                pauseVideo();
                if (mICenterView != null) {
                    mICenterView.showWarning(context.getString(R.string.bjplayer_play_no_wifi));
                }
                showControllers(true); //设置暂停播放按钮
                mOnPlayerViewListener.onError(BJPlayerView.this, -2);
            } else if (netType <= 1) {
                pauseVideo();
                if (mICenterView != null) {
                    mICenterView.showError(-1, context.getString(R.string.bjplayer_video_player_error_no_network));
                }
                mOnPlayerViewListener.onError(BJPlayerView.this, -1);
                showControllers(true); //设置播放暂停按钮
            }
        }
    }

    //=============================================================================
    //
    // 对外提供
    //
    //=============================================================================

    @Override
    public boolean onBackPressed() {
        if (mVideoOrientation == VIDEO_ORIENTATION_LANDSCAPE) {
            switchOrientation();
            return true;
        }
        return false;
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void setEnableNetWatcher(boolean enable) {
        isEnableNetWatcher = enable;
    }

    /**
     * Without a loaded item only the presenter's definition changes. Otherwise the new URL is
     * played from mCurrentPlayPosition, and hasCalledPause is restored afterwards so a video
     * paused before it was ready stays paused.
     */
    @Override
    public void setVideoDefinition(int videoDefinition) {
        Log.i(TAG, "setVideoDefinition " + videoDefinition);
        BJFileLog.i(BJPlayerView.class, TAG, "setVideoDefinition " + videoDefinition);
        mPlayerPresenter.setVideoDefinition(videoDefinition);
        if (mPlayerPresenter.getVideoItem() == null) {
            return;
        }
        mVideoView.setVideoPath(mPlayerPresenter.getSelectedVideoUrl());
        updateAudioCoverStatus();
        boolean isPauseWhenPlayerNotReady = hasCalledPause;
        playVideo();
        hasCalledPause = isPauseWhenPlayerNotReady;
        mOnPlayerViewListener.onVideoDefinition(this, videoDefinition);
    }

    @Override
    @Deprecated
    public void setVideoRate(int videoRate) {
        Log.i(TAG, "Deprecated setVideoRate " + videoRate + ", c=" + mPlayerPresenter.getVideoRate());
        BJFileLog.i(BJPlayerView.class, TAG, "setVideoRate " + videoRate + ", c=" + mPlayerPresenter.getVideoRate());
        if (mPlayerPresenter.getVideoRate() * 10 == videoRate) {
            //如果原有值和传进来一样, 则不处理
            return;
        }
        lastSetVideoRate = videoRate / 10f;
        float value = 1.0f;
        switch (videoRate) {
            case VIDEO_RATE_1_1_X: {
                //1.1倍速
                value = 1.1f;
            } break;
            case VIDEO_RATE_1_2_X: {
                value = 1.2f;
            } break;
            case VIDEO_RATE_1_5_X: {
                value = 1.5f;
            } break;
            case VIDEO_RATE_1_8_X: {
                value = 1.8f;
            } break;
            case VIDEO_RATE_2_X: {
                value = 2f;
            } break;
        }
        mVideoView.setVideoRate(value);
        mPlayerPresenter.onSetRate(videoRate / 10f);
        mOnPlayerViewListener.onSpeedUp(this, value);
    }

    @Override
    public void setVideoRate(float videoRate) {
        Log.i(TAG, "setVideoRate " + videoRate + ", c=" + mPlayerPresenter.getVideoRate());
        BJFileLog.i(BJPlayerView.class, TAG, "setVideoRate " + videoRate + ", c=" + mPlayerPresenter.getVideoRate());
        if (videoRate < 0.5 || videoRate > 2) {
            //仅提供0.5到2倍的倍速
            return;
        }
        if (mPlayerPresenter.getVideoRate() == videoRate) {
            //如果原有值和传进来一样, 则不处理
            return;
        }
        lastSetVideoRate = videoRate;
        mVideoView.setVideoRate(videoRate);
        mPlayerPresenter.onSetRate(videoRate);
        mOnPlayerViewListener.onSpeedUp(this, videoRate);
    }

    @Override
    @Deprecated
    public int getVideoRate() {
        // Example: a rate of 1.5 returns 15; the cast truncates any further digits.
        return (int) (mPlayerPresenter.getVideoRate()*10);
    }

    @Override
    public float getVideoRateInFloat() {
        return mPlayerPresenter.getVideoRate();
    }

    @Override
    public int getVideoDefinition() {
        return mPlayerPresenter.getVideoDefinition();
    }

    @Override
    public VideoItem getVideoItem() {
        return mPlayerPresenter.getVideoItem();
    }

    /**
     * Ignores a missing item, an empty list, an index out of range or the section already playing;
     * otherwise passes the chosen section to the listener through onPlayCompleted and leaves
     * switching to the host.
     */
    @Override
    public void onPlaySection(int sectionPos) {
        if (mPlayerPresenter.getVideoItem() == null) {
            return;
        }
        VideoItem item = mPlayerPresenter.getVideoItem();
        if (item.sectionList == null || item.sectionList.length == 0) {
            return;
        }
        if (sectionPos < 0 || sectionPos >= item.sectionList.length) {
            return;
        }
        SectionItem sectionItem = item.sectionList[sectionPos];
        if (sectionItem.videoId == item.videoId) {
            return;
        }
        mOnPlayerViewListener.onPlayCompleted(this, item, sectionItem);
    }

    @Override
    public void ijkInternalError() {
        //如果当前播放时间接近尾部, 则从头播放
        if (videoDuration - mCurrentPlayPosition <= 5) {
            mCurrentPlayPosition = 0;
        }
        mPlayerPresenter.reStartPlayVideo("");
    }

    //=============================================================================
    //
    // 自动显示 top bottom
    //
    //=============================================================================

    @Override
    public void hideTopAndBottom() {
        mTopView.setVisibility(GONE);
        mBottomView.setVisibility(GONE);
        mHandler.removeMessages(START_COMMAND);
    }

    @Override
    public void showTopAndBottom() {
        if (isPlayingAd) {
            return;
        }
        mTopView.setVisibility(VISIBLE);
        mBottomView.setVisibility(VISIBLE);
        showControllers(!isPlaying());
    }

    @Override
    public boolean isPlayLocalVideo() {
        return mPlayerPresenter.isPlayLocalVideo();
    }

    //===============================================================================
    //
    // 播放器主视图 complete -> 片尾广告 -> 下一段视频
    //
    //===============================================================================

    public void setHeadTailPlayMethod(int headTailPlayMethod) {
        mHeadTailPlayMethod = headTailPlayMethod;
    }

    /**
     * Returns to the formal slot, applies the head/tail policy and resets ad, watermark and pause
     * flags. Example with ONCE: after a video whose head and tail played, the set holds HEAD, TAIL
     * and FORMAL; removing FORMAL leaves both ads skipped for the next video.
     */
    private void resetVideoContentTypeStatus() {
        mCurrentVideoContentType = VIDEO_CONTENT_TYPE_FORMAL;
        //根据策略, 重置广告播放
        if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_NONE) {
            mPlayedVideoContentTypes.remove(VIDEO_CONTENT_TYPE_FORMAL);
            mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_HEAD);
            mPlayedVideoContentTypes.add(VIDEO_CONTENT_TYPE_TAIL);
        } else if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_ONCE) {
            mPlayedVideoContentTypes.remove(VIDEO_CONTENT_TYPE_FORMAL);
        } else if (mHeadTailPlayMethod == HEAD_TAIL_PLAY_EVERY) {
            mPlayedVideoContentTypes.clear();
        }
        // Restores the auto play setting that the head branch of prepareAsync turns off.
        mVideoView.setAutoPlay(mOriginAutoPlayConfig);
        isFormalVideoPrepared = false;
        checkedTailLoad = false;
        adPlayPosition = 0;
        isAdPrepared = null;
        isTailPrepared = null;
        if (ivWatermark != null) {
            removeView(ivWatermark);
        }
        isWaterMarkInited = false;
        resetAdImageStatus();

        isPausedFormalVideoOnPause = false;
    }

    /**
     * With policy NONE isAdViewShowing keeps its value. The ad views are removed even when not
     * added, which ViewGroup.removeView ignores.
     */
    private void resetAdImageStatus() {
        if (mHeadTailPlayMethod != HEAD_TAIL_PLAY_NONE) {
            isAdViewShowing = false;
        }
        if (adImagePresenter != null) {
            adImagePresenter.release();
            adImagePresenter = null;
        }
        if (adMaskViewLayout != null) {
            removeView(adMaskViewLayout);
            adMaskViewLayout = null;
        }
        removeView(mAdVideoView);
    }

    public void enableVolumeGesture(boolean enable) {
        enableVolumeCtrl = enable;
    }

    public void enableBrightnessGesture(boolean enable) {
        enableBrightnessCtrl = enable;
    }

    public void enableSeekGesture(boolean enable) {
        enableSeekCtrl = enable;
    }

    public boolean isForbidConfiguration() {
        return forbidConfiguration;
    }

    /**
     * 是否禁止响应屏幕方向切换
     * @param forbidConfiguration true 禁止切屏
     */
    public void setForbidConfiguration(boolean forbidConfiguration) {
        this.forbidConfiguration = forbidConfiguration;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * 广告类型设置
     * @param adType {@link #AD_TYPE_VIDEO} 或 {@link #AD_TYPE_IMAGE}
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * True only for absolute paths whose file URI has no extension per MimeTypeMap; e.g.
     * /data/v/12345 qualifies and /data/v/12345.mp4 does not.
     */
    private boolean isWithoutSuffix(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return filePath.startsWith("/") && TextUtils.isEmpty(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString()));
    }

    /**
     * When the file exists and the .ev1 name is free, renames it to the path plus .ev1 and creates
     * an empty file at the old path. The retry runs with the ev1 flag set even when the rename is
     * skipped; exceptions end the recovery without a report.
     */
    private void tryPlayEv1Video(String filePath) {
        Log.i(TAG, "BJPlayerView tryPlayEv1Video path " + filePath);
        BJFileLog.e(BJPlayerView.class, TAG, "BJPlayerView tryPlayEv1Video path " + filePath);
        if(!isWithoutSuffix(filePath)) {
            return;
        }
        try {
            String ev1File = filePath.concat(".ev1");
            File src = new File(filePath);
            File dst = new File(ev1File);
            if(src.exists() && !dst.exists() && src.renameTo(dst)) {
                Log.i(TAG, "BJPlayerView createNewFile");
                BJFileLog.e(BJPlayerView.class, TAG, "BJPlayerView createNewFile");
                src.createNewFile();
            }
            retryPlayLocalVideo(hasRetryLocalVideoAfterUnEncrypt, true);
        } catch (Exception e) { }
    }

    public IPlayerViewContact.IPlayer getPlayerPresenter() {
        return mPlayerPresenter;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        if (mVideoView != null) {
            mVideoView.setAutoPlay(isAutoPlay);
        }
    }

    public void setLooping(boolean isLooping) {
        if (mVideoView != null) {
            mVideoView.setLooping(isLooping);
        }
    }

    /**
     * Only values from 0 to the current duration are accepted; the next playVideo starts there.
     */
    public void setCurrentPlayPosition(int position) {
        if (position < 0 || position > getDuration()) {
            return;
        }
        mCurrentPlayPosition = position;
    }

    /**
     * Requires a position that is neither empty nor "0" and a non-empty URL.
     */
    private boolean needShowWaterMark() {
        VideoItem videoItem = mPlayerPresenter.getVideoItem();
        return videoItem != null
                && videoItem.waterMark != null
                && !TextUtils.isEmpty(videoItem.waterMark.pos)
                && !"0".equals(videoItem.waterMark.pos)
                && !TextUtils.isEmpty(videoItem.waterMark.url);
    }

    /**
     * Skips a destroyed host activity, which Glide.with rejects. This first load only supplies the
     * image size; showWaterMarkInternal loads the image again into its own ImageView.
     */
    public void showWaterMark(final VideoItem.WaterMark waterMark) {
        if (waterMark == null || TextUtils.isEmpty(waterMark.url)) {
            return;
        }
        if (getContext() instanceof Activity) {
            if (Utils.isActivityDestroyed((Activity) getContext())) {
                return;
            }
        }
        Glide.with(this).asBitmap().load(waterMark.url).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                onWaterMarkReady((Bitmap) o, transition);
            }

            public void onWaterMarkReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showWaterMarkInternal(waterMark, resource.getWidth(), resource.getHeight());
            }
        });
    }

    /**
     * Size is the image size capped at one ninth of the view in dp, with a margin of one 32nd of
     * the width. Example: a 640x360 dp view and a 200x100 image give 71x40 dp and a 20 dp margin.
     * Positions 1 to 4 are top-left, top-right, bottom-right and bottom-left; any other value adds
     * nothing.
     */
    private void showWaterMarkInternal(final VideoItem.WaterMark waterMark, int imgWidth, int imgHeight) {
        //计算水印应显示的宽高
        int dWidth = Utils.px2dip(getContext(), getWidth());
        int dHeight = Utils.px2dip(getContext(), getHeight());
        int w = Math.min(imgWidth, dWidth/9);
        int h = Math.min(imgHeight, dHeight/9);
        if (dHeight > 0 && dWidth > 0) {
            if (w > dWidth / 9) {
                w = dWidth / 9;
            }
            if (h > dHeight / 9) {
                h = dHeight / 9;
            }
        }

        ivWatermark = new ImageView(getContext());
        ivWatermark.setId(R.id.water_mark_iv_id);
        final LayoutParams params = new LayoutParams(Utils.dip2px(getContext(), w), Utils.dip2px(getContext(), h));
        int margin = (int) (dWidth / 32.f);
        int gravity = Gravity.NO_GRAVITY;
        switch (waterMark.pos) {
            case "1":
                params.setMargins(Utils.dip2px(getContext(), margin), Utils.dip2px(getContext(), margin), 0, 0);
                gravity = Gravity.TOP | Gravity.START;
                break;
            case "2":
                params.setMargins(0, Utils.dip2px(getContext(), margin), Utils.dip2px(getContext(), margin), 0);
                gravity = Gravity.TOP | Gravity.END;
                break;
            case "3":
                params.setMargins(0, 0, Utils.dip2px(getContext(), margin), Utils.dip2px(getContext(), margin));
                gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case "4":
                params.setMargins(Utils.dip2px(getContext(), margin), 0, 0, Utils.dip2px(getContext(), margin));
                gravity = Gravity.BOTTOM | Gravity.START;
                break;
            default:
                return;
        }
        params.gravity = gravity;
        ivWatermark.setLayoutParams(params);
        Glide.with(getContext()).asBitmap().load(waterMark.url).into(ivWatermark);
        // Index 2 puts the watermark above the video view; it stays hidden while an ad view shows
        // and switchToVideoView shows it again.
        addView(ivWatermark, 2);
        isWaterMarkInited = true;
        if (isAdViewShowing) {
            ivWatermark.setVisibility(View.GONE);
        } else {
            ivWatermark.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentVideoContentType() {
        return mCurrentVideoContentType;
    }

    public void setUserOrigin(int uo) {
        mPlayerPresenter.setCurUserOrigin(uo);
    }

    private long beforePlayRXBytes = 0;
    private long beforePlayTs = 0;
    /**
     * Bytes received by this app's UID, or 0 when unsupported or when the call throws; only the
     * prepared speed log uses it.
     */
    private long getTotalRxBytes() {
        try {
            long uidRxBytes = TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid);
            if (uidRxBytes == TrafficStats.UNSUPPORTED) {
                Log.w(TAG, "getTotalRxBytes unsupported !");
                BJFileLog.w(BJPlayerView.class, TAG, "getTotalRxBytes unsupported !");
                return 0;
            } else {
                return uidRxBytes;
            }
        } catch (Exception e) {
            Log.e(TAG, "getTotalRxBytes error !");
            BJFileLog.e(BJPlayerView.class, TAG, "getTotalRxBytes error !");
            return 0;
        }
    }

    /**
     * Builds brand and model, -android-, the OS release, a bar, the package name and version name,
     * then |BJVideoPlayer and the plugin version. If package info is not found only the first part
     * is returned.
     */
    private String getUAString(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(Build.BRAND);
            sb.append(Build.MODEL);
            sb.append("-");
            sb.append("android");
            sb.append("-");
            sb.append(Build.VERSION.RELEASE);

            sb.append("|");
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            sb.append(info.packageName); //包名
            sb.append(info.versionName); //appVersion
            sb.append("|BJVideoPlayer");
            sb.append("1.7.18");  //pluginVersion
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 仅支持 {@link #PLAYER_TYPE_IJK_SURFACE_VIEW} 和 {@link #PLAYER_TYPE_IJK_TEXTURE_VIEW}
     */
    public void setVideoType(int type) {
        // Other values are ignored.
        if (type == PLAYER_TYPE_IJK_SURFACE_VIEW || type == PLAYER_TYPE_IJK_TEXTURE_VIEW) {
            mVideoView.setPlayerType(type);
        }
    }

    /**
     * 设置是否优先播放音频(视频信息中有音频地址时生效)
     */
    public void setAudioFirstWhenEnable(boolean isAudioFirst) {
        playAudioFirst = isAudioFirst;
    }


    /**
     * Shows a cover image over the video only for the audio definition; load and definition
     * changes call it.
     */
    private void updateAudioCoverStatus() {
        if (getVideoDefinition() == VIDEO_DEFINITION_AUDIO) {
            audioCoverIv.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(PlayerConstants.AUDIO_ON_PICTURE)
                    .into(audioCoverIv);
        } else {
            audioCoverIv.setVisibility(GONE);
        }
    }

}
