/*
 * Covers the rich text view's image handling and several dialogs on a visible Robolectric
 * activity. Two tests render text with an <img=...></img> tag. With the activity as context, the
 * image is fetched over http, turns clickable, and a tap on it starts ScaleImageActivity with its
 * URL; with a theme wrapper, the image becomes a placeholder image span at once. The dialog tests
 * build CommentDialog, PaperDownloadFinishDialog and CorrectAnswerDiagnosisDialog, check their
 * texts by view id or by walking the window's view tree, and click buttons that dismiss them.
 * Another test checks that BaseFragment's loading dialog is dismissed when its activity is
 * destroyed.
 */
package com.mitevan.lib_basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mitevan.lib_basic.activity.ScaleImageActivity;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.volley.CorrectAnswerDiagnosisDialog;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RichTextAndDialogsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity activity;

    @Before
    public void setUp() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        // visible() attaches the content to a shown window, which the tap test needs.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    @Test
    public void richTextShowsImageAndATapOnItOpensScaleImage() throws Exception {
        // Images come over http (here from the backend stand-in). A "normal" image of 200x150 fits
        // the width as it is, so its URL gets no scale suffix.
        File image = new File(backend.getRoot(), "img.example/normal/200x150_q.png.json");
        // Creates the host and path directories under the backend's root.
        image.getParentFile().mkdirs();
        // A real PNG from the drawables is stored at the URL's path with .json added, as the reply
        // for url, so the image can be decoded.
        Files.copy(Paths.get("src/main/res/drawable/loading_img.png"), image.toPath());
        // The quizbank.server system property holds the base address the backend listens on.
        String url = System.getProperty("quizbank.server") + "/img.example/normal/200x150_q.png";

        YaoguoRichTextView view = new YaoguoRichTextView(activity);
        activity.setContentView(view);
        view.setRichText("如图<img=" + url + "></img>所示");
        // The image loads asynchronously; a ClickableSpan appears only once it has loaded.
        Idle.until(() -> ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class).length > 0);
        // The tag is replaced by two characters, a space and '.', between 如图 and 所示.
        assertEquals("如图 .所示", view.getText().toString());

        // Exact 600x400 measure and layout give the view a Layout to look up character positions
        // in.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
        Layout layout = view.getLayout();
        // Offset 3 is the '.' after 如图 and the space; x lands 2 px right of its left edge, and y
        // at the middle of the first line.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(3) + 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        tap(view, x, y);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScaleImageActivity.class.getName(), started.getComponent().getClassName());
        // The URL is passed to ScaleImageActivity unchanged, as the imgUrl extra.
        assertEquals(url, started.getStringExtra("imgUrl"));
    }

    @Test
    public void richTextInADialogGetsAPlaceholderForItsImage() {
        // A dialog's views get a theme wrapper, not the activity, so no maximum width is known.
        String url = System.getProperty("quizbank.server") + "/img.example/normal/200x150_q.png";
        // Theme 0 keeps the activity's theme; only the context type changes.
        YaoguoRichTextView view = new YaoguoRichTextView(new ContextThemeWrapper(activity, 0));
        view.setRichText("如图<img=" + url + "></img>所示");

        // Checked without waiting: in this context the placeholder is there as soon as setRichText
        // returns.
        assertEquals("如图 .所示", view.getText().toString());
        assertEquals(1, ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class).length);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point, with no meta state, make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void commentDialogShowsItsTextsAndCallsOkAndCancel() {
        List<String> clicks = new ArrayList<>();
        // The builder's method name setCancle is used as it stands.
        CommentDialog dialog = new CommentDialog.Builder(activity)
                .setContent("确定要退出作答吗？")
                .setCancle("退出")
                .setOkText("继续")
                .setOkClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onCancleClicks(View view) {
                        clicks.add("cancel");
                    }

                    @Override
                    public void onOkClicks(View view) {
                        clicks.add("ok");
                    }
                })
                .show();
        assertEquals("确定要退出作答吗？", text(dialog.findViewById(R.id.my_dialog_content)));
        // No title was set, so the title view is expected to be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.my_dialog_title).getVisibility());
        TextView cancel = dialog.findViewById(R.id.my_dialog_cancle);
        assertEquals("退出", text(cancel));

        // Cancel dismisses the dialog; it is shown again so OK can be clicked on the same
        // instance.
        cancel.performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        TextView ok = dialog.findViewById(R.id.my_dialog_ok);
        assertEquals("继续", text(ok));
        ok.performClick();
        assertFalse(dialog.isShowing());
        // Each button fires its own callback once, in click order.
        assertEquals(List.of("cancel", "ok"), clicks);
    }

    @Test
    public void aFragmentsLoadingDialogGoesWithItsActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so showLoading runs with an attached
        // host.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "loading").commitNow();
        fragment.showLoading();
        // The loading dialog has no reference of its own, so it is taken as the latest dialog
        // shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the activity must also dismiss the dialog the fragment opened.
        controller.destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void paperDownloadFinishAndDiagnosisDialogsShow() {
        PaperDownloadFinishDialog finish = new PaperDownloadFinishDialog.Builder(activity).show();
        // The finish dialog's message is found by walking the whole window's views, not by id.
        assertTrue(texts(finish.getWindow().getDecorView()).contains("下载完成"));
        TextView ok = finish.findViewById(R.id.my_dialog_ok);
        assertEquals("我知道了", text(ok));
        ok.performClick();
        assertFalse(finish.isShowing());

        CorrectAnswerDiagnosisDialog diagnosis = new CorrectAnswerDiagnosisDialog(activity, "论点明确，论证不足");
        diagnosis.show();
        assertEquals("论点明确，论证不足", text(diagnosis.findViewById(R.id.comment)));
        diagnosis.findViewById(R.id.close).performClick();
        assertFalse(diagnosis.isShowing());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Depth-first: adds the view's own text if it is a TextView, then recurses into each child of
     * a ViewGroup in order.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView)
            found.add(text(view));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                found.addAll(texts(group.getChildAt(i)));
        }
        return found;
    }
}
