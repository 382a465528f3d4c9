/*
 * Shows the user's study-record list in an XListView with pull-to-refresh and load-more, and two
 * header tabs that open the collected and wrong-question screens. A SYDWStudyRecordModel created
 * in onCreateView does the loading; this fragment writes its mIsRefresh and mOffset fields before
 * each page request, and the model calls back through the ISYDWStudyRecordView methods to swap the
 * list for the empty view, attach the adapter and end the spinners. Data is reloaded whenever the
 * fragment becomes visible, by resume or by being un-hidden.
 */
package com.mitevan.quizbank.common.shiyedanwei.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.customui.XListView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseFragment;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWStudyRecordView;
import com.mitevan.quizbank.common.shiyedanwei.model.SYDWStudyRecordModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 学习记录碎片
 */
public class SYDWStudyRecordFragment extends SYDWBaseFragment
        implements XListView.IXListViewListener, View.OnClickListener,ISYDWStudyRecordView {


    public XListView mXListView;
    public View mIvNull;
    public MainActivity mActivity;

    private View mView;
    private SYDWStudyRecordModel mModel;
    /**
     * Page size for each request, so pages are fetched ten rows at a time.
     */
    private static final int INTERVAL = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model must exist before onResume runs, and the list and header views must be looked
        // up before setRootView, so this order matters.
        mView = inflater.inflate(R.layout.fragment_sydw_studyrecord, container, false);
        initData();
        initListView();
        initHeadView();
        setRootView(mView);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; the cast throws ClassCastException in any other
        // activity.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the reload here; onHiddenChanged reloads it when it is shown
        // again.
        if (!isHidden()) {
            mModel.getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment does not trigger onResume, so un-hiding needs its own
        // reload.
        if (!hidden) {
            mModel.getData();
        }
    }

    private void initData(){
        mModel = new SYDWStudyRecordModel(getContext(),this);
    }

    private void initListView() {
        mXListView = mView.findViewById(R.id.studyrecord_lv);
        mIvNull = mView.findViewById(R.id.quizbank_null);

        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
    }

    private void initHeadView(){
        View headView = mView.findViewById(R.id.write_tab_view);
        View tabView = headView.findViewById(R.id.write_tab_view);
        View collectRl = headView.findViewById(R.id.write_collect_rl);
        View wrongRl = headView.findViewById(R.id.write_wrong_rl);
        collectRl.setOnClickListener(this);
        wrongRl.setOnClickListener(this);
        tabView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showXListView() {
        mIvNull.setVisibility(View.GONE);
        mXListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIvNull() {
        mIvNull.setVisibility(View.VISIBLE);
        mXListView.setVisibility(View.GONE);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onLoadFinish() {
        // Both spinners are stopped because this one callback ends both a refresh and a load-more,
        // whichever was running.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mXListView.setRefreshTime(dateFormat.format(new Date()));
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored, so the list keeps whatever adapter it already had.
        if(adapter == null)
            return;
        mXListView.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        if(itemClickListener == null)
            return;
        mXListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at offset 0, and the flag tells the model this page starts the
        // list again.
        mModel.mIsRefresh = true;
        mModel.mOffset = 0;
        mModel.getWriteHistoryData(mModel.mOffset, INTERVAL);
    }

    @Override
    public void onLoadMore() {
        mModel.mIsRefresh = false;
        // The next offset is the number of rows already held: with 20 rows loaded, the request
        // passes offset 20 and count 10. With no list yet it starts at 0.
        if (mModel.mWrittenList == null) {
            mModel.mOffset = 0;
        } else {
            mModel.mOffset = mModel.mWrittenList.size();
        }
        mModel.getWriteHistoryData(mModel.mOffset, INTERVAL);
    }

    @Override
    public void onClick(View v) {
        // Both tabs open the same CommonFragmentActivity, which tells them apart only by the
        // "from" extra ("collect" or "wrong"). Clicks from any other id do nothing.
        int id = v.getId();
        if (id == R.id.write_collect_rl) {
            Intent collect = new Intent(mActivity, CommonFragmentActivity.class);
            collect.putExtra("from", "collect");
            startActivity(collect);
        } else if (id == R.id.write_wrong_rl) {
            Intent wrong = new Intent(mActivity, CommonFragmentActivity.class);
            wrong.putExtra("from", "wrong");
            startActivity(wrong);
        }
    }
}
