/*
 * Sends a synchronous form POST through the OkhttpUtils singleton to a loopback JDK HttpServer.
 * The server's single context records the User-Agent header and the URL-decoded request body, then
 * answers with a fixed JSON body. The Result callback keeps whichever of onSuccess or onFail
 * fires, so each test can check that one side is set and the other is still null.
 */
package com.lanberio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanberio.analysis.AuthInfoUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The lesson SDK's HTTP calls through OkhttpUtils against a local server. DBYSDK's native library
 * can't be had: Robolectric instruments its package, so its native methods answer null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanberio.live")
public class OkhttpUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * Volatile because the server's handler thread writes these fields and the test thread reads
     * them once postSyn returns.
     */
    private volatile String userAgent;
    private volatile String form;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/room/code", exchange -> {
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            // The "\A" delimiter (start of input) makes next() return the whole body as one token.
            // An empty body yields no token, so "" is used in its place.
            try (Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
                // Decoding turns the percent-encoded nickname back into 小明 so the form can be
                // compared as plain text.
                form = URLDecoder.decode(scanner.hasNext() ? scanner.next() : "", "UTF-8");
            }
            byte[] body = "{\"code\":0,\"roomId\":\"r1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsTheRoomCodeFormAndHandsBackTheAnswer() {
        Result result = new Result();

        // Result is read right after this call, so the callback must have fired before postSyn
        // returns.
        OkhttpUtils.getInstance().postSyn(base + "/api/room/code", AuthInfoUtils.getCodeFormBody("c123", "小明"), result);

        assertNull(result.error);
        assertEquals("{\"code\":0,\"roomId\":\"r1\"}", result.data);
        // Fields arrive in the order getCodeFormBody gave them: code first, then nickname.
        assertEquals("code=c123&nickname=小明", form);
        assertTrue(userAgent, userAgent.startsWith("AppPackage/"));
        assertTrue(userAgent, userAgent.contains(";AndroidSdkVersion/_2.6.2.1;"));
    }

    @Test
    public void reportsAFailedStatus() {
        Result result = new Result();

        // /api/room/none has no context, so the JDK server replies 404; the failure message is
        // expected to contain code=404 and data to stay null.
        OkhttpUtils.getInstance().postSyn(base + "/api/room/none", AuthInfoUtils.getCodeFormBody("c123", "小明"), result);

        assertNull(result.data);
        assertTrue(String.valueOf(result.error), result.error.getMessage().contains("code=404"));
    }

    /**
     * Keeps only the last value each callback was given; a field stays null if its callback never
     * fired.
     */
    private static class Result implements OkhttpUtils.ResultCallback<String> {
        String data;
        Exception error;

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onFail(Exception e) {
            error = e;
        }
    }
}
