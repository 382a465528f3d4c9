package com.mitevan.quizbank.shenlun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.testutil.App;
import com.mitevan.quizbank.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A signed-in user, a 申论 paper on the stand-in, and screens opened as their callers open them. */
final class Shenlun {

    static final String PAPER = "{\"response_code\":1,\"materials\":[\"材料一：某市推进垃圾分类。\"],"
            + "\"questions\":[{\"id\":31,\"question\":\"概括主要做法。\",\"answer\":\"参考答案\",\"up\":200}]}";

    private Shenlun() {
    }

    static Activity signIn() {
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\",\"user_token\":\"tk\","
                + "\"nickname\":\"小明\",\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);
        return any;
    }

    /** Builds the screen the app started last (waiting for replies to come in); fails if it is another. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent next = started(expected);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Intent started(Class<?> expected) {
        until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        return next;
    }

    /** Like Idle.until, but lets the main looper's clock run too. */
    static void until(BooleanSupplier condition) {
        Idle.until(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static View find(View root, String text) {
        return App.find(root, view -> view.getText().toString().contains(text) && view.isShown());
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null)
            throw new AssertionError("nothing shows " + text);
        while (!view.isClickable())
            view = (View) view.getParent();
        click(view);
    }

    /** From the materials of PAPER to its question page. */
    static void toQuestions(MeasureBidActivity bid) {
        until(() -> find(bid.getWindow().getDecorView(), "垃圾分类") != null);
        click(bid.findViewById(R.id.tv_writer_answer));
        until(() -> bid.findViewById(R.id.et_input) != null && bid.findViewById(R.id.et_input).isShown());
    }

    /** Types 推行分类投放 on the question page and taps 提交 on the answer sheet. */
    static void answerAndSubmit(MeasureBidActivity bid) {
        ((EditText) bid.findViewById(R.id.et_input)).setText("推行分类投放");
        click(bid.findViewById(R.id.actionbar_answer_sheet));
        until(() -> bid.getSupportFragmentManager().findFragmentByTag("MeasureBidSheetFragment") != null);
        View sheet = ((DialogFragment) bid.getSupportFragmentManager().findFragmentByTag("MeasureBidSheetFragment")).getDialog().getWindow().getDecorView();
        click(sheet.findViewById(R.id.submit));
    }

    /** Taps OK on the dialog shown last (CommentDialog). */
    static void ok() {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.mitevan.lib_basic.R.id.my_dialog_ok));
    }

    /** The text of the dialog shown last (CommentDialog), or null while another (a progress dialog) is the last. */
    static String dialogText() {
        TextView content = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.mitevan.lib_basic.R.id.my_dialog_content);
        return content == null ? null : content.getText().toString();
    }

    /** A user's tap: the screens ignore taps less than 600 ms apart. */
    static void click(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.performClick();
    }
}
