package com.baijiayun.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.videoplayer.alilog.AliYunLogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The playback's log reports: the log service is not there, so each upload fails and the logs wait for the next. */
@RunWith(RobolectricTestRunner.class)
public class AliYunLogHelperTest {

    /** The 30 s report timer runs on Rx's computation scheduler: a clock the test moves. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void fakeClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void restore() {
        AliYunLogHelper.getInstance().setConfig("", 1);
        RxJavaPlugins.reset();
    }

    private static long failedUploads() {
        return ShadowLog.getLogsForTag("BJLog").stream().filter(log -> log.msg.startsWith("upload fail")).count();
    }

    private void waitForReport() {
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsFailAndTheLogsAreKeptForTheNextReport() {
        AliYunLogHelper helper = AliYunLogHelper.getInstance();
        helper.setConfig("https://log.example", 1);
        helper.addErrorLogs("信令文件还未打开");
        assertEquals(0, failedUploads());

        waitForReport();
        assertEquals(1, failedUploads());
        waitForReport();
        assertEquals(2, failedUploads());

        // leaving sends what is left once more, half a second later
        helper.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, failedUploads());
    }
}
