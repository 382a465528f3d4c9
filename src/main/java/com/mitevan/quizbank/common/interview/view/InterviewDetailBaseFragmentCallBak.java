/*
 * Callbacks that a child interview fragment fires on its host page, each carrying at most one
 * status string.
 */
package com.mitevan.quizbank.common.interview.view;

/**
 * 面试真题fragment用于想主页面发送通知相关的回调函数
 */

public interface InterviewDetailBaseFragmentCallBak {

    // 是第一次提交后调用此方法
    void isFirstSubmit();

    // 更新教师批注数据
    void refreshTeacherRemarkRemainder(String status);

    void popupAppliedForRemarkReminderAlert(); // 点击填写申请批注提醒数据之后弹出popup
}
