/*
 * Checks that SuperPlayerActivity, started through TencentYunManager.go2SuperPlayer, resumes a
 * file at the position stored under its file id in the vod_continue_at preferences, and stores a
 * new position when the user leaves. The test seeds 95 for f1, plays 30 s of looper time, pauses,
 * lets 10 more seconds pass and presses back. It expects 125 (95 + 30), so time spent paused is
 * not counted.
 */
package com.mitevan.lib_course.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.mitevan.quizbank.testutil.App;
import com.mitevan.lib_course.tencent.SuperPlayerActivity;
import com.mitevan.lib_course.tencent.TencentYunManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Tencent on-demand: the player starts where the user left the file and keeps where they leave it now. */
@RunWith(RobolectricTestRunner.class)
public class SuperPlayerActivityTest {

    private final SharedPreferences continueAt = RuntimeEnvironment.getApplication()
            .getSharedPreferences("vod_continue_at", Context.MODE_PRIVATE);

    /**
     * Finds a Button under view whose label equals text, using App.find with a predicate.
     */
    private static Button button(View view, String text) {
        return (Button) App.find(view, found -> found instanceof Button && text.equals(found.getText().toString()));
    }

    @Test
    public void resumesAtTheSavedPositionAndSavesTheNewOne() {
        // commit writes synchronously, so the player already sees 95 when it starts.
        continueAt.edit().putLong("f1", 95).commit();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TencentYunManager.go2SuperPlayer(caller, "1250000", "f1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SuperPlayerActivity player = Robolectric.buildActivity(SuperPlayerActivity.class, intent).setup().get();
        View root = player.getWindow().getDecorView();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        button(root, "暂停").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        button(root, "返回").performClick();

        assertTrue(player.isFinishing());
        assertEquals(125, continueAt.getLong("f1", 0));
    }
}
