/*
 * Screen callbacks driven by CourseCategoryListModel: progress before the tab request, tabs for a
 * non-empty list, avatars after their fetch, and error when either request fails.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.CategoryM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;

import java.util.List;

public interface ICourseCategoryView {
        void showTabs(List<CategoryM> models);
        void showTeacherAvatars(TeacherM teacherM);
        void showProgress();
        void showError();
}
