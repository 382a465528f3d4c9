/*
 * Shows the user's personal page in one of two layouts. One is a pull-to-refresh XListView whose
 * header holds profile info, shortcut entries and badge counts; the other is a ViewStub layout,
 * inflated when the model reports no records, that repeats the same entries. StudyRecordModel,
 * built in onCreateView, loads the data and calls back through IStudyRecordView (setAdapter,
 * showXListView, showIvNull, the badge methods, onLoadFinish). List gestures reach onRefresh and
 * onLoadMore, which write the model's mOffset, mPage and mIsRefresh directly and then pick a
 * history request by the exam category from LoginModel. Both layouts use the same view IDs, so one
 * onClick serves them and the collection, error and cache fields are rebound to whichever layout
 * was set up last.
 */
package com.mitevan.quizbank.common.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.customui.XListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.activity.MyCourseListActivity;
import com.mitevan.lib_course.offline.activity.OfflineActivity;
import com.mitevan.lib_course.opencourse.model.OpenCourseModel;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.db.User;
import com.mitevan.lib_login.model.db.UserDAO;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.activity.RecordCollectActivity;
import com.mitevan.quizbank.common.interview.activity.InterviewCommentListActivity;
import com.mitevan.quizbank.common.inviterebate.activity.CouponListActivity;
import com.mitevan.quizbank.common.inviterebate.activity.InviteCodeActivity;
import com.mitevan.quizbank.common.measure.activity.PaperListDownloadActivity;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;
import com.mitevan.quizbank.common.vip.activity.VipCalendarActivity;
import com.mitevan.quizbank.common.vip.activity.VipNotificationActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentIndexActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipQuestionBankActivity;
import com.mitevan.quizbank.iview.IStudyRecordView;
import com.mitevan.quizbank.model.business.StudyRecordModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyFragment extends BaseFragment implements XListView.IXListViewListener
        , IStudyRecordView, View.OnClickListener {
    /**
     * Root view inflated in onCreateView; showXListView and showIvNull search it for the stub and
     * the module views.
     */
    private View mView;
    private XListView mXListView;
    private TextView tv_error, study_num, nick;
    private RoundedImageView user_avatar;
    /**
     * Page size for history requests: a refresh asks for offset 0 and 10 items, and a load-more
     * asks for the next 10 after what is already loaded.
     */
    private static final int INTERVAL = 10;
    /**
     * Header added to the list; its badge and label views are bound once, in setHeaderListener.
     */
    View headerView = null;
    /**
     * Null until showIvNull first runs, which is how that method knows the stub has not been
     * inflated yet.
     */
    private ViewStub myViewStub;
    /**
     * Root of the inflated empty-state layout; stays null until the first empty state, so
     * showXListView checks it before hiding it.
     */
    private ScrollView viewStubContainer;
    private StudyRecordModel mModel;
    /**
     * The *_no_record badge fields mirror the header badges inside the empty-state layout; they
     * stay null until showIvNull binds them, so every badge update null-checks both sets.
     */
    private TextView mTv_un_rate_num_no_record;
    private TextView mTv_un_rate_num;
    private TextView mTv_un_zuoye_num;
    private TextView mTv_un_zuoye_num_no_record;
    private TextView mTv_un_message_num;
    private TextView mTv_un_message_num_no_record;
    private View mTv_un_comment_num_no_record;
    private View mTv_un_comment_num;
    /**
     * These three module views are reassigned by setHeaderListener, showXListView and showIvNull,
     * so they always point at the copies most recently looked up.
     */
    private LinearLayout llCollection;
    private RelativeLayout rlErrorQues, rlPaperCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it.
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        // Views must exist before initData, since the model created there gets this fragment as
        // its view callback.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mXListView = (XListView) mView.findViewById(R.id.lv);
        mXListView.setXListViewListener(this);
        // Load-more stays enabled permanently; onLoadMore decides per category what to fetch next.
        mXListView.setPullLoadEnable(true);
        initHeaderView();
    }

    private void initHeaderView() {
        // Inflated with a null parent because addHeaderView below attaches it to the list.
        headerView = View.inflate(getActivity(), R.layout.fragment_my_header, null);
        setHeaderListener(headerView);
        mXListView.addHeaderView(headerView);
    }

    private void setHeaderListener(View headerView) {
        headerView.findViewById(R.id.userinfo).setOnClickListener(this);
        headerView.findViewById(R.id.my_course).setOnClickListener(this);
        headerView.findViewById(R.id.video).setOnClickListener(this);
        headerView.findViewById(R.id.grade).setOnClickListener(this);
        headerView.findViewById(R.id.calendar).setOnClickListener(this);
        headerView.findViewById(R.id.zuoye).setOnClickListener(this);
        headerView.findViewById(R.id.question_bank).setOnClickListener(this);
        headerView.findViewById(R.id.message).setOnClickListener(this);
        headerView.findViewById(R.id.ll_coupon).setOnClickListener(this);
        headerView.findViewById(R.id.ll_invite_code).setOnClickListener(this);
        // The header's badge and label views are kept in fields so the model callbacks can update
        // them later without a lookup.
        tv_error = (TextView) headerView.findViewById(R.id.tv_error);
        study_num = (TextView) headerView.findViewById(R.id.study_num);
        nick = (TextView) headerView.findViewById(R.id.nick);
        user_avatar = (RoundedImageView) headerView.findViewById(R.id.user_avatar);
        mTv_un_rate_num = (TextView) headerView.findViewById(R.id.tv_un_rate_num);
        mTv_un_zuoye_num = (TextView) headerView.findViewById(R.id.tv_un_zuoye_num);
        mTv_un_message_num = (TextView) headerView.findViewById(R.id.tv_un_message_num);
        mTv_un_comment_num = headerView.findViewById(R.id.tv_un_comment_num);

        llCollection = (LinearLayout) headerView.findViewById(R.id.collection);
        rlErrorQues = (RelativeLayout) headerView.findViewById(R.id.error_ques);
        rlPaperCache = (RelativeLayout) headerView.findViewById(R.id.rl_paper_cache);

        llCollection.setOnClickListener(this);
        rlErrorQues.setOnClickListener(this);
        rlPaperCache.setOnClickListener(this);
    }

    private void initData() {
        // The model keeps a reference to this fragment and drives the screen through the
        // IStudyRecordView callbacks.
        mModel = new StudyRecordModel(getContext(), this);
    }

    @Override
    public void onRefresh() {
        // Set true here and false in onLoadMore, so the model can tell which gesture started the
        // request it is answering.
        mModel.mIsRefresh = true;
        String categoryName = LoginModel.getExamCategory();
        // Each category resets its paging before asking for the first page, for example gwy_study
        // gets offset 0 and count 10. Interview history pages by number, so it resets mPage to 1
        // instead of the offset. A category matching no branch sends no history request.
        if ("gwy_study".equals(categoryName)) {
            mModel.mOffset = 0;
            mModel.getWriteHistoryData(mModel.mOffset, INTERVAL);
        } else if ("gwy_interview".equals(categoryName)) {
            mModel.mPage = 1;
            mModel.getInterViewHistoryData();
        } else if ("sydw_study".equals(categoryName)) {
            mModel.mOffset = 0;
            mModel.getWriteHistoryData(mModel.mOffset, INTERVAL, 1);
        } else if ("new_study".equals(categoryName)) {
            mModel.mOffset = 0;
            // With mOffset just set to 0, the second argument works out to 10, the same as
            // INTERVAL.
            mModel.getNewHistoryData(mModel.mOffset, INTERVAL +mModel.mOffset);
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            mModel.mOffset = 0;
            mModel.getTeacherHistoryData(mModel.mOffset, INTERVAL);
        }

        // Badge counts are refreshed on every pull, whatever the category.
        mModel.refreshAllRedPoint();
    }

    @Override
    public void onLoadMore() {
        mModel.mIsRefresh = false;
        String categoryName = LoginModel.getExamCategory();

        if ("gwy_study".equals(categoryName)) {
            // The next offset is the number of items already held; for example, with 20 loaded the
            // request asks for items from offset 20, count 10. A null list counts as nothing
            // loaded, so the request starts at 0.
            mModel.mOffset = mModel.mWrittenList == null ? 0 : mModel.mWrittenList.size();
            mModel.getWriteHistoryData(mModel.mOffset, INTERVAL);
        } else if ("gwy_interview".equals(categoryName)) {
            // Interview history is page-based, so load-more just advances the page number the
            // model will request.
            mModel.mPage++;
            mModel.getInterViewHistoryData();
        } else if ("sydw_study".equals(categoryName)) {
            mModel.mOffset = mModel.mWrittenList == null ? 0 : mModel.mWrittenList.size();
            mModel.getWriteHistoryData(mModel.mOffset, INTERVAL, 1);
        } else if ("new_study".equals(categoryName)) {
            mModel.mOffset = mModel.mWrittenList == null ? 0 : mModel.mWrittenList.size();
            mModel.getNewHistoryData(mModel.mOffset, INTERVAL);
        } else if(TeacherCategoryHelp.isTeacherCategory()) {
            mModel.mOffset = mModel.mWrittenList == null ? 0 : mModel.mWrittenList.size();
            mModel.getTeacherHistoryData(mModel.mOffset, INTERVAL);
        }
    }

    @Override
    public void onLoadFinish() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // Stamps the refresh header with the current local time in yyyy-MM-dd HH:mm:ss form.
        mXListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date()));
    }

    @Override
    public void showHeadView() {
        String categoryName = LoginModel.getExamCategory();
        // Only these categories get a label set; any other category keeps whatever text the layout
        // already has.
        if ("gwy_study".equals(categoryName)
                || "sydw_study".equals(categoryName)) {
            tv_error.setText("错题");
        } else if ("gwy_interview".equals(categoryName)) {
            tv_error.setText("名师点评");
        }
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored, so the list keeps its current adapter.
        if (adapter == null)
            return;
        mXListView.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mXListView.setOnItemClickListener(listener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again the list is cleared and reloaded from the start.
        // mPage goes to 0 here, while onRefresh uses 1 for the first interview page.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mModel.mPage = 0;
            mModel.clearAdapter();
            mModel.getData();
            // Outside the interview category the comment badge is hidden, so a badge left over
            // from an earlier interview session does not stay on screen.
            if (!"gwy_interview".equals(LoginModel.getExamCategory())) {
                showInterviewCommentTip(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment kept hidden by a container still gets onResume, so data is loaded only when
        // it is actually showing; onHiddenChanged covers the moment it becomes visible.
        if (!isHidden()){
            mModel.getData();
        }
        MobclickAgent.onPageStart("MyFragment");
        TCAgent.onPageStart(getActivity(), "MyFragment");
        // The stored user record holds a JSON string, which Gson parses into UserInfoModel to get
        // the student number; a missing record or a failed parse leaves the label unchanged.
        User user = UserDAO.findById();
        if (user != null) {
            UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
            if (userInfoModel != null) {
                study_num.setText("学号:" + userInfoModel.getSno());
            }
        }

        String nickName = LoginModel.getNickName();
        nick.setText(nickName);

        LoginModel.setAvatar(getActivity(), user_avatar);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the TalkingData page session started in onResume under the same page name.
        TCAgent.onPageEnd(getActivity(), "MyFragment");
    }

    @Override
    public void showXListView() {
        // The empty-state layout exists only if showIvNull has run before, hence the null check.
        if (viewStubContainer != null) {
            viewStubContainer.setVisibility(View.GONE);
        }

        // These lookups start from the fragment's root view and rebind the three fields that
        // showIvNull may have pointed at the empty-state copies, so that hiddenMoudleView adjusts
        // views under the root again.
        llCollection = (LinearLayout) mView.findViewById(R.id.collection);
        rlErrorQues = (RelativeLayout) mView.findViewById(R.id.error_ques);
        rlPaperCache = (RelativeLayout) mView.findViewById(R.id.rl_paper_cache);

        llCollection.setOnClickListener(this);
        rlErrorQues.setOnClickListener(this);
        rlPaperCache.setOnClickListener(this);

        hiddenMoudleView();

        mXListView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏模块控制
     */
    private void hiddenMoudleView() {
        // Layout params are cast to LinearLayout.LayoutParams, so the cache entry must sit
        // directly inside a LinearLayout in both layouts.
        if (rlPaperCache == null) return;
        LinearLayout.LayoutParams cacheLP = (LinearLayout.LayoutParams) rlPaperCache.getLayoutParams();
        // Three module arrangements by category. For new_study, or sydw_study with that particular
        // SYDW sub-category, only the paper cache shows, fixed at one third of the window width
        // with weight 0 so it does not stretch. Interview hides the cache and leaves its params as
        // they were. Every other case shows all three, with the cache at wrap_content and weight 1
        // so it shares the row.
        if ("new_study".equals(LoginModel.getExamCategory())
                || ("\u7efc\u5408\u5e94\u7528".equals(LoginModel.getSYDWExamCategory()) && "sydw_study".equals(LoginModel.getExamCategory()))) {
            llCollection.setVisibility(View.GONE);
            rlErrorQues.setVisibility(View.GONE);
            rlPaperCache.setVisibility(View.VISIBLE);
            cacheLP.width = Utils.getWindowWidth() / 3;
            cacheLP.weight = 0;
            rlPaperCache.setLayoutParams(cacheLP);
        } else if ("gwy_interview".equals(LoginModel.getExamCategory())) {
            rlPaperCache.setVisibility(View.GONE);
            llCollection.setVisibility(View.VISIBLE);
            rlErrorQues.setVisibility(View.VISIBLE);
        } else {
            cacheLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cacheLP.weight = 1;
            llCollection.setVisibility(View.VISIBLE);
            rlErrorQues.setVisibility(View.VISIBLE);
            rlPaperCache.setVisibility(View.VISIBLE);
            rlPaperCache.setLayoutParams(cacheLP);
        }
    }

    @Override
    public void showIvNull() {
        // ViewStub.inflate can only succeed once, because the stub replaces itself in the
        // hierarchy; keeping the reference makes later calls reuse the inflated container.
        if (myViewStub == null) {
            myViewStub = (ViewStub) mView.findViewById(R.id.myViewStub);
            viewStubContainer = (ScrollView) myViewStub.inflate();
        }
        viewStubContainer.setVisibility(View.VISIBLE);
        // Posted so the scroll runs after the newly shown container has been laid out; scrolling
        // before layout would have no content height to act on.
        viewStubContainer.post(new Runnable() {
            @Override
            public void run() {
                viewStubContainer.smoothScrollTo(0, 0);
            }
        });
        // The empty layout carries its own copies of every entry, so the same listeners as in
        // setHeaderListener are attached again on each call.
        viewStubContainer.findViewById(R.id.userinfo).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.my_course).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.video).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.grade).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.calendar).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.zuoye).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.question_bank).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.message).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.ll_coupon).setOnClickListener(this);
        viewStubContainer.findViewById(R.id.ll_invite_code).setOnClickListener(this);

        // Profile label, student number, nickname and avatar are local variables here; they are
        // filled once per call and never updated later from onResume.
        TextView errorTv = (TextView) viewStubContainer.findViewById(R.id.tv_error);
        TextView studyNumTv = (TextView) viewStubContainer.findViewById(R.id.study_num);
        TextView nickTv = (TextView) viewStubContainer.findViewById(R.id.nick);
        RoundedImageView userAvatarRiv = (RoundedImageView) viewStubContainer.findViewById(R.id.user_avatar);
        // Binding the no_record badges here lets later badge callbacks update this layout as well
        // as the header.
        mTv_un_rate_num_no_record = (TextView) viewStubContainer.findViewById(R.id.tv_un_rate_num);
        mTv_un_zuoye_num_no_record = (TextView) viewStubContainer.findViewById(R.id.tv_un_zuoye_num);
        mTv_un_message_num_no_record = (TextView) viewStubContainer.findViewById(R.id.tv_un_message_num);
        mTv_un_comment_num_no_record = viewStubContainer.findViewById(R.id.tv_un_comment_num);

        // Rebinding these fields means hiddenMoudleView below adjusts the empty-layout copies, not
        // the header's.
        llCollection = (LinearLayout) viewStubContainer.findViewById(R.id.collection);
        rlErrorQues = (RelativeLayout) viewStubContainer.findViewById(R.id.error_ques);
        rlPaperCache = (RelativeLayout) viewStubContainer.findViewById(R.id.rl_paper_cache);

        llCollection.setOnClickListener(this);
        rlErrorQues.setOnClickListener(this);
        rlPaperCache.setOnClickListener(this);

        String categoryName = LoginModel.getExamCategory();
        if ("gwy_study".equals(categoryName)
                || "sydw_study".equals(categoryName)) {
            errorTv.setText("错题");
        } else if ("gwy_interview".equals(categoryName)) {
            errorTv.setText("名师点评");
        }

        hiddenMoudleView();

        User user = UserDAO.findById();
        if (user != null) {
            UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
            if (userInfoModel != null) {
                studyNumTv.setText("学号:" + userInfoModel.getSno());
            }
        }
        nickTv.setText(LoginModel.getNickName());
        LoginModel.setAvatar(getActivity(), userAvatarRiv);

        // The list and the empty layout are never shown together; showXListView reverses both
        // visibility changes.
        mXListView.setVisibility(View.GONE);
    }

    @Override
    public void showUnratedClass(String unratedClassNum) {
        if (TextUtils.isEmpty(unratedClassNum)
                || "0".equals(unratedClassNum)) {
            if (mTv_un_rate_num != null)
                mTv_un_rate_num.setVisibility(View.GONE);

            if (mTv_un_rate_num_no_record != null) {
                mTv_un_rate_num_no_record.setVisibility(View.GONE);
            }
        } else {
            if (mTv_un_rate_num != null) {
                mTv_un_rate_num.setVisibility(View.VISIBLE);
            }

            if (mTv_un_rate_num_no_record != null) {
                mTv_un_rate_num_no_record.setVisibility(View.VISIBLE);
            }

            // Parsing happens only after the empty and "0" cases have returned to the other
            // branch.
            int unratedClassNumInt = Integer.parseInt(unratedClassNum);
            if (unratedClassNumInt > 99) {
                if (mTv_un_rate_num_no_record != null) {
                    mTv_un_rate_num_no_record.setText("99+");
                    setRedPointRightMargin(mTv_un_rate_num_no_record, 0);
                }

                if (mTv_un_rate_num != null) {
                    mTv_un_rate_num.setText("99+");
                    setRedPointRightMargin(mTv_un_rate_num, 0);
                }
            } else {
                if (mTv_un_rate_num_no_record != null) {
                    mTv_un_rate_num_no_record.setText(unratedClassNum);
                    // Two-digit counts get the smaller margin because their wider text would
                    // otherwise sit off-centre from the icon; dip2px converts dp to pixels for the
                    // current screen.
                    setRedPointRightMargin(mTv_un_rate_num_no_record, Utils.dip2px(ContextUtil.getContext(), unratedClassNumInt > 9 ? 7.0F : 12.0F));
                }
                if (mTv_un_rate_num != null) {
                    mTv_un_rate_num.setText(unratedClassNum);
                    setRedPointRightMargin(mTv_un_rate_num, Utils.dip2px(ContextUtil.getContext(), unratedClassNumInt > 9 ? 7.0F : 12.0F));
                }
            }
        }
    }

    @Override
    public void showVipRedPoint(int unfinishedTaskNum, int unread_message_num, int interview_comment_num) {
        if (unfinishedTaskNum == 0) {
            if (mTv_un_zuoye_num_no_record != null) {
                mTv_un_zuoye_num_no_record.setVisibility(View.GONE);
            }
            if (mTv_un_zuoye_num != null) {
                mTv_un_zuoye_num.setVisibility(View.GONE);
            }
        } else {
            if (mTv_un_zuoye_num_no_record != null) {
                mTv_un_zuoye_num_no_record.setVisibility(View.VISIBLE);

                if (unfinishedTaskNum > 99) {
                    mTv_un_zuoye_num_no_record.setText("99+");
                    setRedPointRightMargin(mTv_un_zuoye_num_no_record, 0);
                } else {
                    mTv_un_zuoye_num_no_record.setText(String.valueOf(unfinishedTaskNum));
                    setRedPointRightMargin(mTv_un_zuoye_num_no_record, Utils.dip2px(ContextUtil.getContext(), unfinishedTaskNum > 9 ? 7.0F : 12.0F));
                }
            }
            if (mTv_un_zuoye_num != null) {
                mTv_un_zuoye_num.setVisibility(View.VISIBLE);
                if (unfinishedTaskNum > 99) {
                    mTv_un_zuoye_num.setText("99+");
                    setRedPointRightMargin(mTv_un_zuoye_num, 0);
                } else {
                    mTv_un_zuoye_num.setText(String.valueOf(unfinishedTaskNum));
                    setRedPointRightMargin(mTv_un_zuoye_num, Utils.dip2px(ContextUtil.getContext(), unfinishedTaskNum > 9 ? 7.0F : 12.0F));
                }
            }
        }

        // The message badge follows the same rule as the homework badge above, only with the
        // unread count.
        if (unread_message_num == 0) {
            if (mTv_un_message_num_no_record != null) {
                mTv_un_message_num_no_record.setVisibility(View.GONE);
            }
            if (mTv_un_message_num != null) {
                mTv_un_message_num.setVisibility(View.GONE);
            }
        } else {
            if (mTv_un_message_num_no_record != null) {
                mTv_un_message_num_no_record.setVisibility(View.VISIBLE);

                if (unread_message_num > 99) {
                    mTv_un_message_num_no_record.setText("99+");
                    setRedPointRightMargin(mTv_un_message_num_no_record, 0);
                } else {
                    mTv_un_message_num_no_record.setText(String.valueOf(unread_message_num));
                    setRedPointRightMargin(mTv_un_message_num_no_record, Utils.dip2px(ContextUtil.getContext(), unread_message_num > 9 ? 7.0F : 12.0F));
                }
            }
            if (mTv_un_message_num != null) {
                mTv_un_message_num.setVisibility(View.VISIBLE);

                if (unread_message_num > 99) {
                    mTv_un_message_num.setText("99+");
                    setRedPointRightMargin(mTv_un_message_num, 0);
                } else {
                    mTv_un_message_num.setText(String.valueOf(unread_message_num));
                    setRedPointRightMargin(mTv_un_message_num, Utils.dip2px(ContextUtil.getContext(), unread_message_num > 9 ? 7.0F : 12.0F));
                }
            }
        }
    }

    @Override
    public void showInterviewCommentTip(boolean show) {
        if (show) {
            if (mTv_un_comment_num_no_record != null) {
                mTv_un_comment_num_no_record.setVisibility(View.VISIBLE);
            }
            if (mTv_un_comment_num != null) {
                mTv_un_comment_num.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTv_un_comment_num_no_record != null) {
                mTv_un_comment_num_no_record.setVisibility(View.GONE);
            }
            if (mTv_un_comment_num != null) {
                mTv_un_comment_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so every badge passed in must sit directly inside a
     * RelativeLayout. Top, left and bottom margins are reset to 0.
     */
    private void setRedPointRightMargin(TextView tvRedPoint, int rightMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvRedPoint.getLayoutParams();
        params.setMargins(0, 0, rightMargin, 0);
        tvRedPoint.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Each case either builds an intent, started once after the switch, or leaves it null. The
        // grade entry opens its screen through OpenCourseModel instead.
        Intent intent = null;
        HashMap<String, String> umengMap = null;
        // Most cases also send a Umeng event whose map holds the action name; coupon, invite code
        // and paper cache send none.
        switch (v.getId()) {
            case R.id.userinfo:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "Account");
                UmengManager.onEvent(getContext(), "VIP", umengMap);
                break;
            case R.id.my_course:
                intent = new Intent(getActivity(), MyCourseListActivity.class);
                intent.putExtra("from", "course_purchased");
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "MyCourse");
                UmengManager.onEvent(getContext(), "VIP", umengMap);
                break;
            case R.id.video:
                intent = new Intent(getActivity(), OfflineActivity.class);
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "Download");
                UmengManager.onEvent(getActivity(), "CourseCenter", umengMap);
                break;
            case R.id.zuoye:
                intent = new Intent(getActivity(), VipAssignmentIndexActivity.class);
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "HomeWork");
                UmengManager.onEvent(getContext(), "VIP", umengMap);
                break;
            case R.id.question_bank:
                intent = new Intent(getActivity(), VipQuestionBankActivity.class);
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "Practice");
                UmengManager.onEvent(getContext(), "VIP", umengMap);
                break;
            case R.id.grade:
                // Navigation is left to OpenCourseModel here, so intent stays null and nothing is
                // started at the end of onClick.
                OpenCourseModel.skipToMyGrade(getActivity(), "false");
                umengMap = new HashMap<String, String>();
                umengMap.put("Score", "1");
                UmengManager.onEvent(getActivity(), "OpenCourse", umengMap);
                StatisticsManager.track(getActivity(), "2.5-公开课-点击右上角评分");
                break;
            case R.id.message:
                intent = new Intent(getActivity(), VipNotificationActivity.class);
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "Message");
                UmengManager.onEvent(getContext(), "VIP", umengMap);
                break;
            case R.id.calendar:
                intent = new Intent(getActivity(), VipCalendarActivity.class);
                umengMap = new HashMap<String, String>();
                umengMap.put("Action", "Calendar");
                UmengManager.onEvent(getActivity(), "VIP", umengMap);
                break;
            case R.id.ll_coupon:
                intent = new Intent(getActivity(), CouponListActivity.class);
                break;
            case R.id.ll_invite_code:
                intent = new Intent(getActivity(), InviteCodeActivity.class);
                break;

            case R.id.collection:
                // Written-test and teacher categories open the shared fragment activity with
                // from=collect, and interview opens its own collect screen. Any other category
                // builds no intent, so the tap does nothing.
                String collectionCategoryName = LoginModel.getExamCategory();
                if ("gwy_study".equals(collectionCategoryName)
                        || "sydw_study".equals(collectionCategoryName)
                        || TeacherCategoryHelp.isTeacherCategory()) {
                    //做题收藏
                    intent = new Intent(getActivity(), CommonFragmentActivity.class);
                    intent.putExtra("from", "collect");
                    umengMap = new HashMap<String, String>();
                    umengMap.put("Action", "Collect");
                    UmengManager.onEvent(getContext(), "Record", umengMap);
                } else if ("gwy_interview".equals(collectionCategoryName)) {
                    //面试收藏
                    intent = new Intent(getActivity(), RecordCollectActivity.class);
                    umengMap = new HashMap<String, String>();
                    umengMap.put("Action", "InterviewCollect");
                    UmengManager.onEvent(getActivity(), "Record", umengMap);
                }
                break;
            case R.id.error_ques:
                // Mirrors the collection case: the same categories open the shared activity with
                // from=wrong, interview opens the teacher-comment list, and any other category
                // does nothing.
                String errorCategoryName = LoginModel.getExamCategory();
                if ("gwy_study".equals(errorCategoryName)
                        || "sydw_study".equals(errorCategoryName)
                        || TeacherCategoryHelp.isTeacherCategory()) {
                    // 做题错题
                    intent = new Intent(getActivity(), CommonFragmentActivity.class);
                    intent.putExtra("from", "wrong");
                    umengMap = new HashMap<String, String>();
                    umengMap.put("Action", "Error");
                    UmengManager.onEvent(getContext(), "Record", umengMap);
                } else if ("gwy_interview".equals(errorCategoryName)) {
                    //面试点评
                    intent = new Intent(getActivity(), InterviewCommentListActivity.class);
                    umengMap = new HashMap<String, String>();
                    umengMap.put("Action", "Comment");
                    UmengManager.onEvent(getActivity(), "Record", umengMap);
                }
                break;
            case R.id.rl_paper_cache:
                intent = new Intent(getActivity(), PaperListDownloadActivity.class);
                break;
        }
        // The null check covers the grade case and the category branches that build no intent.
        if (intent != null)
            startActivity(intent);
    }
}
