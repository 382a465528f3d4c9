package com.mitevan.quizbank.common.shenlunmock.iview;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * Callbacks for the mock paper detail screen. startTimer receives the exam time as a String.
 */
public interface ISLMockPaperDetailView extends IBaseView {

    /**
     * 加载数据成功时，展示主界面
     */
    void showMainView();

    /**
     * 展示答题须知弹层
     */
    void showNoticePop();

    /**
     * 展示材料题面板
     */
    void showMaterialData();

    /**
     * 开始倒计时
     * @param time 考试时间
     */
    void startTimer(String time);

    /**
     * 展示 ViewPager
     */
    void showViewPager();
}
