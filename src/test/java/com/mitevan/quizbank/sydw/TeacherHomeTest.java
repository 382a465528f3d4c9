/*
 * Checks that each teacher home loads entry data for the cached third-level category id and shows
 * the open class and estimate from the reply. home answers the entry call, signs in with the
 * category and caches the id. It then builds MainActivity, asserts which fragment is shown and
 * checks that the request carried the id before returning the home's view. The recruitment test
 * then pulls to refresh and checks that the next request goes to the entry path again.
 */
package com.mitevan.quizbank.sydw;

import static com.mitevan.quizbank.sydw.Screens.text;
import static com.mitevan.quizbank.sydw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.teachercategory.TeacherCertificationIndexFragment;
import com.mitevan.quizbank.common.teachercategory.TeacherRecruitmentIndexFragment;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.lib_basic.TeacherCategoryUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The teacher homes load on MainActivity's "refreshEntryData" and on pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

    /**
     * The entry URL shared by both teacher homes.
     */
    static final String ENTRY = "https://quiz.example/jiaoshi/get_entry_data";

    @Rule
    public BackendRule backend = new BackendRule();

    private View home(String category, int categoryId, Class<?> expected) throws Exception {
        // Here gufen is a plain string rather than an object; the second line is expected to show
        // the part after #.
        backend.answer(ENTRY, "{\"response_code\":1,\"openclass\":{\"name\":\"教综公开课\"},\"gufen\":\"估分#开放中\"}");
        Screens.signIn(category, null);
        // The id is cached before MainActivity is built, so the home's first request carries it as
        // category_id.
        TeacherCategoryUtils.cacheThirdCategoryId(categoryId);
        MainActivity main = Screens.main();
        assertTrue(expected.isInstance(Screens.shown(main)));
        View root = Screens.shown(main).getView();
        until(() -> "教综公开课".equals(text(root, R.id.openclass_name_line)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.openclass_view).getVisibility());
        assertEquals("开放中", text(root, R.id.assess_name_line2));
        assertEquals(String.valueOf(categoryId), backend.request(ENTRY).query.get("category_id"));
        return root;
    }

    @Test
    public void theRecruitmentHomeLoadsItsCategoryAndReloadsOnPull() throws Exception {
        View root = home(LoginModel.TEACHER_RECRUITMENT, 77, TeacherRecruitmentIndexFragment.class);
        // Requests are counted before the pull, so the request at this index is the one the
        // refresh sent.
        int sent = backend.requests().size();
        ((BGARefreshLayout) root.findViewById(R.id.refresh_layout)).beginRefreshing();
        until(() -> backend.requests().size() > sent);
        // The recorded path holds the host after a leading slash, followed by the entry path.
        assertEquals("/quiz.example/jiaoshi/get_entry_data", backend.requests().get(sent).path);
    }

    @Test
    public void theCertificationHomeLoadsItsCategory() throws Exception {
        home(LoginModel.TEACHER_CERTIFICATION, 88, TeacherCertificationIndexFragment.class);
    }
}
