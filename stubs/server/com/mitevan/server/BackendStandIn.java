// Stand-in for the app's backend server: answers /<host>/<path> with <data>/<host>/<path>.json and records every request.
package com.mitevan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A small HTTP server on a free port of 127.0.0.1. GET or POST /api.example/a/b?x=1 is answered with
 * the file data/api.example/a/b.json (404 where there is none); the query is not part of the file name.
 * PUT /host/path stores the body as data/host/path.
 */
public class BackendStandIn {

    /** One request as it came in. Form holds urlencoded fields and multipart text parts. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;

        Call(String method, String path, Map<String, String> query, Map<String, String> form) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + form;
        }
    }

    private final File data;
    private final HttpServer server;
    private final List<Call> calls = new ArrayList<>();

    public BackendStandIn(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in the quizbank.server property, e.g. http://127.0.0.1:8390 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A copy of the requests so far, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new LinkedHashMap<>();
        if (type.startsWith("application/x-www-form-urlencoded"))
            form = parseUrlencoded(body);
        else if (type.startsWith("multipart/form-data"))
            form = parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        synchronized (this) {
            calls.add(new Call(exchange.getRequestMethod(), path,
                    parseUrlencoded(exchange.getRequestURI().getRawQuery()), form));
        }

        if ("PUT".equals(exchange.getRequestMethod())) { // a file upload: kept as data/<host>/<path>
            File put = new File(data, path);
            put.getParentFile().mkdirs();
            Files.write(put.toPath(), body.getBytes(StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        File file = new File(data, path + ".json");
        byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath())
                : "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> parseUrlencoded(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty())
            return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** Text parts only (parts without a filename); the body is read as ISO-8859-1, values as UTF-8. */
    private static Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0)
                continue;
            String headers = part.substring(0, end);
            if (!headers.contains("name=\"") || headers.contains("filename="))
                continue;
            String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n"))
                value = value.substring(0, value.length() - 2);
            fields.put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
