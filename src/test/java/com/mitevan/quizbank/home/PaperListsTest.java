/*
 * Robolectric tests of the paper and handout lists against canned backend answers. papers()
 * replaces the paper-list answer before each load, so successive onLoadMore calls receive page 2
 * and then an empty page 3. The handout tests open the course handout list with a JSON course
 * extra and download through the confirm dialog. They then wait for the row icon to change and
 * check the saved files and the VIEW intent that opens them. Zipped handouts come from a zip
 * written under the backend's root: one PDF inside opens directly, several open a file list.
 */
package com.mitevan.quizbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.BidMockPracticePaperListActivity;
import com.mitevan.quizbank.activity.BidPaperListActivity;
import com.mitevan.quizbank.activity.CoursePdfListActivity;
import com.mitevan.quizbank.activity.FileListActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.mock.network.MockApi;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.util.download.PathUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The paper lists page by page: a later page adds to the list, an empty page ends it, an empty first page shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaperListsTest {

    /**
     * Holds the answers for each URL and the requests made, per test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private static final String NO_MORE = "没有更多了";

    /**
     * Builds a getBidPaperList answer with one paper per name, with ids counting up from 100; with
     * no names the papers array is empty.
     */
    private void papers(String... names) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++)
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"name\":\"").append(names[i]).append("\"}");
        backend.answer(QApi.getBidPaperList, "{\"response_code\":1,\"papers\":[" + list + "]}");
    }

    @Test
    public void anAreasPapersLoadPageByPageUntilAnEmptyPage() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY_BID);
        papers("2023 北京申论", "2022 北京申论");
        BidPaperListActivity area = Home.open(BidPaperListActivity.class, new Intent().putExtra("area_id", 11).putExtra("name", "北京"));
        Home.waitFor(area, "2022 北京申论");
        assertEquals("北京", area.getTitle().toString());
        // The area_id extra is sent as a query parameter of the list request.
        assertEquals("11", backend.request(QApi.getBidPaperList).query.get("area_id"));

        // The answer is replaced before the next load, so page 2 receives only this one paper.
        papers("2021 北京申论");
        area.onLoadMore();
        Home.waitFor(area, "2021 北京申论");
        // The second load asks for page 2, and the rows from page 1 stay, so pages are appended.
        assertEquals("2", backend.request(QApi.getBidPaperList).query.get("page"));
        assertNotNull(Home.find(area.getWindow().getDecorView(), "2023 北京申论"));
        // A page with papers shows no end-of-list text.
        assertNull(Home.find(area.getWindow().getDecorView(), NO_MORE));

        // An empty answer for page 3 makes the list show NO_MORE, while the rows already loaded
        // stay.
        papers();
        area.onLoadMore();
        Home.waitFor(area, NO_MORE);
        assertEquals("3", backend.request(QApi.getBidPaperList).query.get("page"));
        assertNotNull(Home.find(area.getWindow().getDecorView(), "2021 北京申论"));
    }

    @Test
    public void anAreaWithNoPapersShowsTheEmptyPage() throws Exception {
        papers();
        BidPaperListActivity area = Home.open(BidPaperListActivity.class, new Intent().putExtra("area_id", 12).putExtra("name", "上海"));
        // The null check lets the wait keep polling until the no-data view is found and visible;
        // the list view is then hidden.
        Home.until(() -> area.findViewById(R.id.ll_no_data) != null && area.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, area.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void theMockPracticeAreaListsPastMocksAndOpensOne() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY_BID);
        backend.answer(MockApi.getHistoryMockPractice, "{\"response_code\":1,\"list\":[{\"id\":\"61\",\"paper_name\":\"第6期申论模考\"}]}");
        // as the shenlun home's area with area_id 0 opens it
        BidMockPracticePaperListActivity mocks = Home.open(BidMockPracticePaperListActivity.class,
                new Intent().putExtra("area_id", 0).putExtra("name", "模拟实战"));
        Home.waitFor(mocks, "第6期申论模考");
        assertEquals("模拟实战", mocks.getTitle().toString());
        // The past-mocks request carries the shenlun category, though area_id is 0.
        assertEquals("申论", backend.request(MockApi.getHistoryMockPractice).query.get("category"));

        Home.tap(mocks, "第6期申论模考");
        Intent paper = Home.next(MeasureBidActivity.class);
        // A tapped mock opens MeasureBidActivity with paper type 5 and the id given as the string
        // "61" in the answer, read here as the int 61.
        assertEquals(5, paper.getIntExtra(MeasureBidActivity.PAPER_TYPE, 0));
        assertEquals(61, paper.getIntExtra(MeasureBidActivity.PAPER_ID, 0));
    }

    /** A course's handouts (nothing in the app opens this list yet: opened with its extra) on a mobile network. */
    private CoursePdfListActivity handouts(String name, String material) {
        Home.signIn(LoginModel.GWY_STUDY);
        // Product 21 and class 5 in this JSON are what make the save folder
        // PathUtil.getCourseFilePath(21, 5) used by the tests.
        return Home.open(CoursePdfListActivity.class, new Intent().putExtra("course", "{\"product_id\":21,\"name\":\"申论精讲\","
                + "\"classes\":[{\"id\":5,\"name\":\"" + name + "\",\"material\":\"" + material + "\",\"material_size\":8}]}"));
    }

    private static void download(CoursePdfListActivity list) {
        list.findViewById(R.id.iv_down_watch).performClick();
        // The download icon first asks in a dialog; the download starts only on its confirm
        // button.
        Dialog ask = ShadowDialog.getLatestDialog();
        Home.find(ask.getWindow().getDecorView(), "现在下载").performClick();
    }

    /** The row's icon shows the handout as downloaded (open it) rather than to download. */
    private static boolean downloaded(CoursePdfListActivity list) {
        // Compares the resource the icon's background was created from with the watch icon that
        // marks a downloaded handout.
        return shadowOf(list.findViewById(R.id.iv_down_watch).getBackground()).getCreatedFromResId() == R.drawable.ic_pdf_watch;
    }

    private static Intent viewer() {
        // The viewer starts asynchronously, so peek until it is queued before taking it off the
        // queue.
        Home.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    @Test
    public void aHandoutIsDownloadedOpenedAndDeleted() throws Exception {
        // Registers the PDF text as the answer for the handout's URL.
        backend.answer("http://files.example/c21/l5.pdf", "%PDF-1.4 第1讲");
        // The material URL points at the test server named by the quizbank.server property.
        CoursePdfListActivity list = handouts("第1讲", System.getProperty("quizbank.server") + "/files.example/c21/l5.pdf");
        Home.waitFor(list, "第1讲");
        // The PDF is expected under the class name plus ".pdf" in the course folder.
        File saved = new File(PathUtil.getCourseFilePath(21, 5), "第1讲.pdf");

        download(list);
        Home.until(() -> downloaded(list));
        assertTrue(saved.isFile());
        list.findViewById(R.id.iv_down_watch).performClick();
        // Once downloaded, the same icon opens the saved file in a viewer.
        assertEquals(saved.getPath(), viewer().getData().getPath());

        // delete mode, select the downloaded handout, delete
        list.findViewById(R.id.bid_paper_cache_actionbar_delete).performClick();
        Home.until(() -> list.findViewById(R.id.cb_delete).getVisibility() == View.VISIBLE);
        // Confirm stays disabled until at least one row is selected.
        assertFalse(list.findViewById(R.id.tv_conform_delete).isEnabled());
        Home.tap(list, "第1讲");
        assertTrue(list.findViewById(R.id.tv_conform_delete).isEnabled());
        list.findViewById(R.id.tv_conform_delete).performClick();
        // Deleting the handout removes its whole course folder, not only the PDF.
        assertFalse(saved.getParentFile().exists());
    }

    @Test
    public void aZippedHandoutOfSeveralPdfsOpensTheFileList() throws Exception {
        // The zip is written as the stored answer for the l5.zip URL, at that path under the
        // backend root with ".json" added.
        File zip = new File(backend.getRoot(), "files.example/c21/l5.zip.json");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String pdf : new String[]{"part1.pdf", "part2.pdf"}) {
                out.putNextEntry(new ZipEntry(pdf));
                // Each entry holds only a PDF header, enough for the app to treat it as a PDF.
                out.write("%PDF-1.4".getBytes("UTF-8"));
            }
        }
        CoursePdfListActivity list = handouts("第1讲", System.getProperty("quizbank.server") + "/files.example/c21/l5.zip");
        Home.waitFor(list, "第1讲");
        String folder = PathUtil.getCourseFilePath(21, 5);

        download(list);
        // Waits for the unzip to finish: icon changed, second part extracted, and the downloaded
        // zip, named after the class, gone.
        Home.until(() -> downloaded(list) && new File(folder, "part2.pdf").isFile() && !new File(folder, "第1讲.zip").exists());
        list.findViewById(R.id.iv_down_watch).performClick();
        Intent files = Home.next(FileListActivity.class);
        // With several PDFs the icon opens FileListActivity on the course folder.
        assertEquals(folder, files.getStringExtra("filePath"));

        FileListActivity fileList = Home.open(FileListActivity.class, files);
        Home.waitFor(fileList, "part1.pdf");
        assertEquals("讲义列表", fileList.getTitle().toString());
        Home.tap(fileList, "part2.pdf");
        // A tap on an entry in the file list opens that PDF in a viewer.
        assertEquals(new File(folder, "part2.pdf").getPath(), viewer().getData().getPath());
    }

    @Test
    public void aZippedHandoutOfOnePdfOpensThatPdf() throws Exception {
        File zip = new File(backend.getRoot(), "files.example/c21/l5.zip.json");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("part1.pdf"));
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        CoursePdfListActivity list = handouts("第1讲", System.getProperty("quizbank.server") + "/files.example/c21/l5.zip");
        Home.waitFor(list, "第1讲");
        String folder = PathUtil.getCourseFilePath(21, 5);

        download(list);
        // The same wait as for several parts, here for the single part1.pdf.
        Home.until(() -> downloaded(list) && new File(folder, "part1.pdf").isFile() && !new File(folder, "第1讲.zip").exists());
        list.findViewById(R.id.iv_down_watch).performClick();
        // With a single PDF the icon opens it in a viewer at once, with no file list.
        assertEquals(new File(folder, "part1.pdf").getPath(), viewer().getData().getPath());
    }
}
