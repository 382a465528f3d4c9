package com.mitevan.lib_course.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;

import com.mitevan.quizbank.testutil.Idle;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in user, and the picker that SinglePicker shows. */
final class Fixtures {

    private Fixtures() {
    }

    /** user: the JSON of a UserInfoModel. */
    static void signIn(String user) {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":" + user + "}",
                LoginResponseModel.class), any);
    }

    /** In the latest picker dialog: turn the wheel to the item labelled label and tap 确认. */
    static void pick(String label) {
        // the picker opens when the list request's answer is delivered
        Idle.until(() -> shows(label));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = find(root, NumberPicker.class, null);
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        find(root, TextView.class, "确认").performClick();
    }

    /** Whether the latest dialog is a picker that offers label. */
    static boolean shows(String label) {
        Dialog latest = ShadowDialog.getLatestDialog();
        NumberPicker shown = latest == null || !latest.isShowing() ? null
                : find(latest.getWindow().getDecorView(), NumberPicker.class, null);
        return shown != null && shown.getDisplayedValues() != null
                && java.util.Arrays.asList(shown.getDisplayedValues()).contains(label);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The TextViews under view that show exactly text. */
    static int shown(View view, String text) {
        int n = view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                n += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** The list row (a RecyclerView's child) that shows text. */
    static View row(View root, String text) {
        View view = find(root, TextView.class, text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            view = (View) view.getParent();
        return view;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
            return (T) view;
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
