/*
 * Shows one collection: the id passed in the arguments is used to load data each time the fragment
 * resumes, and the results come back through the ICollectionProductListView methods. The
 * collection name becomes the activity title. Introduction entries are rebuilt as text, image or
 * video-thumbnail views in a vertical container. Products fill a list whose adapter shares the
 * mProductList instance and is paired with a countdown manager. The fragment must be attached to a
 * ProductListActivity. onCreateView builds the views and the model before onResume asks for data,
 * and onStop cancels the countdown.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.iviews.ICollectionProductListView;
import com.mitevan.lib_course.coursecenter.model.CollectionProductListModel;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.CollectionProductListResp;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;

import java.util.ArrayList;
import java.util.List;

public class CollectionProductListFragment extends Fragment implements ICollectionProductListView{

    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException.
     */
    private ProductListActivity mActivity;
    private View mView;
    /**
     * Read from the arguments in onCreate, and 0 when the "id" key is absent.
     */
    private int mId;
    private CollectionProductListModel mModel;
    /**
     * The adapter is built on this same list instance, so showProductList refills it in place and
     * never replaces it.
     */
    private List<ProductM> mProductList = new ArrayList<>();
    private YGCutDownMultiItemTypeAdapter mAdapter;
    private YGListView mListView;
    private LinearLayout mIntroLl;
    private YGCountDownManager mYgCountDownManager;

    private void initData() {
        // The model is given this fragment as its view; it is only used from onResume on, after
        // onCreateView has run.
        mModel = new CollectionProductListModel(mActivity, this);
    }

    private void initView() {
        mIntroLl = mView.findViewById(R.id.intro_ll);
        mListView = mView.findViewById(R.id.product_list);

        setYGListView(mListView);

        mAdapter = new YGCutDownMultiItemTypeAdapter<>(mActivity, mProductList);
        ProductCourseItemDelegate productCourseItemDelegate = new ProductCourseItemDelegate(mActivity);
        // The stored avatar string is parsed into a TeacherM and handed to the item delegate once,
        // when the view is built.
        productCourseItemDelegate.setTeachersAvatars(GsonManager.getModel(LectorAvatarSP.getString(mActivity), TeacherM.class));
        mAdapter.addItemViewDelegate(productCourseItemDelegate);
        mListView.setAdapter(mAdapter);

        mYgCountDownManager = new YGCountDownManager();
        // The manager is bound to the list here, but it only starts when startTimer runs after
        // products arrive.
        mYgCountDownManager.bindListView(mListView);
    }

    /**
     * Only the "id" entry is read back in onCreate; the two strings are stored under their own
     * keys.
     */
    public static CollectionProductListFragment newInstance(int id, String courseCategory,String collectionName) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("课程分类",courseCategory);
        args.putString("合集名称",collectionName);
        CollectionProductListFragment fragment = new CollectionProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 做一些属性设置
     * @param listView 被设置的listview
     */
    private void setYGListView(YGListView listView) {
        listView.setDivider(R.drawable.custom_divider);
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(false);
        ((SimpleItemAnimator)listView.getItemAnimator()).setSupportsChangeAnimations(false);
        listView.getItemAnimator().setChangeDuration(0);
    }

    private void startTimer() {
        // Both guards make this a no-op before initView has created the manager and the adapter.
        if (mYgCountDownManager == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        mYgCountDownManager.startTimer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ProductListActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null, as newInstance ensures; otherwise this line throws
        // NullPointerException.
        mId = bundle.getInt("id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collection_product_list, null, false);
        initView();
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so coming back to the screen reloads the intro and
        // replaces the product rows.
        mModel.getData(mId);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mYgCountDownManager != null) {
            // Stops the countdown while the fragment is not visible; the next load after onResume
            // restarts it through startTimer.
            mYgCountDownManager.cancel();
        }
    }

    @Override
    public void showCollectName(String collectionName) {
        // A null or empty name leaves the current title unchanged.
        if (mActivity != null && collectionName != null && !TextUtils.isEmpty(collectionName)) {
            mActivity.setTitle(collectionName);
        }
    }

    @Override
    public void showIntroduction(List<CollectionProductListResp.IntroductionBean> introduction) {
        if (introduction == null) {
            return;
        }
        // Nothing is built for an activity that is closing; the same check inside the loop stops
        // part-way if it starts closing.
        if (mActivity.isFinishing()) {
            return;
        }
        // Old entries are removed first, so reloading on each resume does not stack duplicate
        // intro views.
        mIntroLl.removeAllViews();
        // Image and video views take the full window width and wrap their height; text views wrap
        // both.
        int windowWidth = Utils.getWindowWidth(mActivity);

        for (final CollectionProductListResp.IntroductionBean introductionBean : introduction) {
            if (mActivity.isFinishing()) {
                return;
            }
            // getT picks the view: "span" shows getC as text, "img" loads getC as an image,
            // "video" shows getI as a thumbnail that plays getC. Any other type is skipped.
            if ("span".equals(introductionBean.getT())) {
                TextView textView = new TextView(mActivity);
                textView.setTextSize(13);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_text));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Padding is in raw pixels: 20 on each side, whatever the screen density.
                textView.setPadding(20, 20, 20, 20);
                textView.setLayoutParams(layoutParams);
                textView.setText(introductionBean.getC());
                mIntroLl.addView(textView);
            } else if ("img".equals(introductionBean.getT())) {
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageManager.displayImage(mActivity,introductionBean.getC(),imageView);
                mIntroLl.addView(imageView);
            } else if ("video".equals(introductionBean.getT())) {
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                ImageManager.displayImage(mActivity, introductionBean.getI(), imageView);
                mIntroLl.addView(imageView);
                // The listener captures its own final introductionBean, so each thumbnail plays
                // its own entry's video.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JZVideoPlayer.startFullscreen(mActivity,
                                JZVideoPlayerStandard.class, introductionBean.getC(), "");
                    }
                });
            }
        }
    }

    @Override
    public void showProductList(List<ProductM> productList) {
        if (mActivity.isFinishing()) {
            return;
        }
        // A null list leaves the previous rows and timer untouched.
        if (productList == null) {
            return;
        }
        mProductList.clear();
        mProductList.addAll(productList);
        mAdapter.notifyDataSetChanged();
        // The countdown starts only after the rows are in the adapter.
        startTimer();
    }

    /**
     * 接口不同,实现为空用来适配
     */
    @Override
    public void showOpenCourse(ArrayList<OpenCourseListItem> openCourseList,
                               ArrayList<OpenCoursePlaybackItem> openCoursePlaybackList) {
    }
}
