/*
 * Runs DownloadManager against a local JDK HttpServer that serves a fixed byte payload at
 * /dl/app.apk and a 404 for any other path. Each test adds a task with a shared listener that
 * records start, finish with its progress, and error messages, then pumps the main looper until
 * the expected events arrive. Before each test the manager gets a fresh temporary download folder;
 * afterwards it is released and the server stopped.
 */
package com.evmeto.lib.okserver.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.listener.DownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    /**
     * The content is arbitrary; only byte-for-byte equality with the saved file is checked.
     */
    private static final byte[] APK = "not really an apk".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        @Override public void onStart(DownloadInfo task) { events.add("start"); }
        @Override public void onProgress(DownloadInfo task) { }
        @Override public void onFinish(DownloadInfo task) { events.add("finish " + task.getProgress()); }
        @Override public void onError(DownloadInfo task, String errorMsg, Exception e) { events.add("error " + errorMsg); }
    };

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS pick a free port, which request() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/dl/app.apk");
            // A length of -1 tells HttpServer there is no body, as the 404 branch writes none; for
            // 200 the exact payload length is declared.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(APK);
                }
            }
        });
        server.start();
        // Pointing the download dir at the per-test temp folder lets the saved file be checked and
        // has the rule delete it afterwards.
        DownloadManager.getInstance().setDownloadDir(folder.getRoot().getAbsolutePath());
    }

    @After
    public void stop() {
        // The same getInstance() manager is used across tests, so it is released after each one
        // before the server stops.
        DownloadManager.getInstance().release();
        server.stop(0);
    }

    private Request request(String path) {
        return new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + path).build();
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; idling the main looper in each round lets
        // callbacks queued there run.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTaskDownloadsItsFileIntoTheFolder() throws Exception {
        DownloadManager.getInstance().addTask("app.apk", "app", request("/dl/app.apk"), listener);
        awaitEvents(2);
        // Progress 1.0 at finish shows the whole body was counted.
        assertEquals(List.of("start", "finish 1.0"), events);
        assertArrayEquals(APK, Files.readAllBytes(new File(folder.getRoot(), "app.apk").toPath()));
    }

    @Test
    public void aFailedTaskReportsAndRemovingItForgetsIt() throws Exception {
        DownloadManager.getInstance().addTask("gone.apk", "gone", request("/dl/gone.apk"), listener);
        awaitEvents(2);
        // The 404 response reaches onError as the message "HTTP 404".
        assertEquals(List.of("start", "error HTTP 404"), events);
        DownloadManager.getInstance().removeTask("gone");
        // After removeTask the tag lookup yields null and no partial file is left in the folder.
        assertEquals(null, DownloadManager.getInstance().getDownloadInfo("gone"));
        assertFalse(new File(folder.getRoot(), "gone.apk").exists());
    }
}
