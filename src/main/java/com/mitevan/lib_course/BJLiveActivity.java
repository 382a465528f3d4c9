/*
 * Runs a live classroom screen. enterRoom packs the room id, user identity and sign into an
 * Intent, and initView reads them back from saved state or from that Intent. Each onResume, and
 * each network-error refresh, quits any room already entered, removes all fragments and asks the
 * presenter to enter the room again. The BJLiveView methods then add a PPT fragment to the top
 * container and switch among the teacher-video, interaction and announcement fragments in a shared
 * container, with mCurrentFragment tracking the visible one. Orientation changes resize the PPT
 * area and hide or show the bottom tabs, and leaving goes through a confirmation dialog.
 */
package com.mitevan.lib_course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YGCustomDrawableTextView;
import com.mitevan.lib_basic.newbase.BaseMvpActivity;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_course.bjylive.AnnouncementFragment;
import com.mitevan.lib_course.bjylive.BJLivePresenter;
import com.mitevan.lib_course.bjylive.BJLiveView;
import com.mitevan.lib_course.bjylive.BaseLiveFragment;
import com.mitevan.lib_course.bjylive.InteractionFragment;
import com.mitevan.lib_course.bjylive.TeacherVideoFragment;
import com.baijiahulian.livecore.LiveSDK;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.ppt.LPPPTFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BJLiveActivity extends BaseMvpActivity<BJLivePresenter> implements BJLiveView {

    /**
     * ANNOUNCEMENT, PPT, VIDEO and INTERACTION are fragment tags used when adding fragments and in
     * hideFragment's lookups; ROOM_ID, USER_NUMBER, USER_NAME, USER_AVATAR and SIGN are keys
     * shared by the Intent extras and the saved-instance Bundle.
     */
    public static final String ANNOUNCEMENT = "announcement";
    public static final String SIGN = "sign";
    public static final String USER_NUMBER = "user_Number";
    public static final String USER_NAME = "user_Name";
    public static final String USER_AVATAR = "user_Avatar";
    public static final String ROOM_ID = "room_id";
    public static final String PPT = "PPT";
    public static final String VIDEO = "teacherVideo";
    public static final String INTERACTION = "interaction";

    /**
     * Stays 0 when neither the saved Bundle nor the Intent carries a room id, because both reads
     * in initView default to 0L.
     */
    private long mRoomId = 0L;//直播间编号
    private String mUserNumber;//用户唯一编号
    private String mUserName;//用户名称
    private String mUserAvatar;//用户图像地址
    private String mSign;//服务器授权码

    private TextView mTvOnlineUser;//在线用户
    private LPPPTFragment mLPPPTFragment;//云课堂ppt
    private TeacherVideoFragment mTeacherVideoFragment;//老师视频
    private InteractionFragment mInteractionFragment;//互动消息
    private AnnouncementFragment mAnnouncementFragment;//教室公告
    private IUserModel mTeacherUserModel;//老师信息
    private IAnnouncementModel mIAnnouncementModel;//公告
    private YGCustomDrawableTextView mTvClass;//教室，互动，公告
    private YGCustomDrawableTextView mTvInteractionMessage;
    private YGCustomDrawableTextView mTvAnnouncement;
    private ImageView mIvFullScreen;//全屏按钮
    private FrameLayout mFlPPTContainer;

    private RelativeLayout mRlPPT;
    private LinearLayout mLlBottomContainer;

    /**
     * Set by each of the three show methods and read in showTeacherVideo to decide whether to jump
     * to the interaction tab.
     */
    private BaseLiveFragment mCurrentFragment;
    /**
     * Assigned lazily in onResume and in the refresh callback; showPPT and the tab methods
     * dereference it, so they depend on one of those having run first.
     */
    private FragmentManager mFragmentManager;

    /**
     * 跳转
     *
     * @param context 上下文
     * @param roomId  直播间编号
     * @param userNumber 用户唯一编号
     * @param userName 用户名称
     * @param userAvatar 用户图像地址
     * @param sign 服务器授权码
     * @param customEnvironmentPrefix  调试环境
     */
    public static void enterRoom(Context context, long roomId, String userNumber, String userName,
                                 String userAvatar, String sign, String customEnvironmentPrefix) {

        // This is a static field on the SDK, so the prefix applies to every later use in the
        // process, not only to this room.
        LiveSDK.customEnvironmentPrefix = customEnvironmentPrefix;//测试环境
        Intent intent = new Intent(context, BJLiveActivity.class);
        intent.putExtra(ROOM_ID, roomId);
        intent.putExtra(USER_NUMBER, userNumber);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_AVATAR, userAvatar);
        intent.putExtra(SIGN, sign);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate so they are in place from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持不休眠
        super.onCreate(savedInstanceState);

        /*x86设备无法播放*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop only the single CPU_ABI exists; from Lollipop SUPPORTED_ABIS[0] is
            // the preferred ABI. The check is a substring match, so a value of "x86_64" also
            // matches. finish() does not return from onCreate, so the orientation check below
            // still runs.
            if (Build.CPU_ABI.contains("x86")) {
                ToastManager.showToast(this, "暂不支持x86平台的设备");
                super.finish();
            }
        } else {
            if (Build.SUPPORTED_ABIS[0].contains("x86")) {
                ToastManager.showToast(this, "暂不支持x86平台的设备");
                super.finish();
            }
        }
        // The system does not call onConfigurationChanged for the initial configuration, so an
        // activity created in landscape applies the landscape layout by hand; a portrait start
        // keeps the layout as inflated.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.onConfigurationChanged(this.getResources().getConfiguration());
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_bjlive;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Saved state takes precedence over the Intent. Missing strings come back null and a
        // missing room id comes back 0.
        if (savedInstanceState != null) {
            mRoomId = savedInstanceState.getLong(ROOM_ID, 0L);
            mUserAvatar = savedInstanceState.getString(USER_AVATAR);
            mUserName = savedInstanceState.getString(USER_NAME);
            mUserNumber = savedInstanceState.getString(USER_NUMBER);
            mSign = savedInstanceState.getString(SIGN);
        } else {
            Intent intent = getIntent();
            mRoomId = intent.getLongExtra(ROOM_ID, 0L);
            mUserAvatar = intent.getStringExtra(USER_AVATAR);
            mUserName = intent.getStringExtra(USER_NAME);
            mUserNumber = intent.getStringExtra(USER_NUMBER);
            mSign = intent.getStringExtra(SIGN);
        }

        // The casts must match the view types declared in activity_bjlive for these ids.
        mTvOnlineUser = (TextView) findViewByid(R.id.tv_online_user);
        mTvClass = (YGCustomDrawableTextView) findViewByid(R.id.tv_class);
        mTvInteractionMessage = (YGCustomDrawableTextView) findViewByid(R.id.tv_interaction_message);
        mTvAnnouncement = (YGCustomDrawableTextView) findViewByid(R.id.tv_announcement);
        mIvFullScreen = (ImageView) findViewByid(R.id.iv_full_screen);
        mFlPPTContainer = (FrameLayout) findViewByid(R.id.fl_ppt_container);
        mRlPPT = (RelativeLayout) findViewByid(R.id.rl_ppt);
        mLlBottomContainer = (LinearLayout) findViewByid(R.id.ll_bottom_container);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

        // Registers the activity itself as the listener for all four views; onClicks dispatches on
        // their ids.
        mTvClass.setOnClickListener(this);
        mTvInteractionMessage.setOnClickListener(this);
        mIvFullScreen.setOnClickListener(this);
        mTvAnnouncement.setOnClickListener(this);
    }

    @Override
    protected BJLivePresenter createPresenter() {
        // The activity is passed twice, once as the context and once as the BJLiveView the
        // presenter reports to.
        return new BJLivePresenter(BJLiveActivity.this, BJLiveActivity.this);
    }

    @Override
    public void onClicks(View view) {
        int id = view.getId();
        if (id == R.id.tv_class) {
            // Reuses the last stored teacher model with goToVideo false. If that model is null,
            // showTeacherVideo hides this tab and falls back to the interaction tab.
            showTeacherVideo(mTeacherUserModel, false);
        } else if (id == R.id.tv_interaction_message) {
            showInteractionMessage();
        } else if (id == R.id.tv_announcement) {
            showAnnouncement(mIAnnouncementModel);
        } else if (id == R.id.iv_full_screen) {
            // Only requests the opposite orientation; the layout change is made in
            // onConfigurationChanged, or by the landscape check at the end of onCreate if the
            // activity is recreated. Any orientation other than portrait or landscape does
            // nothing. A requested orientation stays locked afterwards, so sensor rotation no
            // longer changes it.
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
    }

    /**
     * 旋转屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                //竖屏显示全屏图标
                mIvFullScreen.setImageResource(R.drawable.full_screen);
                //显示标题栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (getSupportActionbar() != null) {
                    getSupportActionbar().show();
                }
                // In portrait the PPT area is 300dp tall, converted through Utils.dip2px, and
                // spans the window width. mFlPPTContainer keeps whatever params the landscape
                // branch gave it.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlPPT.getLayoutParams();
                layoutParams.height = Utils.dip2px(this, 300);
                layoutParams.width = Utils.getWindowWidth();
                mRlPPT.setLayoutParams(layoutParams);

                // The tab bar is shown again here after the landscape branch set it to GONE.
                mLlBottomContainer.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                //横屏布局显示恢复图标
                mIvFullScreen.setImageResource(R.drawable.narrow_screen);

                //隐藏标题栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (getSupportActionbar() != null) {
                    getSupportActionbar().hide();
                }

                // The PPT area takes the full window height and width, and the tab bar below is
                // removed from the layout.
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mRlPPT.getLayoutParams();
                layoutParams3.height = Utils.getWindowHeight();
                layoutParams3.width = Utils.getWindowWidth();
                mRlPPT.setLayoutParams(layoutParams3);

                // Replaces the container's XML params with MATCH_PARENT centered params, so the
                // PPT fills and centers in the enlarged area.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                mFlPPTContainer.setLayoutParams(layoutParams2);

                mLlBottomContainer.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same five values under the same keys that initView reads back on recreation.
        super.onSaveInstanceState(outState);
        outState.putString(USER_AVATAR, mUserAvatar);
        outState.putString(USER_NAME, mUserName);
        outState.putString(USER_NUMBER, mUserNumber);
        outState.putString(SIGN, mSign);
        outState.putLong(ROOM_ID, mRoomId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // unSubscribe runs before quitRoom so the presenter drops its subscriptions before the
        // room it listened to is shut down.
        if (getLiveRoom() != null) {//先退出之前进入的课堂
            mPresenter.unSubscribe();
            getLiveRoom().quitRoom();
        }
        // This static SDK value is reset to 1080 before every room entry.
        LPConstants.STATIC_PPT_SIZE = 1080;
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // Old PPT and tab fragments are cleared so the presenter's callbacks can rebuild them
        // after the new entry.
        removeAllFragment();
        showProgressBarLoading();
        //进入教室，获取数据
        mPresenter.enterRoom(mRoomId, mUserNumber, mUserName, mUserAvatar, mSign);
    }

    @Override
    public void hideProgressLoading() {
        hideProgressBarLoading();
    }

    @Override
    public void showErrorView() {
        // The refresh runs the same sequence as onResume: quit any entered room, reset the PPT
        // size, clear the fragments, show loading and enter again.
        showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {

                if (getLiveRoom() != null) {//先退出之前进入的课堂
                    mPresenter.unSubscribe();
                    getLiveRoom().quitRoom();
                }
                LPConstants.STATIC_PPT_SIZE = 1080;

                if (mFragmentManager == null) {
                    mFragmentManager = getSupportFragmentManager();
                }

                removeAllFragment();
                showProgressBarLoading();
                mPresenter.enterRoom(mRoomId, mUserNumber, mUserName, mUserAvatar, mSign);//进入教室，获取数据
            }
        });
    }

    /**
     * 移除所有的fragment
     */
    protected void removeAllFragment() {

        // Each fragment is removed in its own transaction. commitAllowingStateLoss keeps this from
        // throwing if it runs after state has been saved. The list and its entries are
        // null-checked before use.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public LiveRoom getLiveRoom() {
        return mPresenter.getLiveRoom();
    }

    @Override
    public void showPPT(LiveRoom liveRoom) {

        // The fragment is added rather than replaced into fl_ppt_container, so it relies on
        // removeAllFragment having cleared any earlier PPT fragment first.
        mLPPPTFragment = LPPPTFragment.newInstance(liveRoom);
        mLPPPTFragment.setFlingEnable(true);//是否可以滑动
        mLPPPTFragment.setAnimPPTEnable(false);
        mFragmentManager.beginTransaction().add(R.id.fl_ppt_container, mLPPPTFragment, PPT).commitAllowingStateLoss();
    }

    @Override
    public void showTeacherVideo(IUserModel teacherUserModel, boolean goToVideo) {
        // The model is stored even when null, so a later tap on the class tab also takes the null
        // branch.
        mTeacherUserModel = teacherUserModel;
        if (teacherUserModel == null) {
            mTvClass.setVisibility(View.GONE);
            if (!(mCurrentFragment instanceof InteractionFragment)) {//当前是教室，需要自动跳转到互动
                // performClick fires the interaction tab's listener, which reaches
                // showInteractionMessage through onClicks. The instanceof check skips this when
                // interaction is already the current tab.
                mTvInteractionMessage.performClick();
            }
        } else {
            // The active tab gets the green text and the bottom-line drawable; the other two turn
            // gray and lose their drawable. The other show methods follow the same pattern.
            mTvClass.setTextColor(ContextCompat.getColor(this, R.color.measure_light_green));
            mTvInteractionMessage.setTextColor(ContextCompat.getColor(this, R.color.gary));
            mTvAnnouncement.setTextColor(ContextCompat.getColor(this, R.color.gary));
            mTvClass.setYGDrawableBottom(R.drawable.shape_bjy_live_tab_bottom_line);
            mTvInteractionMessage.clearDrawable();
            mTvAnnouncement.clearDrawable();

            mTvClass.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            hideFragment(transaction);
            // hideFragment has just refreshed this field by tag, so null means no VIDEO fragment
            // exists in the manager and a new one is added. Otherwise the existing one is shown,
            // and showVideo is called first only when goToVideo is true.
            if (mTeacherVideoFragment == null) {
                mTeacherVideoFragment = new TeacherVideoFragment();
                transaction.add(R.id.fl_fragment_container, mTeacherVideoFragment, VIDEO);
            } else {
                if (goToVideo) {
                    mTeacherVideoFragment.showVideo();
                }
                transaction.show(mTeacherVideoFragment);
            }
            mCurrentFragment = mTeacherVideoFragment;
            // commitAllowingStateLoss lets the switch happen even after onSaveInstanceState, at
            // the cost of this change not being kept in saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showInteractionMessage() {
        mTvInteractionMessage.setTextColor(ContextCompat.getColor(this, R.color.measure_light_green));
        mTvClass.setTextColor(ContextCompat.getColor(this, R.color.gary));
        mTvAnnouncement.setTextColor(ContextCompat.getColor(this, R.color.gary));
        mTvInteractionMessage.setYGDrawableBottom(R.drawable.shape_bjy_live_tab_bottom_line);
        mTvClass.clearDrawable();
        mTvAnnouncement.clearDrawable();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);
        if (mInteractionFragment == null) {
            mInteractionFragment = new InteractionFragment();
            transaction.add(R.id.fl_fragment_container, mInteractionFragment, INTERACTION);
        } else {
            transaction.show(mInteractionFragment);
        }
        mCurrentFragment = mInteractionFragment;
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showAnnouncement(IAnnouncementModel iAnnouncementModel) {
        mTvAnnouncement.setTextColor(ContextCompat.getColor(this, R.color.measure_light_green));
        mTvClass.setTextColor(ContextCompat.getColor(this, R.color.gary));
        mTvInteractionMessage.setTextColor(ContextCompat.getColor(this, R.color.gary));
        mTvAnnouncement.setYGDrawableBottom(R.drawable.shape_bjy_live_tab_bottom_line);
        mTvClass.clearDrawable();
        mTvInteractionMessage.clearDrawable();
        // Kept so that a later tap on the announcement tab shows the same model again. A null
        // model results in empty content and link strings.
        mIAnnouncementModel = iAnnouncementModel;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);

        String content = "";
        String link = "";
        if (iAnnouncementModel != null) {
            content = iAnnouncementModel.getContent();
            link = iAnnouncementModel.getLink();
        }

        // A new fragment gets its content and link through arguments under the keys "content" and
        // "link"; an existing one is shown and then updated through setContent.
        if (mAnnouncementFragment == null) {
            mAnnouncementFragment = new AnnouncementFragment();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("link", link);
            mAnnouncementFragment.setArguments(bundle);
            transaction.add(R.id.fl_fragment_container, mAnnouncementFragment, ANNOUNCEMENT);
        } else {
            transaction.show(mAnnouncementFragment);
            mAnnouncementFragment.setContent(content, link);
        }
        mCurrentFragment = mAnnouncementFragment;
        transaction.commitAllowingStateLoss();
    }

    public IUserModel getTeacherUserModel() {
        return mTeacherUserModel;
    }

    @Override
    public void showOnLineUserCount(int onlineCount) {
        // Any exception from showPPTPageView is swallowed, so the online count below is still
        // written.
        try {
            if (mLPPPTFragment != null) {
                mLPPPTFragment.showPPTPageView();
            }
        } catch (Exception e) {
        }
        // For example, a count of 12 gives the online-user label followed by 12 and the person
        // unit.
        mTvOnlineUser.setText("在线用户: " + onlineCount + "人");
    }

    @Override
    protected void onDestroy() {
        // The room is quit only when both the presenter and its LiveRoom are non-null, since the
        // room may never have been entered.
        super.onDestroy();
        //退出直播间
        if (mPresenter != null && mPresenter.getLiveRoom() != null) {
            mPresenter.getLiveRoom().quitRoom();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu selection is reported to the analytics helper before dispatch. Home is routed
        // to onBackPressed, so it also shows the confirmation dialog.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; the activity finishes only from the dialog's OK
        // button, and cancel does nothing.
        new CommentDialog.Builder(this)
                .setContent("确定退出教室?")
                .setOkClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onOkClicks(View view) {
                        finish();
                    }

                    @Override
                    public void onCancleClicks(View view) {

                    }
                }).show();
    }

    /**
     * Hides every tab fragment found by tag inside the caller's transaction, so the caller shows
     * exactly one and commits all changes together.
     */
    private void hideFragment(FragmentTransaction transaction) {

        // Each field is overwritten from mFragmentManager.findFragmentByTag(...) on every call. A
        // null result therefore sends the calling show method into its creation branch instead of
        // reusing an instance held from before a room re-entry.
        mTeacherVideoFragment = (TeacherVideoFragment) mFragmentManager.findFragmentByTag(VIDEO);
        if (mTeacherVideoFragment != null) {
            transaction.hide(mTeacherVideoFragment);
        }

        mInteractionFragment = (InteractionFragment) mFragmentManager.findFragmentByTag(INTERACTION);
        if (mInteractionFragment != null) {
            transaction.hide(mInteractionFragment);
        }

        mAnnouncementFragment = (AnnouncementFragment) mFragmentManager.findFragmentByTag(ANNOUNCEMENT);
        if (mAnnouncementFragment != null) {
            transaction.hide(mAnnouncementFragment);
        }
    }
}
