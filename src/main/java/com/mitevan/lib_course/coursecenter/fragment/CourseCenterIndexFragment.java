/*
 * Drives the course center home screen: onCreateView inflates and wires the views, and each
 * onResume asks CourseIndexModel to load data, which it sends back through the ICourseIndexView
 * callbacks that fill the ad banner, the category grid and the product list. onAttach must run
 * first, since initView hands the stored Activity to the adapter and the item delegate. The
 * product list keeps one List instance that the adapter was built with. A YGCountDownManager bound
 * to the list is started after each product refresh and cancelled in onStop. Ad and category
 * clicks open a detail, list or web screen and then record a StatisticsManager event.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.LectorAvatarSP;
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
import com.mitevan.lib_course.coursecenter.adapter.CourseCategoryAdapter;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.iviews.ICourseIndexView;
import com.mitevan.lib_course.coursecenter.model.CourseIndexModel;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.ADM;
import com.mitevan.lib_course.coursecenter.netresp.CategoryM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCenterIndexFragment extends BaseFragment implements ICourseIndexView {

    private View mView;
    /**
     * Set in onAttach, which the framework calls before onCreateView, so initView can pass it to
     * the adapter and the item delegate.
     */
    private Activity mActivity;

    private GridView mCategoryGridView;
    private ImageView mADIv;
    private YGListView mProductListView;
    private YGCutDownMultiItemTypeAdapter mAdapter;
    /**
     * Created once and given to the adapter in initView; showProductList clears and refills this
     * same instance before notifying the adapter, so it must not be reassigned.
     */
    private List<ProductM> mProductList;

    private CourseIndexModel mModel;
    private YGCountDownManager mYgCountDownManager;

    public CourseCenterIndexFragment() {

        mProductList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_course_center_index, container, false);
        initView();
        initData();

        return mView;
    }

    private void initView() {

        mCategoryGridView = (GridView) mView.findViewById(R.id.course_category);
        mADIv = (ImageView) mView.findViewById(R.id.ad_image);

        mProductListView = (YGListView) mView.findViewById(R.id.product_list);
        setYGListView(mProductListView);

        mAdapter = new YGCutDownMultiItemTypeAdapter<>(mActivity, mProductList);

        ProductCourseItemDelegate productCourseItemDelegate = new ProductCourseItemDelegate(mActivity);
        // Avatars are read from the string kept by LectorAvatarSP and parsed by GsonManager into a
        // TeacherM only when the view is created.
        productCourseItemDelegate.setTeachersAvatars(
                GsonManager.getModel(LectorAvatarSP.getString(mActivity),
                        TeacherM.class));
        mAdapter.addItemViewDelegate(productCourseItemDelegate);

        mProductListView.setAdapter(mAdapter);

        // Bound to the list before any data arrives; its timer is started from showProductList and
        // stopped in onStop.
        mYgCountDownManager = new YGCountDownManager();
        mYgCountDownManager.bindListView(mProductListView);
    }

    private void setYGListView(YGListView ygListView) {

        ygListView.setDivider(R.drawable.custom_divider);
        ygListView.setPullRefreshEnabled(false);
        ygListView.setLoadingMoreEnabled(false);

        // 关闭 Item 更新时的动画
        SimpleItemAnimator animator = (SimpleItemAnimator) ygListView.getItemAnimator();
        // The cast above relies on the list's item animator being a non-null SimpleItemAnimator;
        // otherwise this setup fails.
        animator.setSupportsChangeAnimations(false);
        ygListView.getItemAnimator().setChangeDuration(0L);
    }

    private void initData() {

        // The model gets this fragment as its view and reports results through the
        // ICourseIndexView callbacks; it exists before onResume, which is the only place getData
        // is called.
        mModel = new CourseIndexModel(getActivity(), this);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so returning to this screen requests fresh data, and a product
        // list delivered afterwards restarts the countdown that onStop cancelled.
        mModel.getData();
    }

    @Override
    public void onStop() {

        super.onStop();
        // Stops ticking while the screen is not visible; the null check covers an onStop with no
        // view ever created.
        if (mYgCountDownManager != null)
            mYgCountDownManager.cancel();
    }

    @Override
    public void showADImage(final ADM adItem) {

        mADIv.setVisibility(View.VISIBLE);
        ImageManager.displayImage(ContextUtil.getContext(), adItem.getImg_url(), mADIv);
        mADIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on target_type: null or empty shows a toast, "url" opens the web view
                // with target_url, "p_id" and "c_id" parse target_url as an integer id, and any
                // other type opens nothing. For example "c_id" with target_url "42" starts
                // CourseDetailActivity with id 42; a non-numeric target_url makes Integer.parseInt
                // throw NumberFormatException.
                if (adItem.getTarget_type() == null || "".equals(adItem.getTarget_type())) {
                    ToastManager.showToast(getActivity(), "请联系教务");

                } else if ("url".equals(adItem.getTarget_type())) {
                    Intent intent = new Intent(getActivity(), CourseWebViewActivity.class);
                    intent.putExtra("url", adItem.getTarget_url());
                    startActivity(intent);

                } else if ("p_id".equals(adItem.getTarget_type())) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("from", "index");
                    intent.putExtra("type", "product");
                    intent.putExtra("id", Integer.parseInt(adItem.getTarget_url()));
                    startActivity(intent);

                } else if ("c_id".equals(adItem.getTarget_type())) {
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("from", "index");
                    intent.putExtra("id", Integer.parseInt(adItem.getTarget_url()));
                    intent.putExtra("type", "course");
                    startActivity(intent);
                }


                // Tracking runs after every branch, including the toast and unmatched types, with
                // target_url as its only parameter; a JSONException from put is only printed.
                JSONObject params = new JSONObject();
                try {
                    params.put("跳转目标", adItem.getTarget_url());
                    StatisticsManager.track(getActivity(),
                            "2.10-课程-点击广告位", params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void showCategoryView(final List<CategoryM> list) {

        // A null list leaves the grid as it was, with any earlier adapter and listener still in
        // place.
        if (list == null)
            return;

        CourseCategoryAdapter adapter = new CourseCategoryAdapter(getActivity(), list);
        mCategoryGridView.setAdapter(adapter);

        mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The captured list is the same one given to the adapter, so position indexes the
                // clicked cell directly.
                CategoryM categoryM = list.get(position);

                // target_type 2 opens ProductListActivity as a category list, 1 as a default list,
                // and 3 opens the web view with target_url; other values navigate nowhere but are
                // still tracked below. For example type 2 with product_class_id 5 sends type
                // "category" and id 5.
                if (categoryM.getTarget_type() == 2) {
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    intent.putExtra("from", "center_index");
                    intent.putExtra("type", "category");
                    intent.putExtra("id", categoryM.getProduct_class_id());
                    intent.putExtra("name", categoryM.getName());
                    intent.putExtra("课程分类", "课程分类-" + categoryM.getName());
                    intent.putExtra("合集名称", "无");
                    startActivity(intent);
                } else if (categoryM.getTarget_type() == 1) {
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    intent.putExtra("from", "index");
                    intent.putExtra("type", "default");
                    intent.putExtra("id", categoryM.getProduct_class_id());
                    intent.putExtra("name", categoryM.getName());
                    intent.putExtra("课程分类", "课程分类-" + categoryM.getName());
                    intent.putExtra("合集名称", "无");
                    startActivity(intent);
                } else if (categoryM.getTarget_type() == 3) {
                    Intent intent = new Intent(getActivity(), CourseWebViewActivity.class);
                    intent.putExtra("from", "product_center");
                    intent.putExtra("url", categoryM.getTarget_url());
                    intent.putExtra("name", categoryM.getName());
                    startActivity(intent);
                }


                JSONObject params = new JSONObject();
                try {
                    params.put("分类名称", categoryM.getName());
                    StatisticsManager.track(getActivity(),
                            "2.10-课程-点击分类", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void showProductList(List<ProductM> list) {

        // A null list keeps the products already shown and does not restart the countdown.
        if (list == null)
            return;

        mProductList.clear();
        mProductList.addAll(list);
        mAdapter.notifyDataSetChanged();

        // 开始计数
        startTimer();
    }

    /**
     * Both fields are assigned in initView, so these guards matter only if a callback arrives
     * before the view exists.
     */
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
     * Open course data is accepted to satisfy ICourseIndexView but this screen does not show it.
     */
    @Override
    public void showOpenCourse(ArrayList<OpenCourseListItem> watchLiveListBuffer,
                               ArrayList<OpenCoursePlaybackItem> videoListBuffer) {

    }

}
