/*
 * Drives MainActivity from the manifest's launcher intent and checks which screen or home page it
 * shows for each saved login and exam choice. launch keeps the ActivityController in a field, so
 * the helpers can pause, stop, restart and resume the same MainActivity around the login, exam and
 * user-info screens they open, as when a user leaves the home and returns. shown finds the visible
 * page by looking for the fragment in main_container that is not hidden, so it depends on the tabs
 * hiding pages rather than removing them. Server replies are set through the backend rule before
 * the step that requests them.
 */
package com.mitevan.quizbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.opencourse.fragment.OpenCourseFragment;
import com.mitevan.lib_login.activity.ExamChangeActivity;
import com.mitevan.lib_login.activity.LoginActivity;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.activity.SelectExamActivity;
import com.mitevan.lib_login.activity.SelectTeacherChildCategoryActivity;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.lib_login.volley.LoginApiConstants;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.my.MyFragment;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWStudyIndexFragment;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWStudyRecordFragment;
import com.mitevan.quizbank.common.shiyedanwei.network.SYDWRequestApi;
import com.mitevan.quizbank.common.teachercategory.TeacherRecruitmentIndexFragment;
import com.mitevan.quizbank.common.teachercategory.network.TeacherRequestApi;
import com.mitevan.quizbank.common.vip.fragment.VipIndexFragment;
import com.mitevan.quizbank.fragment.CommonIndexFragment;
import com.mitevan.quizbank.fragment.StudyIndexFragment;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.App;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by launch; each helper that pauses or restarts the home uses it, so launch must run
     * first in every test.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aNewUserIsSentToRegister() {
        launch();

        // The application Robolectric built is the same object QuizBankApp.getInstance returns.
        assertSame(RuntimeEnvironment.getApplication(), QuizBankApp.getInstance());
        // With nothing saved, setup starts MobileRegisterActivity; the shadow application records
        // that start rather than running it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MobileRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserWithAnExamStaysOnTheHome() {
        // The bare Activity serves only as the context saveToLocal needs.
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        // A saved user 42 with exam_id 3 keeps the home open: no activity is started and the first
        // page is StudyIndexFragment.
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\","
                + "\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);

        MainActivity main = launch();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shown(main) instanceof StudyIndexFragment);
    }

    @Test
    public void theTabsSwitchTheirPages() {
        MainActivity main = launch();
        Fragment home = shown(main);

        main.findViewById(R.id.main_tab_open_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(main) instanceof OpenCourseFragment);
        // The former page stays in the fragment manager, only hidden.
        assertTrue(home.isHidden());
        // MeasureModeDelegate's way to the practice records
        main.setCurrentTextView(main.mTvVipTab);
        // Called directly after marking the VIP tab as current, changeFragment(TAB_MY) still lands
        // on MyFragment.
        main.changeFragment(MainActivity.TAB_MY);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);

        // A new intent with from_measure_analysis true switches the running home to
        // VipIndexFragment, without building another MainActivity.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("from_measure_analysis", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof VipIndexFragment);
    }

    /**
     * Returns the first fragment, in manager order, that sits in main_container and is not hidden,
     * or null when every page there is hidden or none was added.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getId() == R.id.main_container && !fragment.isHidden())
                return fragment;
        return null;
    }

    @Test
    public void theHomeFragmentsMessagesShowTheMenuAndComments() {
        MainActivity main = launch();
        Bundle menu = new Bundle();
        menu.putString("menu_type", "分享");
        menu.putBoolean("show_state", true);
        Bundle comments = new Bundle();
        comments.putBoolean("show_comments", true);

        // Message 1 carries the menu title and whether to show it; message 2 carries whether the
        // comments view shows.
        main.onMsgArrive(1, menu);
        main.onMsgArrive(2, comments);

        // A fresh RoboMenu for each prepare call, so its items are only the ones that call added.
        RoboMenu options = new RoboMenu(main);
        main.onPrepareOptionsMenu(options);
        assertEquals("分享", options.getItem(0).getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_comments).getVisibility());

        menu.putBoolean("show_state", false);
        main.onMsgArrive(1, menu);
        options = new RoboMenu(main);
        main.onPrepareOptionsMenu(options);
        // With show_state false the same title yields no menu item at all.
        assertTrue(options.size() == 0);
    }

    @Test
    @Config(qualifiers = "h1200dp") // the exam choice shows all six rows
    public void theHomeFollowsTheExamChosenAndTheUserSignedIn() throws Exception {
        // These three replies serve each sign-in and exam screen in the test; getCategory is
        // answered again later for the teacher subjects.
        backend.answer(LoginApiConstants.isUserExists, "{\"response_code\":1,\"user_exists\":true}");
        backend.answer(LoginApiConstants.getGlobalSettings, "{\"response_code\":1}");
        backend.answer(LoginApiConstants.getCategory, "{\"response_code\":1,\"category\":[{\"id\":9,\"name\":\"教师资格\"},"
                + "{\"id\":10,\"name\":\"教师招聘\"}]}");
        MainActivity main = launch();
        // With no user saved, launch has started MobileRegisterActivity, which App.open now brings
        // up from that recorded intent.
        MobileRegisterActivity register = App.open(MobileRegisterActivity.class, App.next(MobileRegisterActivity.class));

        // a user with no exam signs in, is asked for one and chooses 军队文职
        register.findViewById(R.id.mobile_register_login).performClick();
        // An empty exam fragment gives user 41 a reply with no exam, and the next started screen
        // is the exam choice.
        signIn(App.next(LoginActivity.class), "41", "");
        SelectExamActivity select = chooseExam("军队文职");
        ExamChangeActivity jdwz = App.open(ExamChangeActivity.class, App.next(ExamChangeActivity.class));
        jdwz.findViewById(R.id.examchange_confirm).performClick();
        // The 军队文职 home is CommonIndexFragment, and getPapersList is requested for it.
        backHome(select, jdwz);
        assertTrue(shown(main) instanceof CommonIndexFragment);
        App.until(() -> backend.request(QApi.getPapersList) != null);

        // 退出登录, and a 事业单位 user signs in
        logOut(main);
        // A new Intent is enough because LoginActivity is opened directly here rather than as a
        // started activity; the exam fragment adds an institution_exam object.
        signIn(new Intent(), "43", ",\"institution_exam\":{\"exam_id\":5,\"name\":\"事业单位考试\"}");
        // signIn left the home stopped, so it is restarted before its page is checked.
        controller.restart().resume();
        App.until(() -> backend.request(SYDWRequestApi.getEntryData) != null);
        assertTrue(shown(main) instanceof SYDWStudyIndexFragment);
        main.findViewById(R.id.main_tab_my).performClick();
        // On this home the My tab shows SYDWStudyRecordFragment and requests the history papers;
        // both are polled together.
        App.until(() -> shown(main) instanceof SYDWStudyRecordFragment && backend.request(SYDWRequestApi.getHistoryPapers) != null);

        // after another log-out, a user with no exam is asked again and chooses 教师招聘: a subject, then an area
        logOut(main);
        signIn(new Intent(), "45", "");
        select = chooseExam("教师招聘");
        // The first getCategory reply has already filled the choice list that showed 教师招聘; this
        // one, with subjects and areas, serves the subject and area screens that follow.
        backend.answer(LoginApiConstants.getCategory, "{\"response_code\":1,\"category\":[{\"id\":21,\"name\":\"小学语文\"}],"
                + "\"area\":[{\"id\":6,\"name\":\"江苏\"}]}");
        backend.answer(LoginApiConstants.JIAOSHI_SET_USER_DATA, "{\"response_code\":1}");
        SelectTeacherChildCategoryActivity subject = App.open(SelectTeacherChildCategoryActivity.class,
                App.next(SelectTeacherChildCategoryActivity.class));
        App.until(() -> App.find(subject.getWindow().getDecorView(), "小学语文") != null);
        App.tap(subject.getWindow().getDecorView(), "小学语文");
        subject.findViewById(R.id.tv_conform).performClick();
        ExamChangeActivity area = App.open(ExamChangeActivity.class, App.next(ExamChangeActivity.class));
        GridView grid = area.findViewById(R.id.examchange_gv);
        // The area grid fills asynchronously; with a single area, position 0 is 江苏 and is clicked
        // before confirming.
        App.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        area.findViewById(R.id.examchange_confirm).performClick();
        backHome(select, subject);
        // category_id 21 in the form is the subject 小学语文 tapped above.
        assertEquals("21", backend.request(LoginApiConstants.JIAOSHI_SET_USER_DATA).form.get("category_id"));
        assertTrue(shown(main) instanceof TeacherRecruitmentIndexFragment);
        App.until(() -> backend.request(TeacherRequestApi.getEntryData) != null);
    }

    /** Signs in with a password as the user does, leaving the home behind; login: the reply's user and exam. */
    private void signIn(Intent toLogin, String user, String exam) throws Exception {
        // The exam text is pasted raw after the user object, so it must be empty or start with a
        // comma and form a valid JSON member.
        backend.answer(LoginApiConstants.userLogin, "{\"response_code\":1,\"user\":{\"user_id\":\"" + user
                + "\",\"user_token\":\"t\",\"mobile_num\":\"13800000000\"}" + exam + "}");
        // The home is paused and stopped first, as when another screen covers it; the callers
        // resume it afterwards.
        controller.pause().stop();
        LoginActivity login = App.open(LoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.login_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // LoginActivity finishes once the login reply is handled, which is how the helper knows
        // sign-in has ended.
        App.until(login::isFinishing);
    }

    /** The user's info from the VIP tab, 退出登录, and back on the home. */
    private void logOut(MainActivity main) {
        main.findViewById(R.id.main_tab_vip).performClick();
        // The avatar exists only after the VIP tab's page is inflated, so it is polled before the
        // click.
        App.until(() -> main.findViewById(R.id.user_avatar) != null);
        main.findViewById(R.id.user_avatar).performClick();
        controller.pause().stop();
        UserInfoActivity info = App.open(UserInfoActivity.class, App.next(UserInfoActivity.class));
        info.findViewById(R.id.userinfo_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the latest dialog makes the info screen finish; only then is the home
        // restarted.
        App.until(info::isFinishing);
        controller.restart().resume();
    }

    /** The exam choice the sign-in asks for: the category's row, then 确定. */
    private SelectExamActivity chooseExam(String category) {
        SelectExamActivity select = App.open(SelectExamActivity.class, App.next(SelectExamActivity.class));
        // The rows come from the getCategory reply, so the category is waited for before the tap.
        App.until(() -> App.find(select.getWindow().getDecorView(), category) != null);
        App.tap(select.getWindow().getDecorView(), category);
        select.findViewById(R.id.tv_conform).performClick();
        return select;
    }

    /** The screen the choice opened ends with 200; the choice takes it and closes, and the home comes back. */
    private void backHome(SelectExamActivity select, Activity opened) {
        App.until(opened::isFinishing);
        // Result code 200 is delivered to the choice screen as if it came from opened, and the
        // choice screen finishes on receiving it.
        shadowOf(select).receiveResult(new Intent(select, opened.getClass()), 200, null);
        assertTrue(select.isFinishing());
        controller.restart().resume();
    }
}
