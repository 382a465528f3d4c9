/*
 * Drives the exam choice end to end against canned backend answers. A signed-in user opens the
 * category screen and confirms, and the intent that screen starts is used to build the exam grid
 * screen. Picking the Jiangsu cell and confirming must post set_exam with that exam's exam_id,
 * return 200 and store the exam. The category screen then turns that 200 into its own 201 and
 * finishes. A second case checks that an empty category answer from the server still leaves the
 * teacher list filled.
 */
package com.mitevan.lib_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_login.activity.ExamChangeActivity;
import com.mitevan.lib_login.activity.SelectExamActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choose the exam: the category screen, then the exam of a province. */
@RunWith(RobolectricTestRunner.class)
public class ChooseExamTest {

    /**
     * The exam list and exam setting URLs are spelled out here; the backend answers and records
     * calls by these exact strings.
     */
    private static final String GET_EXAMS = "https://api.example/quizbank/get_exams";
    private static final String SET_EXAM = "https://api.example/quizbank/set_exam";

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chooseCivilServiceExamOfAProvince() throws Exception {
        SignedIn.as(app, "{\"user_id\":\"42\",\"user_token\":\"t42\",\"mobile_num\":\"13800138000\"}", null);
        backend.answer(LoginApiConstants.getCategory, "{\"response_code\":1,\"category\":[{\"id\":9,\"name\":\"教师资格\"}]}");
        backend.answer(GET_EXAMS, "{\"response_code\":1,\"exams\":[{\"id\":1,\"exam_id\":11,\"name\":\"江苏省考\"},"
                + "{\"id\":2,\"exam_id\":12,\"name\":\"国考\"}]}");
        backend.answer(SET_EXAM, "{\"response_code\":1}");

        Intent open = new Intent(app, SelectExamActivity.class).putExtra("category", "gwy_study").putExtra("from", "register");
        ActivityController<SelectExamActivity> select = Robolectric.buildActivity(SelectExamActivity.class, open).setup();
        // Waiting for the category request first means the confirm tap comes after the screen has
        // asked for its categories.
        Idle.until(() -> backend.request(LoginApiConstants.getCategory) != null);
        select.get().findViewById(R.id.tv_conform).performClick();
        Intent toExam = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamChangeActivity.class.getName(), toExam.getComponent().getClassName());
        assertEquals("gwy_study", toExam.getStringExtra("category"));

        // The exam screen is built from the very intent the category screen started, so the
        // category extra reaches it as a real start would.
        ExamChangeActivity exam = Robolectric.buildActivity(ExamChangeActivity.class, toExam).setup().visible().get();
        GridView grid = exam.findViewById(R.id.examchange_gv);
        Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The grid order is not assumed: if cell 0 reads 江苏 it is the Jiangsu cell, otherwise cell
        // 1 is. The answer named that exam 江苏省考, so the check below also requires the cell to show
        // the shortened name.
        int jiangsu = "江苏".equals(((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString()) ? 0 : 1;
        View cell = grid.getAdapter().getView(jiangsu, null, grid);
        assertEquals("江苏", ((TextView) cell).getText().toString());
        grid.performItemClick(cell, jiangsu, jiangsu);
        exam.findViewById(R.id.examchange_confirm).performClick();
        Idle.until(exam::isFinishing);

        // The Jiangsu entry has list id 1 and exam_id 11, so the posted form must carry 11, not
        // the list id.
        BackendStandIn.Call set = backend.request(SET_EXAM);
        assertEquals("POST", set.method);
        assertEquals("11", set.form.get("exam_id"));
        assertEquals(200, shadowOf(exam).getResultCode());
        assertTrue(LoginModel.hasExamInfo());

        // The exam screen's 200 result is fed back by hand to the category screen, which must
        // answer with 201 and finish.
        shadowOf(select.get()).receiveResult(new Intent(app, ExamChangeActivity.class), 200, null);
        assertEquals(201, shadowOf(select.get()).getResultCode());
        assertTrue(select.get().isFinishing());
    }

    @Test
    public void aTeacherCategoryStillShowsTheListWhenTheServerAddsNoCategory() throws Exception {
        SignedIn.as(app, "{\"user_id\":\"42\",\"user_token\":\"t42\",\"mobile_num\":\"13800138000\"}", null);
        backend.answer(LoginApiConstants.getCategory, "{\"response_code\":1,\"category\":[]}");

        Intent open = new Intent(app, SelectExamActivity.class).putExtra("category", "TEACHER_RECRUITMENT");
        SelectExamActivity select = Robolectric.buildActivity(SelectExamActivity.class, open).setup().get();
        RecyclerView list = select.findViewById(R.id.lv_category);
        Idle.until(() -> backend.request(LoginApiConstants.getCategory) != null && list.getAdapter() != null);
        assertTrue(list.getAdapter().getItemCount() >= 4);
    }
}
