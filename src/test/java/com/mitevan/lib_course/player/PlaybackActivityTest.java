/*
 * Drives PlaybackActivity from a playback url and checks its clock against the main looper's. play
 * advances that clock, and every control is followed by a check of the current time, so the
 * expected values build on one another. The sequence is: play 10 s to 00:00:10, pause, resume for
 * 5 s to 00:00:15, seek to half of the 00:45:00 total, then change the speed and the route.
 */
package com.mitevan.lib_course.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.PlaybackActivity;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The 多贝云 playback, opened with the url2 of a class-entry reply: play, pause, seek, speed, route, leave. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    private PlaybackActivity screen;

    private String now() {
        return ((TextView) screen.findViewById(R.id.portrait_current_time)).getText().toString();
    }

    /** Plays on for seconds and a little more, so the last second's tick is in. */
    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 200));
    }

    @Test
    public void answersTheUsersControls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("url", "https://dby.example/playback?token=t1");
        screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.portrait_total_time);
        Idle.until(() -> "00:45:00".equals(total.getText().toString()));
        play(10);
        assertEquals("00:00:10", now());

        screen.findViewById(R.id.portrait_control).performClick();   // pause
        play(10);
        assertEquals("00:00:10", now());
        screen.findViewById(R.id.portrait_control).performClick();   // play on
        play(5);
        assertEquals("00:00:15", now());

        SeekBar bar = screen.findViewById(R.id.portrait_seekBar);
        // Half the bar's max on a 45-minute total lands on 00:22:30. The listener's
        // onStopTrackingTouch is called by hand because setProgress alone does not end a drag.
        bar.setProgress(bar.getMax() / 2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("00:22:30", now());

        screen.findViewById(R.id.portrait_playback_speed).performClick();
        assertEquals("1.5X", ((TextView) screen.findViewById(R.id.portrait_playback_speed)).getText().toString());
        // At 1.5X, 10 s of clock adds 15 s of playback, so 00:22:30 becomes 00:22:45.
        play(10);
        assertEquals("00:22:45", now());

        screen.findViewById(R.id.tv_change_url).performClick();
        assertEquals("已切换到线路1", ShadowToast.getTextOfLatestToast());
        // After the route switch, 10 s of clock adds only 10 s, from 00:22:45 to 00:22:55, so the
        // test expects normal speed after switching.
        play(10);
        assertEquals("00:22:55", now());

        screen.findViewById(R.id.portrait_back).performClick();
        // The test waits for isFinishing rather than asserting it right after the click.
        Idle.until(screen::isFinishing);
    }
}
