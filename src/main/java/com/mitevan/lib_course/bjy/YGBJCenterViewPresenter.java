/*
 * Drives the player's centre overlay through the view ids found under the root view. showLoading,
 * showTip (errors and warnings) and dismissLoading switch between the loading and tip panels and
 * record the state in mStatus, which also decides whether the host's play button shows. The class
 * list is built once in the constructor from the course's recorded and baijiayun classes. Picking
 * a different class asks the PlaySelectCourse host to play it, and setCurrentClassId moves the
 * highlight. onBind must come before the tip button can resume playback.
 */
package com.mitevan.lib_course.bjy;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.CenterViewStatus;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Centre layer of the player: loading, error and warning tips with their button, gesture feedback
 * and the list of the course's playable classes.
 */
public class YGBJCenterViewPresenter implements IPlayerCenterContact.CenterView {
    private QueryCopy $;
    private IPlayerCenterContact.IPlayer mPlayer;
    /**
     * Set by showLoading, showTip and dismissLoading. It decides what the tip button does, whether
     * the play button may show, and what isDialogShowing reports.
     */
    private int mStatus = CenterViewStatus.NONE;
    private CourseItemM mCourseItemM;
    /**
     * Highlights the playing row and lets a tap on that same row just close the list.
     */
    private int mCurrentClassId;
    /**
     * Filled only in the constructor. The adapter and the item click both index into it by list
     * position.
     */
    private final List<CourseItemM.ClassesBean> mClasses = new ArrayList<>();
    private ClassAdapter mAdapter;
    private PlaySelectCourse mPlaySelectCourse;

    /**
     * One shared Runnable, so showSlide can cancel the pending hide before posting a new one.
     */
    private final Runnable mHideSlide = new Runnable() {
        @Override
        public void run() {
            $.id(R.id.bjplayer_center_slide_tv).gone();
        }
    };

