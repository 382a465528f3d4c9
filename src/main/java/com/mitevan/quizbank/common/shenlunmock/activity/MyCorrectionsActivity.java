/*
 * Lists the user's essay corrections page by page. The model loads the first page in onCreate,
 * hands over an adapter, and calls setNoMore, resetListView or showEmptyView to switch between the
 * list and the empty text. A scroll listener asks the model for the next page once scrolling stops
 * at the bottom, unless the model has said there is nothing more.
 */
package com.mitevan.quizbank.common.shenlunmock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.adapter.MyCorrectionsAdapter;
import com.mitevan.quizbank.common.shenlunmock.iview.ICorrectListView;
import com.mitevan.quizbank.common.shenlunmock.model.CorrectListModel;

/**
 * 我的申论批改：分页列表，点一项打开该卷的批改报告
 */
public class MyCorrectionsActivity extends BaseActivity implements ICorrectListView {

    private RecyclerView mRvCorrections;
    private TextView mTvEmpty;
    private CorrectListModel mModel;
    /**
     * Written only by the model through setNoMore. While it is true, reaching the bottom loads
     * nothing.
     */
    private boolean mNoMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_corrections);
        setTitle("我的批改");

        mTvEmpty = (TextView) findViewById(R.id.tv_corrections_empty);
        mRvCorrections = (RecyclerView) findViewById(R.id.rv_corrections);
        mRvCorrections.setLayoutManager(new LinearLayoutManager(this));
        mRvCorrections.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑到底再取下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mNoMore
                        && !recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) is false only at the very bottom, and waiting for
                    // SCROLL_STATE_IDLE means one request per stop at the bottom, not one per
                    // scroll frame.
                    mModel.loadMore();
                }
            }
        });

        mModel = new CorrectListModel(this, this);
        mModel.getData();
    }

    @Override
    public void setNoMore(boolean status) {
        mNoMore = status;
    }

    @Override
    public void resetListView() {
        // Called by the model when there is data, reversing showEmptyView so the list is visible
        // again.
        mTvEmpty.setVisibility(View.GONE);
        mRvCorrections.setVisibility(View.VISIBLE);
    }

    @Override
    public void fullList(MyCorrectionsAdapter mAdapter) {
        mRvCorrections.setAdapter(mAdapter);
    }

    @Override
    public void showEmptyView() {
        // The list is hidden, not cleared, so a later resetListView can show it again without
        // rebuilding.
        mRvCorrections.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }
}
