/*
 * Shows the rating page of an open course: the user's own rating, a pull-to-refresh paged list of
 * other users' ratings, and a button whose role depends on a stage value. Intent extras fill an
 * OpenCourseGradeModel in initData. That model loads data and calls back through showMyRate,
 * showOthersRate, showRateButton, stopLoadAndRefreshData and showEmptyView. The "go to class"
 * button either opens the stored URL with the user's id and token appended, or asks CRequest for a
 * class URL; requestCompleted then routes the reply to the Baijiayun player, a live room or a web
 * view. Ratings submitted from the base class dialog reach the model through rateClass.
 */
package com.mitevan.lib_course.opencourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.baijiayun.BaijiayunManager;
import com.mitevan.lib_course.coursecenter.netdata.ClassUrlResp;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_course.opencourse.adapter.ListOthersRateAdapter;
import com.mitevan.lib_course.opencourse.model.OpenCourseGradeModel;
import com.mitevan.lib_course.opencourse.model.OpenCourseRateEntity;
import com.mitevan.lib_course.opencourse.netdata.RateListOthersItem;
import com.mitevan.lib_course.opencourse.netdata.RateListSelfItem;
import com.mitevan.lib_course.opencourse.view.IOpenCourseGradeView;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:公开课评分
 */
public class OpenCourseGradeActivity extends OpenCourseGradeBaseActivity
        implements BGARefreshLayout.BGARefreshLayoutDelegate,
        IOpenCourseGradeView,
        RequestCallback {

    // views
    public LinearLayout mLlMine;
    public RoundedImageView mIvMineAvatar;
    public RatingBar mRbMineRating;

    public Button mBtn;
    public TextView mTvMineName;
    public TextView mTvMineComment;
    public TextView mTvMineDate;
    public TextView mTvListEmpty;

    public ListView mLv;
    public BGARefreshLayout mBga;
    /**
     * Created anew whenever a page-1 result arrives; later pages only notify it.
     */
    private ListOthersRateAdapter mOthersRateAdapter;

    // models
    public int mCurPage;
    private CRequest mRequest;
    private OpenCourseGradeModel mModel;

    // vars
    public String mUMParam = "0";
    private String mCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_course_grade);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("bar_title"));
        mCourses = intent.getStringExtra("courses");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads page 1 every time the page comes to the foreground; mModel already exists
        // because onCreate runs initData first.
        mModel.getData(1);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the loading indicator so it does not stay visible after the page leaves the
        // foreground.
        hideProgressBarLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reports leaving the page to Umeng, with mUMParam as the VideoPlayScore value.
        HashMap<String, String> map = new HashMap<>();
        map.put("VideoPlayScore", mUMParam);
        UmengManager.onEvent(OpenCourseGradeActivity.this, "VideoPlayScore", map);
    }

    private void initView() {

        mLlMine = (LinearLayout) findViewById(R.id.opencourse_grade_mine_ll);
        mBtn = (Button) findViewById(R.id.opencourse_grade_btn);
        mIvMineAvatar = (RoundedImageView) findViewById(R.id.opencourse_grade_mine_avatar);
        mRbMineRating = (RatingBar) findViewById(R.id.opencourse_grade_mine_rb);

        mTvMineName = (TextView) findViewById(R.id.opencourse_grade_mine_username);
        mTvMineComment = (TextView) findViewById(R.id.opencourse_grade_mine_comment);
        mTvMineDate = (TextView) findViewById(R.id.opencourse_grade_mine_date);
        mTvListEmpty = (TextView) findViewById(R.id.opencourse_list_empty);

        mLv = (ListView) findViewById(R.id.opencourse_grade_lv);

        mBga = (BGARefreshLayout) findViewById(R.id.opencourse_grade_bga);
        // This activity receives both the refresh and the load-more callbacks.
        mBga.setDelegate(this);
        // The true argument turns on the load-more footer, so scrolling to the end triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mBga.setRefreshViewHolder(refreshViewHolder);
    }

    private void initData() {

        mModel = new OpenCourseGradeModel(this, OpenCourseGradeActivity.this);
        // Missing course or class ids default to 0.
        mModel.mCourseId = getIntent().getIntExtra("course_id", 0);
        mModel.mClassId = getIntent().getIntExtra("class_id", 0);
        mModel.mUrl = getIntent().getStringExtra("url");
        mModel.mCourseName = getIntent().getStringExtra("bar_title");
        // Paging starts at 1, which matches the page-1 request made in onResume.
        mModel.mCurPage = 1;
        mModel.mIsOpen = getIntent().getStringExtra("is_open");
        mModel.mLector = getIntent().getStringExtra("lector");
        // Replies to CRequest calls come back to this activity's requestCompleted and
        // requestEndedWithError.
        mRequest = new CRequest(this, OpenCourseGradeActivity.this);
    }

    @Override
    public void showEmptyView(boolean show) {

        if (show == true) {
            mTvListEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvListEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoadAndRefreshData() {

        // Ends both the refresh and the load-more states, because this one method closes either
        // kind of load.
        mBga.endRefreshing();
        mBga.endLoadingMore();
    }

    @Override
    public void showMyRate(RateListSelfItem mine) {

        // A missing item or an id of 0 means the user has not rated yet, so the own-rating panel
        // is hidden.
        if (mine == null || mine.getId() == 0) {
            mLlMine.setVisibility(View.GONE);
        } else {
            mLlMine.setVisibility(View.VISIBLE);
            mRbMineRating.setRating(mine.getScore());
            // The name shown comes from the logged-in user, not from the rating item.
            mTvMineName.setText(LoginModel.getNickName());
            mTvMineComment.setText(mine.getComment());
            mTvMineDate.setText(mine.getRate_time());
            // The avatar is loaded only when it is non-empty; otherwise the view keeps its current
            // image.
            if (mine.getAvatar() != null && mine.getAvatar().length() > 0) {
                ImageManager.displayImage(this, mine.getAvatar(), mIvMineAvatar);
            }
        }
    }

    @Override
    public void showOthersRate(ArrayList<RateListOthersItem> others) {

        // An empty or null page only shows a toast and leaves the list as it was, even on page 1.
        if (others == null || others.size() <= 0) {
            ToastManager.showToast(OpenCourseGradeActivity.this, "暂无更多评论");
            return;
        }

        // Page 1 replaces mModel.mOthers and builds a new adapter on it. Later pages append to
        // that same list and then notify the adapter. For example, 10 items on page 1 plus 10 on
        // page 2 show 20 rows.
        if (mModel.mCurPage == 1) {
            mModel.mOthers = others;
            mOthersRateAdapter = new ListOthersRateAdapter(OpenCourseGradeActivity.this, mModel.mOthers);
            mLv.setAdapter(mOthersRateAdapter);
        } else {
            mModel.mOthers.addAll(others);
            mOthersRateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Advances the page before requesting it. Returning true keeps the footer loading until
        // stopLoadAndRefreshData ends it.
        mModel.mCurPage = mModel.mCurPage + 1;
        mModel.getData(mModel.mCurPage);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Pull-to-refresh restarts at page 1, so showOthersRate replaces the list instead of
        // appending to it.
        mModel.mCurPage = 1;
        mModel.getData(mModel.mCurPage);
    }

    @Override
    public void rateClass(OpenCourseRateEntity entity) {

        // Called by the submit button of the base class rating dialog.
        mModel.rateClass(entity);
    }

    @Override
    public void showRateButton(int stage) {

        // Stage 0 shows a "go to class first" button, 1 shows a rate button and 2 hides the
        // button; any other value leaves the button as it was.
        switch (stage) {
            case 0:
                mBtn.setVisibility(View.VISIBLE);
                mBtn.setText(R.string.opencourse_listen);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mobile = LoginModel.getUserMobile();

                        // A user without a bound mobile number is sent to bind one before entering
                        // the class.
                        if (mobile == null || mobile.length() == 0) {
                            Intent intent =
                                    new Intent(OpenCourseGradeActivity.this, BindingMobileActivity.class);
                            intent.putExtra("from", "opencourse");
                            startActivity(intent);
                        } else {
                            // The user id and token are appended with '&', so mUrl is expected to
                            // already carry a query string.
                            if (mModel.mUrl != null && !"".equals(mModel.mUrl)) {
                                String url = mModel.mUrl + "&user_id=" + LoginModel.getUserId()
                                        + "&user_token=" + LoginModel.getUserToken();
                                mModel.skipToPreOpenCourse(OpenCourseGradeActivity.this,
                                        url,
                                        mModel.mCourseName,
                                        mModel.mCourseId,
                                        mModel.mLector);
                            } else {
                                // With no stored URL, the class URL is fetched instead; the reply
                                // arrives in requestCompleted.
                                mRequest.getClassUrl(mModel.mCourseId, mModel.mClassId);
                            }

                            StatisticsManager.track(OpenCourseGradeActivity.this
                                    , "2.5-公开课-回放课评分页"
                                            + "-点击先去上课再评分");
                        }
                    }
                });
                break;
            case 1:
                mBtn.setVisibility(View.VISIBLE);
                mBtn.setText(R.string.opencourse_grade);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity carries the course and class ids so that the dialog's submit
                        // can pass it back through rateClass.
                        OpenCourseRateEntity entity = new OpenCourseRateEntity();
                        entity.class_id = mModel.mClassId;
                        entity.course_id = mModel.mCourseId;
                        entity.is_open = mModel.mIsOpen;
                        entity.desc = mModel.mCourseName;

                        // The tag JSON from the global settings lets the dialog show a different
                        // set of tags for each star count.
                        String tagsJson = mModel.getRateTagsFromGlobalSetting(getApplicationContext());
                        showGradeAlert(OpenCourseGradeActivity.this,
                                entity,
                                OPEN_COURSE_PRE,
                                tagsJson,
                                mModel.mIsOpen);

                        StatisticsManager.track(getApplicationContext()
                                , "2.5-公开课-回放课评分页-点击我要评分");
                    }
                });
                break;
            case 2:
                mBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {

        if (response == null) {
            return;
        }

        // In this class only the class-URL request reports here, so every object response is
        // parsed as ClassUrlResp whatever its tag.
        ClassUrlResp model = GsonManager.getModel(response.toString(), ClassUrlResp.class);
        if (model != null && model.getResponse_code() == 1) {  // 获取课程地址成功
            // Once a class URL is obtained, resets the stored "get_unrated_class" value for the
            // current exam category to 0.
            SharedUtil.putData(LoginModel.getExamCategory() + "get_unrated_class", 0L);
            String realUrl = model.getUrl();
            String liveType = model.getLive_platform();
            // getLive_platform is used as the receiver of equals, so it has to be non-null on this
            // path.
            if (liveType.equals("baijiayun")) {
                // A Baijiayun on-demand video (vod "1") plays in the Baijiayun player using the
                // video id and token. The method returns whether or not video data exists, so the
                // status switch below is skipped.
                if ("1".equals(model.getVod())) {
                    ClassUrlResp.VideoData videoData = model.getVideo_data();
                    if (videoData != null) {
                        String id = videoData.getVideo_id();
                        String token = videoData.getVideo_token();

                        BaijiayunManager.initPlayer(OpenCourseGradeActivity.this);
                        BaijiayunManager.videoPlay(OpenCourseGradeActivity.this, id, token, false);
                    }
                    return;
                }

                String status = model.getStatus();
                // For live Baijiayun classes the status decides. "unstart" shows a toast,
                // "inclass" enters the room when video data exists, and "finished" opens the URL
                // in a web view. An empty or any other status does nothing.
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "unstart":  // 课程未开始
                            ToastManager.showToast(OpenCourseGradeActivity.this, "课程未开始");
                            break;
                        case "inclass":  // 课程进行中
                            if (model.getVideo_data() != null) {
                                BaijiayunManager.enterRoom(OpenCourseGradeActivity.this, model.getVideo_data());
                            }
                            break;
                        case "finished":  // 课程结束
                            if (!TextUtils.isEmpty(realUrl)) {
                                Intent intent = new Intent(OpenCourseGradeActivity.this, CourseWebViewActivity.class);
                                intent.putExtra("url", realUrl);
                                intent.putExtra("from", "course_class");
                                intent.putExtra("isVod", "1".equals(model.getVod()));
                                startActivity(intent);
                            } else {
                                ToastManager.showToast(OpenCourseGradeActivity.this, "课堂地址有误");
                            }
                            break;
                    }
                }
            } else {
                // Other platforms open the URL directly in CourseWebViewActivity, with isVod true
                // only when vod is "1".
                if (!TextUtils.isEmpty(realUrl)) {
                    Intent intent = new Intent(OpenCourseGradeActivity.this, CourseWebViewActivity.class);
                    intent.putExtra("url", realUrl);
                    intent.putExtra("from", "course_class");
                    intent.putExtra("isVod", "1".equals(model.getVod()));
                    startActivity(intent);
                } else {
                    ToastManager.showToast(OpenCourseGradeActivity.this, "课堂地址有误");
                }
            }
        } else {
            // A reply that fails to parse, or a response code other than 1, counts as a failure.
            ToastManager.showToast(OpenCourseGradeActivity.this, "获取课堂地址失败");
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        ToastManager.showToast(OpenCourseGradeActivity.this, "获取课堂地址失败");
    }
}
