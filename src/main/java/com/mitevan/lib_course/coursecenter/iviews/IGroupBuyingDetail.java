/*
 * Group-buying detail screen callbacks: six state displays, methods that fill group and course
 * info from one GroupBuyingDetailResp, a countdown text, and a reload.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingDetailResp;

public interface IGroupBuyingDetail {
    void showTypeSuccess();

    void showTypeInvite();

    void showTypeJoin();

    void showTypeExpire();

    void showTypeFail();

    void showTypeFull();

    void showGroupInfo(GroupBuyingDetailResp resp);

    void showCourseInfo(GroupBuyingDetailResp resp);

    void cutDownTextView();

    void reloadView();

}
