/*
 * Callbacks the live presenter uses to update the live room screen: loading and error states, the
 * PPT, the teacher video, the online count and announcements.
 */
package com.mitevan.lib_course.bjylive;

import com.mitevan.lib_basic.base.IBaseView;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public interface BJLiveView extends IBaseView {
    void showErrorView();

    void hideProgressLoading(); // 隐藏进度条

    void showPPT(LiveRoom liveRoom); // 展示PPT

    /**
     * The presenter passes a null user to clear the teacher video.
     */
    void showTeacherVideo(IUserModel user,boolean animation); // 展示老师视频

    void showAnnouncement(IAnnouncementModel announcement); // 公告返回

    void showInteractionMessage(); // 聊天信息进入

    void showOnLineUserCount(int count); // 在线人数


}
