/*
 * Checks that CusOkhttpDownloader fetches bytes from an in-process JDK HttpServer bound to a free
 * loopback port. Each test starts a new server with two fixed contexts: a complete eight-byte
 * body, and the same body missing its last two bytes. After each test the downloader is shut down
 * and the server stopped. The three tests cover reading the whole body back, getting null for the
 * shortened body, and getting a ResponseException whose message starts with the status when the
 * path has no context.
 */
package com.lanberio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** Slide pictures loaded for Picasso through CusOkhttpDownloader from a local server. */
@RunWith(RobolectricTestRunner.class)
public class CusOkhttpDownloaderTest {

    /**
     * Served whole at /slides_pic/1.jpg; its length of 8 must equal the response's content length.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
    /**
     * The first six bytes of JPEG, missing the final two; load is expected to return null for this
     * body.
     */
    private static final byte[] CUT_JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};

    private HttpServer server;
    private String base;
    private CusOkhttpDownloader downloader;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs don't collide; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/slides_pic/1.jpg", JPEG);
        serve("/slides_pic/2.jpg", CUT_JPEG);
        server.start();
        // Built after start from the port the server actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        downloader = new CusOkhttpDownloader();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // Passing body.length fixes Content-Length up front (8 for JPEG), which is what
            // getContentLength reports back.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stopServer() {
        // The downloader is shut down before the server stops.
        downloader.shutdown();
        server.stop(0);
    }

    @Test
    public void loadsACompletePicture() throws Exception {
        // The second argument 0 sets no load flags.
        Downloader.Response response = downloader.load(Uri.parse(base + "/slides_pic/1.jpg"), 0);

        assertEquals(JPEG.length, response.getContentLength());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = response.getInputStream()) {
            byte[] buffer = new byte[64];
            // Reads in 64-byte chunks until read returns -1, so a body of any size is collected
            // whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                read.write(buffer, 0, n);
            }
        }
        assertArrayEquals(JPEG, read.toByteArray());
    }

    @Test
    public void givesNothingForACutOffJpeg() throws Exception {
        assertNull(downloader.load(Uri.parse(base + "/slides_pic/2.jpg"), 0));
    }

    @Test
    public void failsWithTheStatusOfAMissingPicture() throws Exception {
        try {
            // No context exists for 9.jpg, so the JDK server answers 404 and load must throw.
            downloader.load(Uri.parse(base + "/slides_pic/9.jpg"), 0);
            fail("a 404 must throw");
        } catch (Downloader.ResponseException e) {
            assertEquals(true, e.getMessage().startsWith("404"));
        }
    }
}
