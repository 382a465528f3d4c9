/*
 * Shows the user's question bank as tabbed pages. onCreate inflates the layout, looks up the
 * TabLayout and ViewPager, and then starts a VipQuestionBankModel request with a progress bar,
 * passing this activity as both the context and the view. When the model calls showViewPager with
 * the response, an adapter built from that response is put on the ViewPager, and the tabs are
 * bound to its pages.
 */
package com.mitevan.quizbank.common.vip.exercise.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.activity.VipBaseActivity;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipQuestionBankAdapter;
import com.mitevan.quizbank.common.vip.exercise.model.VipQuestionBankModel;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipQuestionBankView;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的题库列表
 */
public class VipQuestionBankActivity extends VipBaseActivity implements IVipQuestionBankView {

    private TabLayout mTabLayout; // 科目 Tab
    private ViewPager mViewPager; // 列表详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_mqb);
        setTitle("我的题库");

        // showViewPager uses both view fields, so they are looked up before the request that leads
        // to that callback is started.
        initView();
        initData();
    }

    /**
     * 初始化试图
     */
    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.vip_mqb_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.vip_mqb_viewpager);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        new VipQuestionBankModel(this, this).getDataWithProgressBar();
    }

    @Override
    public void showViewPager(VipQuestionBankResp resp) {
        VipQuestionBankAdapter adapter = new VipQuestionBankAdapter(getSupportFragmentManager(), resp);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager runs after setAdapter so that the tabs are built from the pages of
        // the adapter that was just attached.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
