/*
 * Single callback that receives a TeacherM to display.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.TeacherM;

/**
 * 老师头像设置，刷新老师头像
 */

public interface ITeacherAvatars {
    void showTeacherAvatar(TeacherM model);
}
