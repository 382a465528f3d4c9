/*
 * Fragment for the study home screen. It finds its views, builds a `StudyIndexModel` that loads
 * the data, and fills the screen through the `IStudyIndexView` callbacks the model calls. Data
 * reloads on resume while visible, when the fragment is shown again, and on pull-to-refresh.
 * Clicks open the matching Activity, with the mini-mock click relying on the exam the model holds.
 * `showComments` forwards a message to `MainActivity` when that is the host.
 */
package com.mitevan.quizbank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseAnimationFragment;
import com.mitevan.lib_course.coursecenter.activity.OpenCoursActivity;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.estimatescore.activity.EstimateScoreListActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.tree.TreeNoteHolder;
import com.mitevan.quizbank.common.tree.TreeNoteManager;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.iview.IStudyIndexView;
import com.mitevan.quizbank.model.business.StudyIndexModel;
import com.mitevan.quizbank.model.entity.measure.MockTipCacheModel;
import com.mitevan.quizbank.model.netdata.homepage.AssessmentM;
import com.mitevan.quizbank.model.netdata.homepage.PaperNoteM;
import com.mitevan.quizbank.model.netdata.homepage.PaperTodayM;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 公务员笔试学习首页：评估、考试倒计时、每日 mini 模考、模考和估分入口、公开课和笔记树
 */
