/*
 * Tells whether the signed-in user's exam category exactly matches one of the two teacher category
 * strings.
 */
package com.mitevan.quizbank.common.teachercategory;

import com.mitevan.lib_login.model.business.LoginModel;

/**
 * 教资类
 */

public class TeacherCategoryHelp {

    // 当前考试身份是否为教资
    public static boolean isTeacherCategory() {
        return LoginModel.getExamCategory().equals("TEACHER_CERTIFICATION") ||
                LoginModel.getExamCategory().equals("TEACHER_RECRUITMENT");
    }
}
