/*
 * Lists the callbacks the VIP calendar screen implements. They redraw month cards from a map of
 * calendar entry lists, show the courses and mocks of one entry, and open the player with a course
 * URL response and its course item.
 */
package com.mitevan.quizbank.common.vip.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.quizbank.common.vip.netdata.CourseUrlResp;
import com.mitevan.quizbank.common.vip.netdata.VipCalendarResp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * VIP课 日历 View 【VIP课】
 */
public interface IVipCalendarView extends IBaseView {

    /**
     * Each String key maps to a list of calendar entries, and the whole map is handed over in one
     * call.
     */
    void notifyCalendarCardChanges(HashMap<String, ArrayList<VipCalendarResp.VipCalendarM>> respData);

    void showCourseAndMockView(VipCalendarResp.VipCalendarM vipCalendarM);

    void skipToPlayer(CourseUrlResp courseUrlResp, CourseItemM courseItem);
}
