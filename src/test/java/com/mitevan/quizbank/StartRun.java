/*
 * Starts each activity in turn: the loop builds the launcher's activity fully and visible, then
 * takes the next activity it started from the shadow application, until none is left, so the last
 * screen built is the one reported. After the loop it lists every request the backend rule saw,
 * walks the top screen's view tree for text, and draws the screen into a bitmap.
 */
package com.mitevan.quizbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: runs the app from the manifest's launcher intent with the backend
 * stand-in on stubs/server/data, follows the screens the start opens, prints the texts of the one
 * on top and saves its screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /**
     * Replies come from the files under stubs/server/data rather than from answers set in the
     * test.
     */
    @Rule
    public BackendRule backend = new BackendRule(new File("stubs/server/data"));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // If the package has no launcher intent the loop never runs, screen stays null and reading
        // its decor view fails.
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            System.out.println("start: " + intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().visible().get();
            Idle.until(() -> true);
        }
        for (com.mitevan.server.BackendStandIn.Call call : backend.requests())
            System.out.println("request: " + call.method + " " + call.path);
        View root = screen.getWindow().getDecorView();
        print(root);
        // createBitmap rejects a zero width or height, so this depends on visible() having laid
        // the screen out at the configured 360x640dp size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped; shown texts print depth first, each indented
        // by the same two spaces whatever its depth.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
