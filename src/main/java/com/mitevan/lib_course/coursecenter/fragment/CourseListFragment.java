/*
 * Shows one category's product list in a SuctionTopListView and, when the showPosition argument is
 * 0, mixes in at most one open course. The factory methods pack the arguments into a Bundle,
 * onCreate reads them back, and onCreateView builds the list and adapter before creating the
 * ProductListModel with the type and type id copied onto it. Each onResume asks the model for
 * data: the open course list when showPosition is 0, otherwise the product list directly. The
 * model answers through the ICourseBaseView callbacks. showOpenCourse only records the chosen
 * item, and showProductList merges that item into mData, refreshes the adapter and starts the
 * countdown timer that onStop cancels.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.toolbar.CustomToolbar;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.ProductOpenCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.iviews.ICourseBaseView;
import com.mitevan.lib_course.coursecenter.model.ProductListModel;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.customview.SuctionTopListView;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends BaseFragment implements ICourseBaseView {

    private String mType;
    private int mTypeId;
    private ProductListModel mModel;
    private YGCutDownMultiItemTypeAdapter<Object> mAdapter = null;
    private Activity mActivity;
    private View mView;
    private int showPosition = 0; // showPosition 为 0 时插入公开课
    /**
     * Declared as Object because it holds either an OpenCourseListItem or an
     * OpenCoursePlaybackItem; it stays null until showOpenCourse finds one.
     */
    private Object openCourse = null;
    private SuctionTopListView mListView;
    private CustomToolbar toolbar;
    private YGCountDownManager mYgCountDownManager;
    /**
     * Mixes ProductM entries with the optional open course item, so it is typed List<Object>; the
     * two delegates added in initView render the two kinds.
     */
    private List<Object> mData = new ArrayList<>();
    private TeacherM teacherM; // 讲师头像

    /**
     * newInstance
     *
     * @param type           type
     * @param typeId         typeId
     * @param category       课程分类
     * @param collectionName 合集名称
     * @param source         触发来源
     */
    public static CourseListFragment newInstance(String type, int typeId, String category, String collectionName, String source) {
        // Defaults showPosition to 0, so fragments built this way take part in open course
        // insertion.
        return newInstance(type, typeId, category, collectionName, source, 0);
    }

    /**
     * newInstance
     *
     * @param type     type
     * @param typeId   typeId
     * @param category 课程分类
     * @param source   触发来源
     */
    public static CourseListFragment newInstance(String type, int typeId, String category, String collectionName, String source, int showPosition) {
        // Passes a null teacherM, so the "teacherM" key is left out of the arguments.
        return newInstance(type, typeId, category, collectionName, source, showPosition, null);
    }

    /**
     * The keys written here must match those read in onCreate. The three Chinese-named keys are
     * not read in this class, but the whole Bundle is handed to ProductCourseItemDelegate in
     * initView.
     */
    public static CourseListFragment newInstance(String type, int typeId, String category, String collectionName, String source, int showPosition, TeacherM teacherM) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("type_id", typeId);
        bundle.putString("课程分类", category);
        bundle.putString("合集名称", collectionName);
        bundle.putString("触发来源", source);
        bundle.putInt("showPosition", showPosition);
        if (teacherM != null) {
            bundle.putSerializable("teacherM", teacherM);
        }

        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The arguments must exist, so the fragment has to come from newInstance; otherwise
        // getString is called on null and throws.
        Bundle bundle = getArguments();
        mType = bundle.getString("type");
        mTypeId = bundle.getInt("type_id");
        showPosition = bundle.getInt("showPosition", 0);
        // Yields null when newInstance got no teacherM; casting null is harmless and the delegate
        // then receives null.
        teacherM = (TeacherM) bundle.getSerializable("teacherM");

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_product_list, null, false);

        initView();
        // mModel is created here, and onResume, which runs after onCreateView, depends on it.
        initData();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so data is re-requested each time and showProductList replaces the
        // list rather than appending to it.
        if (showPosition == 0) {
            mModel.getOpenCourseList();
        } else {
            mModel.getData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the ticking countdown while the fragment is not visible; the refetch in onResume
        // leads back to showProductList, which restarts it.
        if (mYgCountDownManager != null) {
            mYgCountDownManager.cancel();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Create Model
        mModel = new ProductListModel(getActivity(), this);
        mModel.mType = mType;
        mModel.mTypeId = mTypeId;
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // ToolBar
        toolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
        int height = toolbar.getMeasuredHeight();

        mListView = (SuctionTopListView) mView.findViewById(R.id.product_list);
        mListView.setDivider(R.drawable.custom_divider);
        mListView.setPullRefreshEnabled(false);
        mListView.setLoadingMoreEnabled(false);
        // 关闭 item 变化动画
        mListView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Passes the measured toolbar height so the list has it for its hide and show decisions,
        // which it reports through the listener below.
        mListView.setToolbarHeight(height);
        mListView.setOnToolbarChangeListener(new SuctionTopListView.OnToolbarChangeListener() {
            @Override
            public void onHideToolbar() {
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onShowToolbar() {
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        mAdapter = new YGCutDownMultiItemTypeAdapter<>(getContext(), mData);

        ProductCourseItemDelegate productCourseItemDelegate = new ProductCourseItemDelegate(getContext());
        // teacherM may be null when no avatar argument was given.
        productCourseItemDelegate.setTeachersAvatars(teacherM);
        Bundle bundle = getArguments();
        productCourseItemDelegate.setBundle(bundle);
        mAdapter.addItemViewDelegate(productCourseItemDelegate);
        // Handles the open course entry inserted into mData.
        mAdapter.addItemViewDelegate(new ProductOpenCourseItemDelegate(mActivity));
        mListView.setAdapter(mAdapter);
        mYgCountDownManager = new YGCountDownManager();
        mYgCountDownManager.bindListView(mListView);
    }
    /**
     * Called only once a non-null product list arrives, so the empty view is set up only after the
     * first result.
     */
    private void setEmptyView() {
        LinearLayout emptyView = (LinearLayout) mView
                .findViewById(R.id.quizbank_null);
        mListView.setEmptyView(emptyView);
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

    @Override
    public void showProductList(List<ProductM> product) {
        // A null result leaves the previous content untouched; an empty list still clears mData
        // and leaves only the open course, if one is set.
        if (product == null) {
            return;
        }

        setEmptyView();

        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(product);
        // 插入公开课
        if (showPosition == 0 && openCourse != null) {
            // Either branch tries to make the open course the third item. With 5 products it goes
            // to index 2 and the products shift down. With 2 products, appending also puts it at
            // index 2. With 0 products it is the only item.
            if (mData.size() >= 3) {
                mData.add(2, openCourse);
            } else {
                mData.add(openCourse);
            }
        }
        mAdapter.notifyDataSetChanged();
        startTimer();
    }

    @Override
    public void showOpenCourse(ArrayList<OpenCourseListItem> courseList, ArrayList<OpenCoursePlaybackItem> playbackList) {
        // Reset first, so a response with both lists empty removes a previously inserted open
        // course on the next refresh.
        openCourse = null;
        if (playbackList != null && playbackList.size() > 0) {
            openCourse = playbackList.get(0);
        }
        // Checked after the playback list, so the first upcoming course wins over the first
        // playback when both lists are non-empty.
        if (courseList != null && courseList.size() > 0) {
            openCourse = courseList.get(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Whenever the hidden state changes while the list has hidden the host toolbar, the
        // toolbar is made visible again and the static CourseCenterFragment.isShowToolbar flag is
        // set to true.
        if (toolbar != null && toolbar.getVisibility() == View.GONE) {
            if (mListView != null) {
                CourseCenterFragment.isShowToolbar = true;
            }
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
