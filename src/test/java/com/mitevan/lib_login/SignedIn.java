package com.mitevan.lib_login;

import android.content.Context;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;
import com.mitevan.lib_login.model.netdata.UserInfoModel;

/** Stores a signed-in user as a login would: its own database, the user row and the login settings. */
final class SignedIn {

    static final String EXAM = "{\"exam_id\":3,\"name\":\"国考\"}";

    private SignedIn() {
    }

    /** user: the JSON of a UserInfoModel; exam: of a UserExamInfoModel, or null for none. */
    static void as(Context context, String user, String exam) {
        UserInfoModel model = GsonManager.getModel(user, UserInfoModel.class);
        LoginModel.setDatabase(model.getUser_id(), context);
        if (exam != null)
            LoginModel.saveExamCategory(LoginModel.GWY_STUDY);
        LoginModel.executeSave(model, GsonManager.getModel(exam, UserExamInfoModel.class), null);
    }
}
