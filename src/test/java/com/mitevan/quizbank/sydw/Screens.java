package com.mitevan.quizbank.sydw;

import com.mitevan.quizbank.testutil.App;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A signed-in user of an exam category, the app from its launcher, and screens opened as their callers open them. */
public final class Screens extends App {

    private Screens() {
    }

    /** A user of the 事业单位 exam (sub-category sydw: 职测, 公基 or 综合应用), or of another category (sydw null). */
    public static void signIn(String category, String sydw) {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3},"
                + "\"institution_exam\":{\"exam_id\":5,\"name\":\"事业单位考试\"}}", LoginResponseModel.class), any);
        if (sydw != null)
            LoginModel.saveSYDWExamCategory(sydw);
        else
            LoginModel.saveExamCategory(category);
    }

    /** The page shown in MainActivity's container. */
    public static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getId() == R.id.main_container && !fragment.isHidden())
                return fragment;
        return null;
    }

    /** The next screen the app starts; fails if it is not expected. */
    public static Intent next(Class<?> expected) {
        Idle.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return next;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