    public YGBJCenterViewPresenter(View mRoot, CourseItemM courseItemM, int currentClassId) {
        $ = QueryCopy.with(mRoot);
        mCourseItemM = courseItemM;
        mCurrentClassId = currentClassId;

        // Like playNext, the list keeps the recorded classes and those on the baijiayun platform.
        if (courseItemM != null && courseItemM.getClasses() != null) {
            for (CourseItemM.ClassesBean bean : courseItemM.getClasses()) {
                if (bean.isVod() || "baijiayun".equals(bean.getPlatform())) {
                    mClasses.add(bean);
                }
            }
        }
        mAdapter = new ClassAdapter();
        // The root must hold a ListView under this id; the cast fails otherwise.
        ListView listView = (ListView) $.id(R.id.bjplayer_center_course_lv).view();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list closes on every tap. Only a class other than the playing one is passed
                // to the host.
                CourseItemM.ClassesBean bean = mClasses.get(position);
                showCourseList(false);
                if (bean.getId() != mCurrentClassId && mPlaySelectCourse != null) {
                    mPlaySelectCourse.showSelectCourse(mCourseItemM.getProduct_id(), bean.getId());
                }
            }
        });

        // The button is hidden when no class passed the filter and toggles the list otherwise.
        // onShow applies the same rule again.
        $.id(R.id.bjplayer_center_course_btn).visibility(mClasses.isEmpty() ? View.GONE : View.VISIBLE)
                .clicked(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        showCourseList(!isCourseListShowing());
                    }
                });
        $.id(R.id.bjplayer_center_tip_btn).clicked(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Before onBind there is no player, and the tap is ignored.
                if (mPlayer == null)
                    return;
                // A warning is about the mobile network: going on means not asking again.
                if (mStatus == CenterViewStatus.WARNING) {
                    mPlayer.setEnableNetWatcher(false);
                }
                // The status returns to NONE before playVideo, so any new loading or error the
                // player reports starts from a clean state.
                dismissLoading();
                mPlayer.playVideo();
            }
        });
    }

    public interface PlaySelectCourse {
        void showSelectCourse(int productId, int classId);

        void showPlayBtn(boolean flag);

        void hideLockBtn(boolean flag);
    }

    public void setPlaySelectCourse(PlaySelectCourse playSelectCourse) {
        this.mPlaySelectCourse = playSelectCourse;
    }

    public void setCurrentClassId(int currentClassId) {
        this.mCurrentClassId = currentClassId;
        // Redraws the rows so the highlight moves to the new class.
        mAdapter.notifyDataSetChanged();
    }

    private boolean isCourseListShowing() {
        View list = $.id(R.id.bjplayer_center_course_lv).view();
        return list != null && list.getVisibility() == View.VISIBLE;
    }

    private void showCourseList(boolean show) {
        $.id(R.id.bjplayer_center_course_lv).visibility(show ? View.VISIBLE : View.GONE);
        if (mPlaySelectCourse != null) {
            // The lock button is hidden while the list is open. The play button shows only when
            // the list is closed and no tip or loading is up.
            mPlaySelectCourse.hideLockBtn(show);
            mPlaySelectCourse.showPlayBtn(!show && mStatus == CenterViewStatus.NONE);
        }
    }

    private void showTip(int status, String message, String button) {
        // Recording the status first lets the tip button tell a warning from an error.
        mStatus = status;
        $.id(R.id.bjplayer_center_loading_ll).gone();
        $.id(R.id.bjplayer_center_tip_ll).visible();
        $.id(R.id.bjplayer_center_tip_tv).text(message);
        $.id(R.id.bjplayer_center_tip_btn).text(button);
        if (mPlaySelectCourse != null) {
            // The play button is hidden while a tip is up, since the tip's own button resumes
            // playback.
            mPlaySelectCourse.showPlayBtn(false);
        }
    }

    @Override
    public void onBind(IPlayerCenterContact.IPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void showLoading(String message) {
        // Loading and tip share the centre, so showing one hides the other.
        mStatus = CenterViewStatus.LOADING;
        $.id(R.id.bjplayer_center_tip_ll).gone();
        $.id(R.id.bjplayer_center_loading_ll).visible();
        $.id(R.id.bjplayer_center_loading_tv).text(message);
        if (mPlaySelectCourse != null) {
            mPlaySelectCourse.showPlayBtn(false);
        }
    }

    /**
     * Takes away whatever tip is up, loading or not.
     */
    @Override
    public void dismissLoading() {
        // Returns to NONE and always offers the play button again.
        mStatus = CenterViewStatus.NONE;
        $.id(R.id.bjplayer_center_loading_ll).gone();
        $.id(R.id.bjplayer_center_tip_ll).gone();
        if (mPlaySelectCourse != null) {
            mPlaySelectCourse.showPlayBtn(true);
        }
    }

    @Override
    public void showError(int code, int extra) {
        // The player codes go into the message: code -1 with extra 3 shows as "播放出错(-1,3)".
        showTip(CenterViewStatus.ERROR, "播放出错(" + code + "," + extra + ")", "重试");
    }

    @Override
    public void showError(int code, String message) {
        showTip(CenterViewStatus.ERROR, message, "重试");
    }

    @Override
    public void showWarning(String warning) {
        // Recorded as WARNING, so the tip button also turns the network watcher off.
        showTip(CenterViewStatus.WARNING, warning, "继续播放");
    }

    @Override
    public void onShow() {
        // The course button reappears only when there are classes to list.
        $.id(R.id.bjplayer_center_course_btn).visibility(mClasses.isEmpty() ? View.GONE : View.VISIBLE);
        if (mPlaySelectCourse != null) {
            mPlaySelectCourse.hideLockBtn(false);
        }
    }

    @Override
    public void onHide() {
        // Hiding the controls also closes an open class list.
        $.id(R.id.bjplayer_center_course_btn).gone();
        $.id(R.id.bjplayer_center_course_lv).gone();
        if (mPlaySelectCourse != null) {
            mPlaySelectCourse.hideLockBtn(true);
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public boolean isDialogShowing() {
        // A tip, a loading panel or an open class list each count as a dialog.
        return mStatus != CenterViewStatus.NONE || isCourseListShowing();
    }

    @Override
    public boolean onBackTouch() {
        // Back closes an open list and consumes the press; otherwise it is left to the caller.
        if (isCourseListShowing()) {
            showCourseList(false);
            return true;
        }
        return false;
    }

    private void showSlide(String text) {
        View slide = $.id(R.id.bjplayer_center_slide_tv).text(text).visible().view();
        // Removing the pending hide first means a steady gesture keeps the text up until 1000 ms
        // after its last update.
        slide.removeCallbacks(mHideSlide);
        slide.postDelayed(mHideSlide, 1000);
    }

    @Override
    public void showProgressSlide(int delta) {
        // The target is clamped at 0: position 30 with delta -45 shows 0, not -15. With no player
        // the position counts as 0.
        int target = Math.max(0, (mPlayer == null ? 0 : mPlayer.getCurrentPosition()) + delta);
        showSlide((delta > 0 ? "快进 " : "快退 ") + Utils.formatDuration(target));
    }

    @Override
    public void showVolumeSlide(int volume, int maxVolume) {
        // The percentage uses integer division, so volume 7 of 15 shows 46%. A maximum of 0 shows
        // 0% instead of dividing by zero.
        showSlide("音量 " + (maxVolume == 0 ? 0 : volume * 100 / maxVolume) + "%");
    }

    @Override
    public void showBrightnessSlide(int brightness) {
        showSlide("亮度 " + brightness + "%");
    }

    @Override
    public void setOrientation(int orientation) {
        // The layer looks the same in both orientations.
    }

    @Override
    public void onVideoInfoLoaded(VideoItem videoItem) {
        // The class list comes from the course, not from the video.
    }

    /**
     * Rows are plain TextViews built in code. Each holds one class name, and the text colour marks
     * the playing class.
     */
    private class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return mClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the class id, not the position.
            return mClasses.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only TextViews are created here, so any recycled view is one. Padding is set once
            // when a view is created and carries over on reuse.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                int padding = Utils.dip2px(parent.getContext(), 12);
                textView.setPadding(padding, padding, padding, padding);
            }
            CourseItemM.ClassesBean bean = mClasses.get(position);
            textView.setText(bean.getName());
            // The playing class is green, the others white.
            textView.setTextColor(bean.getId() == mCurrentClassId ? Color.parseColor("#3CC48D") : Color.WHITE);
            return textView;
        }
    }
}
