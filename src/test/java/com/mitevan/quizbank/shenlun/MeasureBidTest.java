/*
 * Tests answering a 申论 paper: a timed answer submitted for correction, running out of corrections,
 * dictation, a photo answer turned into text, notes on material, and viewing a paper without a
 * clock. Before each test, paper 7's detail is registered and the user signs in. questionPage
 * opens the paper and moves from its materials to the question page, and answerAndSubmit adds the
 * answer and the tap on 提交. Each test goes on from there with Shenlun helpers and checks the
 * intents, results and requests the screens produce.
 */
package com.mitevan.quizbank.shenlun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidNoteActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.measure.network.RecognitionApi;
import com.mitevan.quizbank.common.shenlunmock.customcamera.TakePhoteActivity;
import com.mitevan.quizbank.common.shenlunmock.activity.BuyCorrectionsActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.server.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Answering a 申论 paper: timed answer with correction and its submit, the correction quota, looking at a paper. */
@RunWith(RobolectricTestRunner.class)
public class MeasureBidTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity home;

    @Before
    public void paper() throws Exception {
        // Every test opens paper 7, so its detail is answered for all of them.
        backend.answer(QApi.getShenlunPaperDetail, Shenlun.PAPER);
        home = Shenlun.signIn();
    }

    /** Opens paper 7 as the 申论 home does and goes from its materials to its question page. */
    private MeasureBidActivity questionPage(int type) {
        // Opens paper 7 with the given type and the remaining arguments as they stand.
        MeasureBidActivity.open(home, type, 7, "2024国考申论", "", "0", "", 0, 0);
        MeasureBidActivity bid = Shenlun.next(MeasureBidActivity.class);
        Shenlun.toQuestions(bid);
        return bid;
    }

    /** Answers paper 7 and taps 提交 on the answer sheet. */
    private MeasureBidActivity answerAndSubmit(int type) {
        MeasureBidActivity bid = questionPage(type);
        Shenlun.answerAndSubmit(bid);
        return bid;
    }

    @Test
    public void aTimedAnswerIsSubmittedAndOpensTheCorrectionReport() throws Exception {
        backend.answer(QApi.submitBidAnswer, "{\"response_code\":1,\"exercise_id\":\"55\"}");

        MeasureBidActivity bid = answerAndSubmit(1);
        // The detail was asked for with paper_id "7".
        assertEquals("7", backend.request(QApi.getShenlunPaperDetail).query.get("paper_id"));
        // Confirms the submit dialog, which sends submitBidAnswer.
        Shenlun.ok();

        Intent report = Shenlun.started(MeasureBidReportActivity.class);
        assertEquals("55", report.getStringExtra("exercise_id"));
        assertEquals(7, report.getIntExtra("paper_id", 0));
        // isSubmitPaper tells the report it was opened straight after a submit.
        assertTrue(report.getBooleanExtra("isSubmitPaper", false));
        BackendStandIn.Call sent = backend.request(QApi.submitBidAnswer);
        assertTrue(sent.form.get("answer"), sent.form.get("answer").contains("\"answer\":\"推行分类投放\""));
        // After question 31, a reading_time of a positive integer string is expected, for example
        // "12". "0" would fail the check.
        assertTrue(sent.form.get("answer"), sent.form.get("answer").matches(".*\"question_id\":31.*\"reading_time\":\"[1-9]\\d*\".*"));
        assertTrue(bid.isFinishing());
    }

    @Test
    public void noCorrectionsLeftLeadsToBuyingThem() throws Exception {
        // show_alert (from the paper list): asked before anything is sent; 暂不续费 goes on to the confirmation
        SharedUtil.putData("show_alert", true);
        // Response code 4006 is the server saying no corrections are left.
        backend.answer(QApi.submitBidAnswer, "{\"response_code\":4006}");
        answerAndSubmit(1);
        // Because show_alert is set, the shortage dialog appears before any submit. The assertNull
        // right after proves nothing was sent.
        assertEquals("批改次数不足", Shenlun.dialogText());
        assertNull(backend.request(QApi.submitBidAnswer));
        // Cancel (暂不续费) leads on to the confirmation, and ok there sends the submit.
        Shenlun.click(ShadowDialog.getLatestDialog().findViewById(com.mitevan.lib_basic.R.id.my_dialog_cancle));
        Shenlun.ok();

        // the server's 4006: no corrections left; 去续费 opens the purchase for this paper
        Shenlun.until(() -> backend.request(QApi.submitBidAnswer) != null && "批改次数不足".equals(Shenlun.dialogText()));
        // Here ok is 去续费, which opens the purchase with this paper's extras.
        Shenlun.ok();
        Intent buy = Shenlun.started(BuyCorrectionsActivity.class);
        assertEquals(7, buy.getIntExtra("paper_id", 0));
        assertEquals(1, buy.getIntExtra("type", 0));
        assertEquals(2, buy.getIntExtra("from", 0));
    }

    @Test
    public void dictationWithoutItsEngineSaysSoAndLeavesTheAnswer() {
        MeasureBidActivity bid = questionPage(1);
        // No speech engine is present in this run, so the tap must show a toast and leave the
        // answer box empty.
        Shenlun.click(bid.findViewById(R.id.bid_measure_sound));
        assertEquals("语音暂时不能用", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) bid.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void aPhotoAnswerIsUploadedRecognisedAndAddedToTheAnswer() throws Exception {
        // The recognition returns two fragments that are joined in order into 推行分类投放.
        backend.answer(RecognitionApi.getRecognition, "{\"response_code\":1,\"data\":[\"推行分类\",\"投放\"]}");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves and
        // TakePhoteActivity can start it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        Shadows.shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // 拍照 → the tip (TakePhotoDialog) → the camera screen, which takes the photo and shows the crop tip
        MeasureBidActivity bid = questionPage(1);
        Shenlun.click(bid.findViewById(R.id.bid_measure_take_photo));
        Shenlun.click(ShadowDialog.getLatestDialog().findViewById(R.id.conform));
        Intent toCamera = Shenlun.started(TakePhoteActivity.class);
        TakePhoteActivity take = Robolectric.buildActivity(TakePhoteActivity.class, toCamera).setup().get();
        // The capture request names, in EXTRA_OUTPUT, the file the camera is to write.
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(take).getNextStartedActivityForResult();
        // the camera writes the full photo where it was asked to, and hands back no thumbnail
        byte[] full = new byte[64 * 1024];
        // The fill is only a known body, compared byte for byte after the upload.
        Arrays.fill(full, (byte) 7);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo into the cache dir under the Uri's last segment, where
        // TakePhoteActivity expects the full photo.
        Files.write(new File(take.getCacheDir(), output.getLastPathSegment()).toPath(), full);
        // The empty result intent carries no thumbnail, so the photo can only come from the file.
        Shadows.shadowOf(take).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Shenlun.click(ShadowDialog.getLatestDialog().findViewById(R.id.conform));
        // After the crop tip is confirmed, the camera screen returns code 200 with the photo's
        // path.
        assertEquals(200, Shadows.shadowOf(take).getResultCode());
        Intent photo = Shadows.shadowOf(take).getResultIntent();

        // back on the question: uploaded, recognised, and the text is the answer
        Shadows.shadowOf(bid).receiveResult(toCamera, 200, photo);
        // Polls until upload and recognition finish and the joined text fills the answer.
        Shenlun.until(() -> "推行分类投放".equals(((EditText) bid.findViewById(R.id.et_input)).getText().toString()));
        String url = backend.request(RecognitionApi.getRecognition).query.get("url");
        // The first PUT recorded is the photo upload.
        BackendStandIn.Call put = backend.requests().stream().filter(c -> "PUT".equals(c.method)).findFirst().get();
        // The PUT path includes the host, so prefixing "http:/" rebuilds the URL that was sent for
        // recognition.
        assertEquals(url, "http:/" + put.path);
        assertTrue(Arrays.equals(full, Files.readAllBytes(new File(photo.getStringExtra("path")).toPath())));
        // The backend's stored copy under getRoot must equal the photo, which shows the upload
        // sent the whole file.
        assertTrue(Arrays.equals(full, Files.readAllBytes(new File(backend.getRoot(), put.path).toPath())));
    }

    @Test
    public void aNoteOnSelectedMaterialIsHandedBack() {
        // A material selection running from 3 to 9.
        Intent select = new Intent(home, MeasureBidNoteActivity.class).putExtra("start", 3).putExtra("end", 9);
        MeasureBidNoteActivity note = Robolectric.buildActivity(MeasureBidNoteActivity.class, select).setup().get();
        ((EditText) note.findViewById(R.id.et_input_note)).setText("重点：分类投放");
        Shenlun.click(note.findViewById(R.id.custom_toolbar_measure_note_save));

        // Save returns code 200 with the note text and the selection end.
        assertEquals(200, Shadows.shadowOf(note).getResultCode());
        Intent result = Shadows.shadowOf(note).getResultIntent();
        assertEquals("重点：分类投放", result.getStringExtra(MeasureBidNoteActivity.MEASUREBIDNOTE));
        assertEquals(9, result.getIntExtra("end", 0));
        assertTrue(note.isFinishing());
    }

    @Test
    public void lookingAtAPaperShowsItsMaterialsUntimed() throws Exception {
        // Type 2 with the four-argument open shows the paper without the timed answer.
        MeasureBidActivity.open(home, 2, 7, "2024国考申论");
        MeasureBidActivity bid = Shenlun.next(MeasureBidActivity.class);
        Shenlun.until(() -> Shenlun.find(bid.getWindow().getDecorView(), "垃圾分类") != null);

        // The action bar's time slot shows the paper name instead of a clock.
        assertEquals("2024国考申论", ((TextView) bid.findViewById(R.id.bid_actionbar_time)).getText().toString());
        // The answer button reads 解析 here, and tapping it shows the analysis text 概括主要做法.
        assertEquals("解析", ((TextView) bid.findViewById(R.id.tv_writer_answer)).getText().toString());
        Shenlun.click(bid.findViewById(R.id.tv_writer_answer));
        Shenlun.until(() -> Shenlun.find(bid.getWindow().getDecorView(), "概括主要做法") != null);
    }
}
