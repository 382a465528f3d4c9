/*
 * Lists the user's group-buying orders, then recommended courses, in one mixed list. Each time the
 * screen resumes it restarts the countdown and asks MyGroupBuyingModel for data. The model first
 * answers through showMyGroupBuyingList, which rebuilds mList, then through
 * showMyGroupBuyingRecommendList, which appends a header row and the products; later pages arrive
 * in showAddMyGroupBuyingRecommendList. Each row type in mList is drawn by one of four delegates,
 * including marker rows for the empty and header states. Leaving by the back key or the home
 * button posts event 26226 before finishing.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.MyGroupBuyingItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.MyGroupBuyingItemEmptyDelegate;
import com.mitevan.lib_course.coursecenter.adapter.MyGroupBuyingRecommendEmptyItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.iviews.IMyGroupBuying;
import com.mitevan.lib_course.coursecenter.model.MyGroupBuyingModel;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingM;
import com.mitevan.lib_course.coursecenter.netresp.MyGroupBuyingEmptyM;
import com.mitevan.lib_course.coursecenter.netresp.MyGroupBuyingRecommendEmptyM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyGroupBuyingActivity extends BaseActivity implements IMyGroupBuying, XRecyclerView.LoadingListener {

    private MyGroupBuyingModel mModel;

    /**
     * Holds GroupBuyingM, ProductM and marker rows together, which is why it is typed as Object;
     * the adapter picks a delegate for each row.
     */
    private List<Object> mList;
    private YGCutDownMultiItemTypeAdapter mAdapter;
    private YGCountDownManager mYgCountDownManager;

    private YGListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_group_buying);
        setTitle("我的拼团");

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mYgCountDownManager != null) {
            mYgCountDownManager.startTimer();
        }
        // mModel is created in initData during onCreate, which runs before onResume, so the data
        // reloads every time the screen returns.
        mModel.getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mYgCountDownManager != null) {
            mYgCountDownManager.cancel();
        }
    }

    private void initView() {

        mLv = (YGListView) findViewByid(R.id.lv_my_group_buying);
        setYGListView(mLv);

        mList = new ArrayList<>();

        //  拼团课程
        ProductCourseItemDelegate itemDelegate = new ProductCourseItemDelegate(this);
        itemDelegate.setTeachersAvatars(GsonManager.getModel(
                LectorAvatarSP.getString(this), TeacherM.class));
        MyGroupBuyingItemDelegate groupBuyingItemDelegate = new MyGroupBuyingItemDelegate(this);
        // 空拼团列表
        MyGroupBuyingItemEmptyDelegate emptyItemDelegate = new MyGroupBuyingItemEmptyDelegate(this);
        // 推荐空头
        MyGroupBuyingRecommendEmptyItemDelegate recommendEmptyItemDelegate = new MyGroupBuyingRecommendEmptyItemDelegate(this);

        mAdapter = new YGCutDownMultiItemTypeAdapter<>(this, mList);
        mAdapter.addItemViewDelegate(itemDelegate);
        mAdapter.addItemViewDelegate(groupBuyingItemDelegate);
        mAdapter.addItemViewDelegate(recommendEmptyItemDelegate);
        mAdapter.addItemViewDelegate(emptyItemDelegate);
        mLv.setAdapter(mAdapter);

        mYgCountDownManager = new YGCountDownManager();
        mYgCountDownManager.bindListView(mLv);
    }

    private void initData() {
        mModel = new MyGroupBuyingModel(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The event is posted before finish so it goes out while the activity is still alive.
            back();
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        // Returns false even when the home button was handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        back();
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void back() {
        EventMsg mEventMsg = new EventMsg(26226);
        EventBus.getDefault().post(mEventMsg);
    }

    @Override
    public void showMyGroupBuyingList(List<GroupBuyingM> list) {
        mLv.reset();
        mList.clear();
        // An empty order list becomes a single MyGroupBuyingEmptyM row, so the empty delegate has
        // something to draw.
        if (list.size() == 0) {
            mList.add(new MyGroupBuyingEmptyM());
        } else {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMyGroupBuyingRecommendList(List<ProductM> list) {
        // Nothing is cleared here, so this relies on showMyGroupBuyingList having rebuilt the list
        // first; recommendations follow a MyGroupBuyingRecommendEmptyM header row, and with none
        // the list keeps only the orders.
        if (list.size() != 0) {
            mList.add(new MyGroupBuyingRecommendEmptyM());
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        startTimer();
    }

    @Override
    public void showAddMyGroupBuyingRecommendList(ArrayList<ProductM> moreList) {
        mLv.reset();
        // An empty page marks the end, so the footer switches to its no-more text and load-more
        // stops.
        if (moreList.size() != 0) {
            mList.addAll(moreList);
            mAdapter.notifyDataSetChanged();
        } else {
            mLv.setNoMore(true);
        }
        startTimer();
    }

    @Override
    public void onLoadMore() {
        // The model keeps its own page counter in mPage and passes it for the next page.
        mModel.getDataByPage(mModel.mPage);
    }

    @Override
    public void onRefresh() {
        mModel.getData();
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

    private void setYGListView(YGListView xRecyclerView) {
        // The first text shows while loading and the second after setNoMore(true).
        xRecyclerView.setFootViewText("正在加载...", "没有更多拼团啦~");
        xRecyclerView.setDivider(R.drawable.custom_divider);
        // This activity itself receives onRefresh and onLoadMore.
        xRecyclerView.setLoadingListener(this);
        ((SimpleItemAnimator) xRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        xRecyclerView.getItemAnimator().setChangeDuration(0);
    }
}
