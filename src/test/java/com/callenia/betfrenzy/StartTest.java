/*
 * Checks what a launch does: the game URL is loaded first, the splash is hidden, file-URL access
 * is off, and the two launch records are posted once. A JVM-wide https handler plays the backend
 * for one host, records each posted body and answers with backendCode. The app keeps flags
 * sendStart1 and sendStart2 in the "mypk" prefs, and a record is posted again at the next start
 * while its flag is still 0. sendRequest itself is checked against a local HTTP server.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.callenia.betfrenzy.utils.Tools;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartTest extends AppHarness {
    /**
     * Each record is recorded as its path, a space and the form body; recordId 1 or 2 is appended.
     */
    private static final String RECORD = "/data/doLoginRecord.do platformId=2020&agentId=20200001&recordId=";

    /** Every launch record posted to the backend: its path, then its form data. */
    private static final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the test thread sets it and the app's posting code reads it.
     */
    private static volatile int backendCode;

    /** Plays the game's backend, which answers each launch record with backendCode. */
    @BeforeClass
    public static void playTheBackend() {
        // setURLStreamHandlerFactory can be called only once per JVM, hence @BeforeClass.
        // Returning null for any protocol but https leaves plain http to the default handler,
        // which the local-server test relies on.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Any other https host fails with IOException, so no test reaches the network.
                if (!url.getHost().equals("api.backend.example")) {
                    throw new IOException("no network here: " + url);
                }
                return new HttpURLConnection(url) {
                    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

                    @Override
                    public OutputStream getOutputStream() {
                        return body;
                    }

                    // The record is taken when the app asks for the response code, by which point
                    // it has written its body into getOutputStream.
                    @Override
                    public int getResponseCode() {
                        posted.add(url.getPath() + " " + body);
                        return backendCode;
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }

    @Before
    public void backendTakesRecords() {
        posted.clear();
        // Each test starts with a backend that accepts records.
        backendCode = 200;
    }

    @Test
    public void launcherOpensTheGamePageAndPostsTheLaunchRecordsOnce() throws Exception {
        launch();
        assertEquals("https://www.game.example/hwby/platform/2020/index.html?platformId=2020&agentId=20200001",
                loads.get(0));
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The splash is the content frame's last child and should be INVISIBLE once the game page
        // is up.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertFalse(webView().getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(webView().getSettings().getAllowFileAccessFromFileURLs());

        SharedPreferences prefs = activity.getSharedPreferences("mypk", Context.MODE_PRIVATE);
        // Waiting on the prefs flags, not just on posted, shows that the app also stored the
        // accepted records.
        waitFor(() -> prefs.getInt("sendStart1", 0) == 1 && prefs.getInt("sendStart2", 0) == 1);
        assertTrue(posted.contains(RECORD + "1"));
        assertTrue(posted.contains(RECORD + "2"));

        posted.clear();
        launch();
        // The fixed sleep gives the second launch time to post if it were going to; an empty list
        // shows the stored flags stop re-sends.
        Thread.sleep(300);
        assertEquals("[]", posted.toString());
    }

    /** The platform throws SuperNotCalledException for an activity whose onCreate left mCalled false. */
    @Test
    public void aSecondMainActivityWhileTheFirstLivesCallsTheBaseOnCreate() throws Exception {
        launch();
        // Only create is run, while the first activity is still alive and registered.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue((Boolean) ReflectionHelpers.getField(second, "mCalled"));
        assertSame(activity, MainActivity.getInst());
    }

    @Test
    public void sendRequestHandsBackAConnectionWhoseAnswerCanBeRead() throws Exception {
        // Port 0 lets the system choose a free port. The handler echoes the body upper-cased, so
        // the assertion proves both that the body was posted and that the answer can be read.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = new String(exchange.getRequestBody().readAllBytes()).toUpperCase().getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            HttpURLConnection conn = Tools.sendRequest("http://localhost:" + server.getAddress().getPort() + "/data/doLoginRecord.do", "recordId=1");
            assertEquals("RECORDID=1", new String(conn.getInputStream().readAllBytes()));
            conn.disconnect();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRecordTheBackendDidNotTakeIsSentAgainAtTheNextStart() throws Exception {
        // With 500, the launch still posts both records, but neither flag becomes 1.
        backendCode = 500;
        launch();
        waitFor(() -> posted.contains(RECORD + "2"));
        posted.clear();
        launch();
        // The next launch posts recordId 1 again, and its flag stays 0 because the backend still
        // refuses.
        waitFor(() -> posted.contains(RECORD + "1"));
        assertEquals(0, activity.getSharedPreferences("mypk", Context.MODE_PRIVATE).getInt("sendStart1", 0));
    }
}
