package com.mitevan.quizbank.measure;

import com.mitevan.quizbank.testutil.App;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A signed-in user, and screens opened as their callers open them. */
final class Measure extends App {

    private Measure() {
    }

    static void signIn() {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);
    }

    /** Opens the next screen the app started, as started; fails if it is another. */
    static <T extends Activity> T follow(Class<T> screen) {
        Idle.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!screen.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The option row at index of the practice page at position, once that page is made. */
    static View option(com.mitevan.quizbank.common.measure.activity.MeasureActivity measure, int position, int index) {
        for (androidx.fragment.app.Fragment fragment : measure.getSupportFragmentManager().getFragments())
            if (fragment instanceof com.mitevan.quizbank.common.measure.fragment.MeasureItemFragment
                    && ((com.mitevan.quizbank.common.measure.fragment.MeasureItemFragment) fragment).mPosition == position
                    && fragment.getView() != null)
                return ((ViewGroup) fragment.getView().findViewById(com.mitevan.quizbank.R.id.measure_option_container)).getChildAt(index);
        return null;
    }

    /** The option row at index of the mock page at position, once that page is made. */
    static View mockOption(com.mitevan.quizbank.common.measure.activity.MeasureMockActivity mock, int position, int index) {
        for (androidx.fragment.app.Fragment fragment : mock.getSupportFragmentManager().getFragments())
            if (fragment instanceof com.mitevan.quizbank.common.measure.fragment.MeasureMockItemFragment
                    && ((com.mitevan.quizbank.common.measure.fragment.MeasureMockItemFragment) fragment).mPosition == position
                    && fragment.getView() != null)
                return ((ViewGroup) fragment.getView().findViewById(com.mitevan.quizbank.R.id.measure_option_container)).getChildAt(index);
        return null;
    }

    /** The view whose text contains text, or null. */
    public static View find(View root, String text) {
        return find(root, view -> view.getText().toString().contains(text));
    }
}
