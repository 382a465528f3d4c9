/*
 * Tests the course tab and the product list screens against canned backend replies. Before each
 * test, signIn stores a signed-in user with a bound mobile number and sets up answers for the
 * product list and open-class URLs; each test adds the index, category, lector or collection
 * answers it needs. Screens are opened either from MainActivity's course tab or with Course.open
 * and the extras ProductListActivity reads. Tests then wait for text to appear, check the order
 * and query parameters of the calls the backend recorded, and tap items to check which activity
 * Course.next reports started and with what extras.
 */
package com.mitevan.lib_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.mitevan.lib_course.coursecenter.activity.CourseCenterIndexActivity;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.fragment.CourseCenterFragment;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The course centre (课程 tab) and the product lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {

    /**
     * Two products: id 21 of type 1 priced 199, and id 22 of type 2 with product_status 3. The
     * index test expects ￥199 and 已售罄 among what they render.
     */
    static final String PRODUCTS = "[{\"product_type\":1,\"product_id\":21,\"name\":\"行测精讲\",\"price\":\"199\","
            + "\"course_hour\":12,\"lectors\":[\"王老师\"]},"
            + "{\"product_type\":2,\"product_id\":22,\"name\":\"申论礼包\",\"price\":\"99\",\"product_status\":3}]";
    /**
     * A literal URL, written out here instead of taken from CApiConstants.
     */
    private static final String OPEN_CLASS = "http://courses.example/course/get_open_class";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signIn() throws Exception {
        Course.signIn("13800000000");
        backend.answer(CApiConstants.getProductList, "{\"response_code\":1,\"product_list\":" + PRODUCTS + "}");
        backend.answer(OPEN_CLASS, "{\"response_code\":1,\"courses\":[{\"id\":5,\"name\":\"申论公开课\"}]}");
    }

    @Test
    public void theCourseTabShowsTheIndexAndOpensWhatIsTapped() throws Exception {
        // The operate entry points at id "7", which the ad image must open in
        // ProductDetailActivity. Class 0 has target_type 2 and id 11, which opens
        // ProductListActivity as a category; class 1 has target_type 3 and a URL, which opens
        // CourseWebViewActivity.
        backend.answer(CApiConstants.getProductIndex, "{\"response_code\":1,\"operate\":{\"is_show\":true,"
                + "\"target_type\":\"p_id\",\"target_url\":\"7\"},\"product_class_list\":[{\"name\":\"公务员\","
                + "\"product_class_id\":11,\"target_type\":2},{\"name\":\"申论网页\",\"target_type\":3,"
                + "\"target_url\":\"http://courses.example/page/2\"}],\"product_list\":" + PRODUCTS + "}");
        MainActivity main = Course.main();
        View root = main.getWindow().getDecorView();
        // Waits for the products to render, which needs the index reply to have arrived.
        Idle.until(() -> Course.find(root, "行测精讲") != null);

        assertEquals("GET", backend.request(CApiConstants.getProductIndex).method);
        assertNotNull(Course.find(root, "公务员"));
        assertNotNull(Course.find(root, "￥199"));
        assertNotNull(Course.find(root, "已售罄"));
        ((GridView) main.findViewById(R.id.course_category)).performItemClick(null, 0, 0);
        // Tapping position 0 opens the 公务员 class as type "category" with id 11.
        Intent category = Course.next(ProductListActivity.class);
        assertEquals("category", category.getStringExtra("type"));
        assertEquals(11, category.getIntExtra("id", 0));
        ((GridView) main.findViewById(R.id.course_category)).performItemClick(null, 1, 0);
        // Position 1 opens a web page; the page is opened to check it shows the class name 申论网页.
        CourseWebViewActivity page = Course.open(CourseWebViewActivity.class, Course.next(CourseWebViewActivity.class));
        assertNotNull(Course.find(page.getWindow().getDecorView(), "申论网页"));
        main.findViewById(R.id.ad_image).performClick();
        assertEquals(7, Course.next(ProductDetailActivity.class).getIntExtra("id", 0));
        // Tapping the type-1 product opens CourseDetailActivity as type "course" with id 21.
        Course.tap(root, "行测精讲");
        Intent detail = Course.next(CourseDetailActivity.class);
        assertEquals("course", detail.getStringExtra("type"));
        assertEquals(21, detail.getIntExtra("id", 0));
    }

    @Test
    public void theCentreFragmentMakesATabOfEachCategory() throws Exception {
        backend.answer(CApiConstants.get_lector_avatar, "{\"response_code\":1,\"lectors\":[{\"name\":\"王老师\"}]}");
        backend.answer(CApiConstants.getProductCategoryList, "{\"response_code\":1,\"product_class_list\":["
                + "{\"name\":\"公务员\",\"product_class_id\":11},{\"name\":\"事业单位\",\"product_class_id\":12}]}");
        // The index reply has an empty class list, so the tabs come only from the category list
        // reply.
        backend.answer(CApiConstants.getProductIndex, "{\"response_code\":1,\"product_class_list\":[]}");
        // The host is opened with an empty intent, and the fragment is put into its container
        // synchronously.
        CourseCenterIndexActivity host = Course.open(CourseCenterIndexActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, new CourseCenterFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        Course.until(() -> Course.find(root, "行测精讲") != null);

        List<BackendStandIn.Call> calls = backend.requests();
        // The lector avatar request must come before the category list request.
        assertTrue(indexOf(calls, CApiConstants.get_lector_avatar) < indexOf(calls, CApiConstants.getProductCategoryList));
        assertNotNull(Course.find(root, "公务员"));
        assertNotNull(Course.find(root, "事业单位"));
        // the pager may load the next tab too: the first tab's list is asked for either way
        Course.until(() -> backend.requests().stream().anyMatch(call -> call.path.endsWith(
                CApiConstants.getProductList.replaceFirst("^https?:/", "")) && "11".equals(call.query.get("product_class_id"))));
    }

    private static int indexOf(List<BackendStandIn.Call> calls, String url) {
        for (int i = 0; i < calls.size(); i++)
            if (calls.get(i).path.endsWith(url.replaceFirst("^https?:/", "")))
                return i;
        return -1;
    }

    /**
     * Opens the list with the extras its callers pass: type, id, the name 公务员, and "center_index"
     * as from.
     */
    private ProductListActivity openList(String type, int id) {
        return Course.open(ProductListActivity.class, new Intent().putExtra("type", type).putExtra("id", id)
                .putExtra("name", "公务员").putExtra("from", "center_index"));
    }

    @Test
    public void aPlainListAsksForTheOpenCoursesFirstAndShowsOneAmongTheProducts() {
        View root = openList("default", 11).getWindow().getDecorView();
        Idle.until(() -> Course.find(root, "申论公开课") != null);

        List<BackendStandIn.Call> calls = backend.requests();
        // In a "default" list the open-class request comes before the product list request, which
        // is sent for class 11.
        assertTrue(indexOf(calls, OPEN_CLASS) < indexOf(calls, CApiConstants.getProductList));
        assertEquals("11", backend.request(CApiConstants.getProductList).query.get("product_class_id"));
        assertNotNull(Course.find(root, "行测精讲"));
        assertNotNull(Course.find(root, "公务员"));
    }

    @Test
    public void aCategoryListOpensOnTheTappedCategory() throws Exception {
        backend.answer(CApiConstants.getProductCategoryList, "{\"response_code\":1,\"product_class_list\":["
                + "{\"name\":\"公务员\",\"product_class_id\":11},{\"name\":\"事业单位\",\"product_class_id\":12}]}");
        View root = openList("category", 12).getWindow().getDecorView();
        // Matches the product list request only by path suffix and product_class_id 12, the id the
        // list was opened with.
        Course.until(() -> backend.requests().stream().anyMatch(call -> call.path.endsWith("get_product_list")
                && "12".equals(call.query.get("product_class_id"))));

        // The category list shows 全部商品 along with the tapped 事业单位.
        assertNotNull(Course.find(root, "全部商品"));
        assertNotNull(Course.find(root, "事业单位"));
    }

    @Test
    public void aCollectionListsItsProducts() throws Exception {
        backend.answer(CApiConstants.getCollectionProductList, "{\"response_code\":1,\"product_list\":" + PRODUCTS
                + ",\"introduction\":[{\"t\":\"span\",\"c\":\"礼包介绍\"}]}");
        View root = openList("collection", 31).getWindow().getDecorView();
        Idle.until(() -> Course.find(root, "申论礼包") != null);

        // The id the list was opened with is sent as collection_id.
        assertEquals("31", backend.request(CApiConstants.getCollectionProductList).query.get("collection_id"));
        // The introduction text must be shown, not merely present in the view tree.
        assertTrue(Course.find(root, "礼包介绍").isShown());
    }
}
