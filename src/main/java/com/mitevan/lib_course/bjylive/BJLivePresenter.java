/*
 * Connects a live room screen to the live SDK. enterRoom starts the SDK launch with this presenter
 * as listener, and the launch callbacks drive the view's loading, error and content states. On
 * success it keeps the LiveRoom, handles removal from the room, and checks the network before
 * showing content, asking once for confirmation on a non-Wi-Fi connection. showVideo then shows
 * the PPT and subscribes to user count, active speakers, media changes, login conflicts and
 * announcements, forwarding each one to the view. The subscriptions are kept in fields so that
 * unSubscribe, called from detachView, can cancel them.
 */
package com.mitevan.lib_course.bjylive;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.newbase.BasePresenter;
import com.mitevan.lib_course.BJLiveActivity;
import com.baijiahulian.livecore.LiveSDK;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IMediaModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BJLivePresenter extends BasePresenter<BJLiveView, BJLiveModel> implements LPLaunchListener {

    /**
     * Each subscription field is set in showVideo and stays null until then, which is why
     * unSubscribe checks each one.
     */
    private Subscription mSubscribeActiveUsers; // 上台用户
    private Subscription mSubscribeMediaChange; // 音视频变化
    private Subscription mSubscribeAnnouncementChange; // 公告变化
    private Subscription mSubscribeUserNumberChange; // 在线人数变化
    private Subscription mSubscribeLoginConflict; // 冲突登陆
    private LiveRoom mLiveRoom;
    /**
     * Records that the mobile data dialog was already shown, so a later launch success on the same
     * presenter only shows a toast and continues.
     */
    private boolean mIsShowWIFITip = false;

    public BJLivePresenter(Context context, BJLiveView view) {
        super(context, view);
    }

    @Override
    public BJLiveModel createModel() {
        return new BJLiveModel(mContext, mView);
    }

    public void enterRoom(long roomId, String userNumber, String userName, String userAvatar, String sign) {
        // Joins as a student; progress and the result arrive through the LPLaunchListener
        // callbacks below.
        LiveSDK.enterRoom(mContext, roomId, userNumber, userName, LPConstants.LPUserType.Student, userAvatar, sign, this);
    }

    public LiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    @Override
    public void onLaunchSteps(int step, int totalSteps) {
        // Hides the loading indicator only on the final step, e.g. step 5 of 5.
        if (step == totalSteps) {
            mView.hideProgressLoading(); // 进度条加载完毕
        }
    }

    @Override
    public void onLaunchError(LPError error) {
        // Shows the error view and the SDK's message; mLiveRoom is left unchanged.
        mView.showErrorView();
        ToastManager.showToast(mContext, error.getMessage());
    }

    @Override
    public void onLaunchSuccess(final LiveRoom liveRoom) {

        mLiveRoom = liveRoom;
        mView.hideProgressLoading(); // 进度条加载完毕
        mLiveRoom.setOnLiveRoomListener(new OnLiveRoomListener() {
            @Override
            public void onError(LPError lpError) {
                // -12: 被踢出房间
                if ((int) lpError.getCode() == -12) {

                    // Leaves the room before showing a non-cancelable dialog whose only button
                    // finishes the activity; the cast requires mContext to be a BJLiveActivity.
                    if (mLiveRoom != null) {
                        mLiveRoom.quitRoom();
                    }
                    new CommentDialog.Builder(mContext).setContent("您已被踢出房间").
                            setCancelable(false).setCancleVisible(false)
                            .setOkText("确认").setOkClicks(new CommentDialog.OnClicks() {
                        @Override
                        public void onOkClicks(View view) {
                            ((BJLiveActivity) mContext).finish();
                        }

                        @Override
                        public void onCancleClicks(View view) {

                        }
                    }).show();
                }

            }
        });
        // On Wi-Fi the content shows at once. Otherwise, the first time shows a dialog that either
        // continues or exits, and later times only show a toast and continue.
        if (isWifi(mContext)) {
            showVideo();
        } else {
            if(mIsShowWIFITip){
                ToastManager.showToast(mContext, "您正在使用3G/4G网络播放");
                showVideo();
            }else {
                // Set before the dialog appears, so it is shown at most once per presenter, even
                // if the user chooses to exit.
                mIsShowWIFITip = true;
                (new CommentDialog.Builder(mContext))
                        .setTitleVisible(true)
                        .setTitle("您正在使用" + "3G/4G" + "网络")
                        .setContent("观看视频会产生额外流量，可能导致运营商向您收取更多额外费用，建议您连接Wi-Fi后再继续使用")
                        .setOkText("继续")
                        .setCancle("退出")
                        .setOkClicks(new CommentDialog.OnClicks() {
                            @Override
                            public void onOkClicks(View view) {
                                showVideo();
                            }

                            @Override
                            public void onCancleClicks(View view) {
                                ((BJLiveActivity) mContext).finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * 展示视频
     */
    private void showVideo() {

        // Relies on mLiveRoom being set, so this is reached only after onLaunchSuccess.
        mView.showPPT(mLiveRoom); // ppt 显示

        // 在线人数
        mSubscribeUserNumberChange = mLiveRoom.getObservableOfUserNumberChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    // Count updates are moved to the main thread before they touch the view.
                    @Override
                    public void call(Integer integer) {
                        mView.showOnLineUserCount(integer); // 展示在线人数
                    }
                });
        // 观众请求连麦用户
        mLiveRoom.getSpeakQueueVM().requestActiveUsers();
        // 获取连麦用户
        mSubscribeActiveUsers = mLiveRoom.getSpeakQueueVM().getObservableOfActiveUsers().subscribe(new Subscriber<List<IMediaModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<IMediaModel> iMediaModels) {

                // For a non-empty list, the first teacher found is shown: their user when video is
                // on, otherwise t, which is null, and the loop stops there. If the list has no
                // teacher nothing is shown, but the announcement is still requested. An empty or
                // null list clears the teacher video.
                if (iMediaModels != null && iMediaModels.size() > 0) {
                    IUserModel t = null;
                    for (IMediaModel item : iMediaModels) {
                        IUserModel userModel = item.getUser();

                        // 展示老师视频
                        if (userModel.getType() == LPConstants.LPUserType.Teacher) {
                            mView.showTeacherVideo(item.isVideoOn() ? userModel : t, false);
                            break;
                        }
                    }

                    // 获取公告
                    mLiveRoom.requestAnnouncement();
                } else {
                    mView.showTeacherVideo(null, false);
                }
            }
        });
        // 老师视频
        mView.showTeacherVideo(null, true);
        // 连麦用户变化
        mSubscribeMediaChange = mLiveRoom.getSpeakQueueVM().getObservableOfMediaChange().subscribe(new Subscriber<IMediaModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(IMediaModel iMediaModel) {
                // Handles a single speaker's media change; only teacher changes reach the view,
                // animated, and video off passes null to clear it.
                IUserModel userModel = iMediaModel.getUser();

                // 展示老师视频
                if (userModel.getType() == LPConstants.LPUserType.Teacher) {
                    mView.showTeacherVideo(iMediaModel.isVideoOn() ? userModel : null, true);
                }
            }
        });
        // 异地登陆
        mSubscribeLoginConflict = mLiveRoom.getObservableOfLoginConflict().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ILoginConflictModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ILoginConflictModel iLoginConflictModel) {

                // Non-cancelable dialog whose only button finishes the activity.
                new CommentDialog.Builder(mContext).setContent("您的账号已在其他设备登录，被迫下线").setCancleVisible(false)
                        .setCancelable(false).setOkText("好的").setOkClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onOkClicks(View view) {
                        ((BJLiveActivity) mContext).finish();
                    }

                    @Override
                    public void onCancleClicks(View view) {

                    }
                }).show();
            }
        });
        // 公告
        mSubscribeAnnouncementChange = mLiveRoom.getObservableOfAnnouncementChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<IAnnouncementModel>() {
            @Override
            public void call(IAnnouncementModel iAnnouncementModel) {
                // Skips announcements whose link and content are both empty, so the view only
                // receives one that has at least one of them.
                if (!TextUtils.isEmpty(iAnnouncementModel.getLink()) || !TextUtils.isEmpty(iAnnouncementModel.getContent()))
                    mView.showAnnouncement(iAnnouncementModel);
            }
        });

    }


    /**
     * True only when an active network exists and is Wi-Fi; having no active network counts as not
     * Wi-Fi, which sends onLaunchSuccess down the mobile data path.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the SDK subscriptions once the view is detached, so their callbacks stop
        // reaching it.
        unSubscribe();
    }

    /**
     * Each field is checked because showVideo may never have run; the fields are not cleared after
     * unsubscribing.
     */
    public void unSubscribe() {
        if (mSubscribeAnnouncementChange != null)
            mSubscribeAnnouncementChange.unsubscribe();
        if (mSubscribeUserNumberChange != null)
            mSubscribeUserNumberChange.unsubscribe();
        if (mSubscribeLoginConflict != null) {
            mSubscribeLoginConflict.unsubscribe();
        }
        if (mSubscribeActiveUsers != null) {
            mSubscribeActiveUsers.unsubscribe();
        }
        if (mSubscribeMediaChange != null) {
            mSubscribeMediaChange.unsubscribe();
        }
    }
}
