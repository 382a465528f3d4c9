/*
 * Tests a download task end to end against an in-process HTTP server on a free local port.
 * startServer fills video with a fixed byte pattern and serves it on three paths: one that honours
 * Range, one that ignores Range and sends no length, and a subtitle path. The Range header of each
 * video request is logged in ranges. run executes the task on the test thread and then drains the
 * main looper. By the time the asserts read the model and the file, the Recorder listener has
 * received its callbacks.
 */
package com.baijiayun.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.DownloadInternalListener;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A video downloaded (and resumed) through DownloadFileAsyncTask from a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileAsyncTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * 100000 bytes, each i*31+7 cut to a byte, so a byte written at the wrong offset changes the
     * content and the array comparisons catch it.
     */
    private final byte[] video = new byte[100_000];
    /**
     * Synchronized because the server's handlers run on its own thread while the test reads the
     * list.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31 + 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v/lesson.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = 0;
            // Only an open-ended bytes=N- header counts; a missing header or any other form leaves
            // from at 0.
            Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
            }
            // A resume at 30000 gets 206 and the 70000 bytes from offset 30000; a request from 0
            // gets 200 and the whole file.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, video.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video, from, video.length - from);
            }
        });
        // a server that ignores Range and sends the whole file without a length
        server.createContext("/v/plain.mp4", exchange -> {
            ranges.add(exchange.getRequestHeaders().getFirst("Range"));
            // A length of 0 makes the server use chunked encoding, so the client learns no size up
            // front.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.createContext("/sub/zh.srt", exchange -> {
            byte[] body = "1\n00:00:01,000 --> 00:00:02,000\n你好\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Port 0 above asked for any free port, and the port actually bound goes into base.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DownloadModel model(File folder) {
        DownloadModel model = new DownloadModel();
        model.videoId = 42;
        model.url = base + "/v/lesson.mp4";
        // The url is also the only CDN entry the model offers.
        model.availableCDN.add(model.url);
        model.targetFolder = folder.getAbsolutePath();
        model.targetName = "lesson.mp4";
        return model;
    }

    /** A paused download that has written the first {@code had} bytes of the video. */
    private DownloadModel pausedAt(File folder, int had) throws Exception {
        byte[] head = new byte[had];
        System.arraycopy(video, 0, head, 0, had);
        // The partial file sits where the task writes its target, and downloadLength matches its
        // size, so the task has something to resume from.
        Files.write(new File(folder, "lesson.mp4").toPath(), head);
        DownloadModel model = model(folder);
        model.downloadLength = had;
        model.totalLength = video.length;
        model.status = TaskStatus.Pause;
        return model;
    }

    /** Runs the task the way AsyncTask does, on this thread, then delivers its main-thread callbacks. */
    private void run(DownloadFileAsyncTask task) {
        // A direct executor makes the background work run here and finish before idle delivers the
        // results it posted to the main thread.
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheWholeFileAndItsSubtitle() throws Exception {
        File folder = new File(tmp.getRoot(), "videos");
        DownloadModel model = model(folder);
        SubtitleItem subtitle = new SubtitleItem();
        subtitle.url = base + "/sub/zh.srt";
        model.subtitleItems = new ArrayList<>(Collections.singletonList(subtitle));
        Recorder listener = new Recorder();

        run(new DownloadFileAsyncTask(model, listener));

        assertEquals(TaskStatus.Finish, model.status);
        assertEquals(model, listener.finished);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "lesson.mp4").toPath()));
        assertEquals(video.length, model.totalLength);
        assertEquals(video.length, model.downloadLength);
        // A fresh download still sends a Range header, starting at 0.
        assertEquals("bytes=0-", ranges.get(0));
        // After the download the subtitle item's url holds a local path. It lies under subtitle/42
        // in the target folder, where 42 is the videoId.
        File srt = new File(subtitle.url);
        assertTrue(srt.isFile());
        assertEquals(new File(folder, "subtitle/42/zh.srt").getAbsolutePath(), srt.getAbsolutePath());
        assertTrue(new String(Files.readAllBytes(srt.toPath()), StandardCharsets.UTF_8).contains("你好"));
    }

    @Test
    public void resumesFromTheBytesAlreadyWritten() throws Exception {
        File folder = tmp.newFolder("videos");
        DownloadModel model = pausedAt(folder, 30_000);
        Recorder listener = new Recorder();

        run(new DownloadFileAsyncTask(model, listener));

        // The first request starts at the 30000 bytes already on disk, and the finished file still
        // equals the whole video.
        assertEquals("bytes=30000-", ranges.get(0));
        assertEquals(TaskStatus.Finish, model.status);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "lesson.mp4").toPath()));
        assertEquals(model, listener.finished);
    }

    @Test
    public void downloadsFromAServerThatSendsNoLength() throws Exception {
        File folder = tmp.newFolder("videos");
        DownloadModel model = model(folder);
        model.url = base + "/v/plain.mp4";
        Recorder listener = new Recorder();

        run(new DownloadFileAsyncTask(model, listener));

        assertEquals(TaskStatus.Finish, model.status);
        assertEquals(model, listener.finished);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "lesson.mp4").toPath()));
    }

    @Test
    public void aResumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
        File folder = tmp.newFolder("videos");
        DownloadModel model = pausedAt(folder, 30_000);
        // The plain path answers the resume with 200 and the whole file. The file must still equal
        // the video, so the bytes land from offset 0 and do not follow the 30000 already there.
        model.url = base + "/v/plain.mp4";
        Recorder listener = new Recorder();

        run(new DownloadFileAsyncTask(model, listener));

        assertEquals("bytes=30000-", ranges.get(0));
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "lesson.mp4").toPath()));
        assertEquals(TaskStatus.Finish, model.status);
    }

    @Test
    public void reportsAnErrorWhenTheServerHasNoSuchFile() throws Exception {
        DownloadModel model = model(tmp.newFolder("videos"));
        // No context matches this path, so the server answers 404, and that code reaches onError.
        model.url = base + "/v/missing.mp4";
        Recorder listener = new Recorder();

        run(new DownloadFileAsyncTask(model, listener));

        assertEquals(TaskStatus.Error, model.status);
        assertNotNull(listener.error);
        assertEquals(404, listener.error.getCode());
        assertEquals(null, listener.finished);
        // A failed download leaves no target file behind.
        assertTrue(!new File(model.targetFolder, "lesson.mp4").exists());
    }

    /**
     * Keeps the model last passed to onFinish and the last error; the other callbacks do nothing.
     */
    private static class Recorder implements DownloadInternalListener {
        DownloadModel finished;
        HttpException error;

        @Override
        public void onModelUpdate(DownloadModel model) {
        }

        @Override
        public void onProgress(DownloadModel model) {
        }

        @Override
        public void onError(DownloadModel model, HttpException e) {
            error = e;
        }

        @Override
        public void onPaused(DownloadModel model) {
        }

        @Override
        public void onFinish(DownloadModel model) {
            finished = model;
        }
    }
}