public class StudyIndexFragment extends BaseAnimationFragment implements IStudyIndexView,
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * MainActivity 的消息：2 显示或隐藏评论入口
     */
    private static final int SHOW_STUDY_INDEX_COMMENTS = 2;

    private View mView;
    private StudyIndexModel mModel;
    private MsgListener mMsgListener;
    private BGARefreshLayout mBga;
    private View mStudyBackground;
    private RoundedImageView mIvAvatar;
    private TextView mTvScore;
    private TextView mTvRank;
    private TextView mTvExamCountDown;
    private View mMiniMockView;
    private TextView mTvMiniMockName;
    private TextView mTvNoteName;
    private View mMockView;
    private View mTvMockTip;
    private View mAssessView;
    private TextView mTvAssessName;
    private View mSYDWMockView;
    private TextView mTvSYDWMockName;
    private View mOpenclassView;
    private TextView mTvOpenclassName;
    private LinearLayout mLlNotesContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Under any other host, `mMsgListener` stays null and `showComments` does nothing.
        if (activity instanceof MainActivity)
            mMsgListener = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_study_index, container, false);
        setRootView(mView);
        initView();
        // The model is created only after `initView`, so every view field exists by the time the
        // model calls back.
        mModel = new StudyIndexModel(getContext(), this);
        return mView;
    }

    private void initView() {
        mBga = (BGARefreshLayout) mView.findViewById(R.id.refresh_layout);
        mBga.setDelegate(this);
        mBga.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mStudyBackground = mView.findViewById(R.id.study_index_background);
        mIvAvatar = (RoundedImageView) mView.findViewById(R.id.avatar);
        mTvScore = (TextView) mView.findViewById(R.id.score);
        mTvRank = (TextView) mView.findViewById(R.id.rank);
        mTvExamCountDown = (TextView) mView.findViewById(R.id.exam_count_down);
        mMiniMockView = mView.findViewById(R.id.mini_mock_view);
        mTvMiniMockName = (TextView) mView.findViewById(R.id.mini_mock_name);
        mTvNoteName = (TextView) mView.findViewById(R.id.note_name);
        mMockView = mView.findViewById(R.id.mock_view);
        mTvMockTip = mView.findViewById(R.id.tv_mock_tip);
        mAssessView = mView.findViewById(R.id.assess_view);
        mTvAssessName = (TextView) mView.findViewById(R.id.assess_name_line1);
        mSYDWMockView = mView.findViewById(R.id.sydw_mock_view);
        mTvSYDWMockName = (TextView) mView.findViewById(R.id.sydw_mock_name);
        mOpenclassView = mView.findViewById(R.id.openclass_view);
        mTvOpenclassName = (TextView) mView.findViewById(R.id.openclass_name_line);
        mLlNotesContainer = (LinearLayout) mView.findViewById(R.id.study_index_notes_container_ll);

        mIvAvatar.setOnClickListener(this);
        mMiniMockView.setOnClickListener(this);
        mMockView.setOnClickListener(this);
        mAssessView.setOnClickListener(this);
        mSYDWMockView.setOnClickListener(this);
        mOpenclassView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is set on every resume, so changes made in the user info screen appear when
        // returning.
        LoginModel.setAvatar(getActivity(), mIvAvatar);
        // A hidden fragment is skipped here; `onHiddenChanged` loads its data when it is shown.
        if (!isHidden()) {
            mModel.getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mModel.getData();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mModel.getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is no load-more for this screen.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else if (id == R.id.mini_mock_view) {
            // The exam is stored by `showMiniMoKao`. Before data arrives, or when there is no exam
            // today, the click does nothing.
            if (mModel.mTodayExam == null)
                return;
            Intent intent = new Intent(getActivity(), MeasureDescriptionActivity.class);
            intent.putExtra("paper_type", "mokao");
            intent.putExtra("paper_id", mModel.mTodayExam.getId());
            startActivity(intent);
        } else if (id == R.id.mock_view) {
            // The mock-tip cache is updated before the mock screen opens.
            MockTipCacheModel.setAllShowSts();
            Intent intent = new Intent(getActivity(), MockPreActivity.class);
            intent.putExtra("mock_type", "mock");
            startActivity(intent);
        } else if (id == R.id.sydw_mock_view) {
            Intent intent = new Intent(getActivity(), MockPreActivity.class);
            intent.putExtra("mock_type", "institution");
            startActivity(intent);
        } else if (id == R.id.assess_view) {
            startActivity(new Intent(getActivity(), EstimateScoreListActivity.class));
        } else if (id == R.id.openclass_view) {
            startActivity(new Intent(getActivity(), OpenCoursActivity.class));
        }
    }

    @Override
    public void showUserInfo(AssessmentM assessment, String examCountDown) {
        // A null assessment leaves score, rank and countdown unchanged.
        if (assessment == null)
            return;
        mTvScore.setText(String.valueOf(assessment.getScore()));
        // The rank goes through `Utils.rateToPercent` and gets a "%" sign appended.
        mTvRank.setText(Utils.rateToPercent(assessment.getRank()) + "%");
        mTvExamCountDown.setText(examCountDown);
    }

    @Override
    public void showExamCountDown(String descExamName, String days) {
        // Neither parameter is used; the text comes from `StudyIndexModel.getExamCountDownTime()`.
        mTvExamCountDown.setText(StudyIndexModel.getExamCountDownTime());
    }

    @Override
    public void showComments(boolean isShow) {
        if (mMsgListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_comments", isShow);
            // The host reads the flag under the key "show_comments", with message code 2.
            mMsgListener.onMsgArrive(SHOW_STUDY_INDEX_COMMENTS, bundle);
        }
    }

    @Override
    public void showSYDWMock(String name) {
        showEntry(mSYDWMockView, mTvSYDWMockName, name);
    }

    @Override
    public void showOpenclass(String name) {
        showEntry(mOpenclassView, mTvOpenclassName, name);
    }

    @Override
    public void showGuFen(String name) {
        showEntry(mAssessView, mTvAssessName, name);
    }

    /**
     * 名称为空时隐藏入口，# 换行
     */
    private void showEntry(View entry, TextView tvName, String name) {
        if (TextUtils.isEmpty(name)) {
            entry.setVisibility(View.GONE);
            return;
        }
        // Example: "mock#exam" is shown as "mock" and "exam" on two lines. `replaceAll` treats "#"
        // as a regex, which matches the literal character.
        tvName.setText(name.replaceAll("#", "\n"));
        entry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMainView(boolean isShow) {
        mStudyBackground.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stopLoadAndRefreshData() {
        mBga.endRefreshing();
    }

    @Override
    public void showNotesName(PaperNoteM paperNoteM) {
        // Kept on the model as well, so other code can use the current note.
        mModel.mNote = paperNoteM;
        mTvNoteName.setText(paperNoteM == null ? "" : paperNoteM.getName());
    }

    @Override
    public void showMiniMoKao(PaperTodayM paperTodayM) {
        // Stored before the null check, so a null result clears the old exam and makes the
        // mini-mock click do nothing.
        mModel.mTodayExam = paperTodayM;
        if (paperTodayM == null) {
            mMiniMockView.setVisibility(View.GONE);
            return;
        }
        mTvMiniMockName.setText(paperTodayM.getName());
        mMiniMockView.setVisibility(View.VISIBLE);
    }

    /**
     * 0 不显示，1 今天有模考，2 新模考
     */
    @Override
    public void showMockNewTip(int status) {
        // Any status other than 0 shows the tip, but only 1 and 2 change its image; other values
        // keep the previous background.
        mTvMockTip.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        if (status == 1) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_today_mock_tip);
        } else if (status == 2) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_new_mock_tip);
        }
    }

    @Override
    public void showNoteHierarchy(ArrayList<TreeRespBean> notesList) {
        // An empty or null list keeps the tree that is already shown rather than clearing it.
        if (notesList == null || notesList.size() == 0)
            return;
        // Old rows are removed first, so each refresh rebuilds the tree instead of adding a second
        // one below it.
        mLlNotesContainer.removeAllViews();
        new TreeNoteManager(getContext(), mLlNotesContainer, "note")
                .setTreeList(notesList)
                .setHolder(TreeNoteHolder.class)
                .show();
    }
}
