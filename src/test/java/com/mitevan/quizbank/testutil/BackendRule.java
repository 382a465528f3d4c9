package com.mitevan.quizbank.testutil;

import com.android.volley.RequestQueue;
import com.mitevan.lib_basic.volley.BaseRequest;
import com.mitevan.server.BackendStandIn;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A @Rule that runs the backend stand-in for one test, on a fresh temporary data folder (or on a given
 * one, such as stubs/server/data), and points the app's Volley queue at it through quizbank.server.
 */
public class BackendRule extends TemporaryFolder {

    private final File given;
    private File data;
    private BackendStandIn server;

    public BackendRule() {
        this(null);
    }

    public BackendRule(File data) {
        this.given = data;
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        data = given != null ? given : getRoot();
        server = new BackendStandIn(data);
        System.setProperty("quizbank.server", server.url());
        resetQueue();
    }

    @Override
    protected void after() {
        resetQueue();
        System.clearProperty("quizbank.server");
        server.stop();
        super.after();
    }

    /** The stand-in answers url (scheme and query left out of the file name) with json. */
    public void answer(String url, String json) throws IOException {
        File file = new File(data, url.replaceFirst("^https?://", "").replaceFirst("[?#].*", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Every request the stand-in got, oldest first. */
    public List<BackendStandIn.Call> requests() {
        return server.calls();
    }

    /** The last request to url's host and path, or null. */
    public BackendStandIn.Call request(String url) {
        String path = "/" + url.replaceFirst("^https?://", "").replaceFirst("[?#].*", "");
        List<BackendStandIn.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path))
                return calls.get(i);
        }
        return null;
    }

    /** The app makes its one queue once, with the setting of that moment: drop it so the next Request makes a new one. */
    private static void resetQueue() {
        try {
            Field field = BaseRequest.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(null);
            if (queue != null)
                queue.stop();
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
