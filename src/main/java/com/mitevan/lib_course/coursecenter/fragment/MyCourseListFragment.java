/*
 * Shows the user's purchased courses, an optional advertisement image and a recommended product
 * list, all inside one ScrollView. initView sets up the recommendation list, its countdown adapter
 * over mProductList and the countdown manager. initData then creates the MyCourseModel, shows a
 * progress dialog and requests teacher avatars. Results come back through the IMyCourseView
 * callbacks, which fill the purchased-course RecyclerView or its empty notice, the ad image and
 * the recommendations. The countdown timer runs only while recommendations are present and the
 * fragment is started: onStop cancels it and onStart restarts it.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.ChatManager;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.adapter.MyCourseListNewAdapter;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.iviews.IMyCourseView;
import com.mitevan.lib_course.coursecenter.model.MyCourseModel;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.ADM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.PurchasedCourseM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.customview.DividerItemDecoration;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassItem;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseListFragment extends BaseFragment implements IMyCourseView {

    private Activity mActivity;
    private View mCourseNullNoticeView;
    private ScrollView mScrollView;
    private RecyclerView mMyCourseListView;
    private YGListView mRecommendListView;
    private TextView mChoiceTv;
    private TextView mReferTv;
    private MyCourseModel mModel;
    private ImageView mADIv;
    private View mView;
    private YGCutDownMultiItemTypeAdapter mAdapter;
    /**
     * Cleared and refilled in place by showProductList and never reassigned, because it is the
     * list given to the adapter in initView.
     */
    private List<ProductM> mProductList = new ArrayList<>();
    private YGCountDownManager mYgCountDownManager;
    /**
     * Set by showTeacherAvatars and passed to the purchased-course adapter; if showMyCourseList
     * runs before avatars arrive, that adapter receives null.
     */
    private TeacherM teacherM;
    /**
     * Replaced wholesale by each setUnRateClassList call; null until the first call.
     */
    public ArrayList<OpenCourseUnrateClassItem> mUnRateClasses;
    private LinearLayout mllRecommendListTip;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_my_course_list, null, false);

        // Must run before initData, whose posted Runnable uses mScrollView and both lists assigned
        // here.
        initView();
        initData();

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // On the first start no data has arrived yet, so the timer is started by showProductList
        // instead.
        if (!mProductList.isEmpty()) {
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mYgCountDownManager != null) {
            mYgCountDownManager.cancel();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created with this fragment as the view, so every result below arrives through the
        // IMyCourseView methods.
        mModel = new MyCourseModel(mActivity, this);

        ProgressDialogManager.showProgressDialog(mActivity);
        // The result comes back in showTeacherAvatars, which stores it for the purchased-course
        // adapter.
        mModel.getTeacherAvatars();

        // Posted so it runs after the view is laid out. Making the two inner lists non-focusable
        // keeps them from taking focus, which in a ScrollView would scroll the page to that child.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollBy(0, 0);
                mRecommendListView.setFocusableInTouchMode(false);
                mRecommendListView.setFocusable(false);
                mMyCourseListView.setFocusableInTouchMode(false);
                mMyCourseListView.setFocusable(false);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mScrollView = (ScrollView) mView.findViewById(R.id.parent_view);
        mMyCourseListView = (RecyclerView) mView.findViewById(R.id.my_course_list_view);
        mRecommendListView = (YGListView) mView.findViewById(R.id.recommend_list);
        mCourseNullNoticeView = mView.findViewById(R.id.my_course_notice_view);
        mChoiceTv = (TextView) mView.findViewById(R.id.choice_course);
        mReferTv = (TextView) mView.findViewById(R.id.about_qa);
        mADIv = (ImageView) mView.findViewById(R.id.ad_image);
        mllRecommendListTip = (LinearLayout) mView.findViewById(R.id.ll_recommend_list_tip);

        setYGListView(mRecommendListView);

        mAdapter = new YGCutDownMultiItemTypeAdapter<>(mActivity, mProductList);

        ProductCourseItemDelegate productCourseItemDelegate = new ProductCourseItemDelegate(mActivity);
        // Recommendation rows take their avatars from the JSON cached in LectorAvatarSP and parsed
        // by Gson, whereas the purchased-course list uses teacherM from the model.
        productCourseItemDelegate.setTeachersAvatars(GsonManager.getModel(LectorAvatarSP.getString(mActivity), TeacherM.class));
        mAdapter.addItemViewDelegate(productCourseItemDelegate);
        mRecommendListView.setAdapter(mAdapter);
        mYgCountDownManager = new YGCountDownManager();
        mYgCountDownManager.bindListView(mRecommendListView);
    }

    /**
     * Shared list setup: refresh and load-more are off, and change animations are disabled so item
     * change notifications rebind rows without an animated change.
     */
    private void setYGListView(YGListView ygListView) {
        ygListView.setDivider(R.drawable.custom_divider);
        ygListView.setPullRefreshEnabled(false);
        ygListView.setLoadingMoreEnabled(false);
        ((SimpleItemAnimator) ygListView.getItemAnimator()).setSupportsChangeAnimations(false);
        ygListView.getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void showTeacherAvatars(TeacherM teacherM) {
        this.teacherM = teacherM;
    }

    @Override
    public void showAD(ADM ad) {
        // No ad, or an ad whose is_show flag is false, leaves the image view as the layout defines
        // it.
        if (ad == null || !ad.isIs_show()) {
            return;
        }

        mADIv.setVisibility(View.VISIBLE);
        // Loads through ContextUtil.getContext() rather than the fragment's activity.
        ImageManager.displayImage(ContextUtil.getContext(), ad.getImg_url(), mADIv);

        mADIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty target shows a toast instead of opening an empty web page.
                if (ad.getTarget_url() == null || "".equals(ad.getTarget_url())) {
                    ToastManager.showToast(mActivity, "请联系教务");
                    return;
                }

                Intent intent = new Intent(mActivity, CourseWebViewActivity.class);
                intent.putExtra("url", ad.getTarget_url());
                startActivity(intent);
            }
        });
    }


    @Override
    public void showMyCourseList(List<PurchasedCourseM> fullCourses) {
        // Results can arrive after the fragment is detached, and getResources below would then
        // throw, so they are dropped.
        if (!isAdded()) {
            return;
        }
        if (fullCourses != null && fullCourses.size() > 0) {

            // A new adapter is built for each call, using whatever teacherM holds at that moment.
            MyCourseListNewAdapter adapter = new MyCourseListNewAdapter(mActivity, fullCourses, teacherM);
            mMyCourseListView.setLayoutManager(new LinearLayoutManager(mActivity));
            DividerItemDecoration divider = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL_LIST);
            divider.setDivider(getResources().getDrawable(R.drawable.custom_divider));
            mMyCourseListView.addItemDecoration(divider);
            // The list sits inside the ScrollView, so nested scrolling is turned off and the outer
            // view does all the scrolling.
            mMyCourseListView.setNestedScrollingEnabled(false);
            mMyCourseListView.setAdapter(adapter);
            mCourseNullNoticeView.setVisibility(View.GONE);

        } else {

            // A null or empty course list shows the notice and wires its two buttons: chat with
            // support and browse the course catalogue.
            mCourseNullNoticeView.setVisibility(View.VISIBLE);

            mReferTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = LoginModel.getUserId();
                    String nickName = LoginModel.getNickName();

                    ChatManager.openChatActivity(mActivity, userId, nickName, null, null, null, 0, 0);

                }
            });

            mChoiceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, ProductListActivity.class);
                    intent.putExtra("from", "my_course");
                    intent.putExtra("type", "category");
                    mActivity.startActivity(intent);
                    // The current activity is finished after the catalogue opens, so going back
                    // does not return here.
                    mActivity.finish();
                }
            });
        }

    }


    /**
     * Routes by type: 1 and 3 open course detail, 2 opens product detail, and 4 opens a collection
     * list and sends a tracking event. Any other value does nothing, and collectionPrice is used
     * only for type 4.
     */
    private void skip(int type, int id, String name, String collectionPrice) {
        if (type == 1 || type == 3) {
            Intent intent = new Intent(mActivity, CourseDetailActivity.class);
            intent.putExtra("from", "course_recommend");
            intent.putExtra("type", "course");
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("触发来源", "课程");
            intent.putExtra("课程分类", "推荐列表");
            intent.putExtra("合集名称", "无");
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(mActivity, ProductDetailActivity.class);
            intent.putExtra("from", "course_recommend");
            intent.putExtra("type", "product");
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("触发来源", "课程");
            intent.putExtra("课程分类", "课程列表");
            intent.putExtra("合集名称", "无");
            startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(mActivity, ProductListActivity.class);
            intent.putExtra("from", "my_course");
            intent.putExtra("type", "collection");
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("课程分类", "推荐列表");
            intent.putExtra("合集名称", name);
            startActivity(intent);

            // Tracking runs after navigation has started, so a JSONException is only printed and
            // does not block the screen change.
            JSONObject object = new JSONObject();
            try {
                object.put("合集名称", name);
                object.put("合集金额", collectionPrice);
                object.put("课程分类", "推荐列表");
                object.put("商品类型", "课程");
                StatisticsManager.track(mActivity, "2.10-课程-点击合集", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showProductList(List<ProductM> productList) {
        // With no recommendations, both the list and its heading tip are hidden, and any earlier
        // items stay in mProductList unseen.
        if (productList == null || productList.size() == 0) {
            mRecommendListView.setVisibility(View.GONE);
            mllRecommendListTip.setVisibility(View.GONE);
            return;
        }
        mProductList.clear();
        mProductList.addAll(productList);
        mAdapter.notifyDataSetChanged();
        startTimer();
    }

    private void startTimer() {
        if (mYgCountDownManager == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        mYgCountDownManager.startTimer();
    }

    /**
     * Open course results are not used on this screen.
     */
    @Override
    public void showOpenCourse(ArrayList<OpenCourseListItem> courseList, ArrayList<OpenCoursePlaybackItem> playbackList) {

    }

    @Override
    public void setUnRateClassList(List<OpenCourseUnrateClassItem> list) {
        // Rebuilt on each call from the given list, which must not be null or addAll throws.
        mUnRateClasses = new ArrayList<>();
        mUnRateClasses.addAll(list);
    }
}
