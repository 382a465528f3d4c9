/*
 * Robolectric test of the score-estimate flow. A paper with career true opens
 * CareerChoiceActivity, where each of five levels is picked in a NumberPicker dialog. Each pick
 * loads the next level from the career API with the picked id as parent. items() reads the
 * activity's private model list by reflection, so the test can wait for each new answer between
 * levels. After the last level the next button starts MeasureDescriptionActivity with the final
 * id, the paper id and type "evaluate".
 */
package com.mitevan.quizbank.measure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.estimatescore.activity.CareerChoiceActivity;
import com.mitevan.quizbank.common.estimatescore.activity.EstimateScoreListActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EstimateTest {

    private static final String CAREER = "http://quiz-api.example/quizbank/get_gufen_career";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPaperIsEstimatedForTheCareerPickedLevelByLevel() throws Exception {
        Measure.signIn();
        backend.answer("http://quiz-api.example/quizbank/get_gufen_papers", "{\"response_code\":1,\"papers\":[{\"id\":81,"
                + "\"name\":\"2025国考估分\",\"deadline\":\"2099-01-01 00:00:00\",\"career\":true}]}");
        // the stand-in answers every level alike: one place, id 6
        backend.answer(CAREER, "{\"response_code\":1,\"data\":[{\"id\":6,\"name\":\"海淀\"}]}");

        EstimateScoreListActivity list = Measure.open(EstimateScoreListActivity.class, new Intent());
        Measure.until(() -> Measure.find(list.getWindow().getDecorView(), "2025国考估分") != null);
        // Tapping the paper row starts CareerChoiceActivity, which follow then opens from the
        // started intent.
        list.findViewById(R.id.ll_gufen).performClick();
        CareerChoiceActivity career = Measure.follow(CareerChoiceActivity.class);
        // Waits until the first level's list has been loaded.
        Measure.until(() -> items(career) != null);
        int[] levels = {R.id.tv_province, R.id.tv_city, R.id.tv_district, R.id.tv_job_information, R.id.tv_job_code};
        for (int i = 0; i < levels.length; i++) {
            // The current list is kept so the wait below can tell when the next level's answer has
            // replaced it.
            Object shown = items(career);
            int level = levels[i];
            career.findViewById(level).performClick();
            View confirm = Measure.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
            // The picker is the third child of the confirm button's grandparent; its first value
            // is the single place from the answer.
            assertEquals("海淀", ((NumberPicker) ((ViewGroup) confirm.getParent().getParent()).getChildAt(2)).getDisplayedValues()[0]);
            confirm.performClick();
            assertEquals("海淀", ((TextView) career.findViewById(level)).getText().toString());
            // Clears the dialogs, so the next level's getLatestDialog returns that level's dialog.
            ShadowDialog.reset();
            // After the fifth level there is no further level to load.
            if (i < levels.length - 1) {
                Measure.until(() -> items(career) != shown); // the next level's answer is in
                // Each level's request passes the picked id 6 as its parent.
                assertEquals("6", backend.request(CAREER).query.get("parent"));
            }
        }
        career.findViewById(R.id.btn_next).performClick();

        Intent next = Shadows.shadowOf(career).getNextStartedActivity();
        assertEquals(MeasureDescriptionActivity.class.getName(), next.getComponent().getClassName());
        // career_id is the id of the last level picked, passed as a string.
        assertEquals("6", next.getStringExtra("career_id"));
        assertEquals(81, next.getIntExtra("paper_id", 0));
        // The paper is passed on as an int id with type "evaluate".
        assertEquals("evaluate", next.getStringExtra("paper_type"));
    }

    /** The items of the level last answered (a new list with each answer). */
    private static Object items(CareerChoiceActivity career) {
        try {
            // mModel is private to the activity, so it is reached by reflection.
            java.lang.reflect.Field model = CareerChoiceActivity.class.getDeclaredField("mModel");
            model.setAccessible(true);
            return ((com.mitevan.quizbank.common.estimatescore.model.CareerChoiceModel) model.get(career)).mList;
        } catch (ReflectiveOperationException e) {
            // A failing reflective lookup fails the test.
            throw new AssertionError(e);
        }
    }
}
