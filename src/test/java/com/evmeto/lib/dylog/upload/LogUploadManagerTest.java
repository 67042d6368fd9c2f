/*
 * Sets up DyLog with fixed device and key values, writes a line, then drives LogUploadManager and
 * checks what ApiServer records under /api/log. The first test expects the day's zip to be posted
 * with its name, ids and size, and the zip folder to be emptied, while logging keeps writing to
 * the day's .xlog file. The second plants a zero-byte zip and expects it posted with size 0 and
 * the file left in place. Uploads complete off the test thread, so awaitUploads polls the recorded
 * posts.
 */
package com.evmeto.lib.dylog.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.evmeto.lib.dylog.DyLog;
import com.evmeto.lib.dylog.DyLogParams;
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.utils.FileUtils;
import com.evmeto.xl.douyutv.AppTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.global.AppHolder;
import standin.api.ApiServer;

/**
 * Feedback: the day's log is zipped and uploaded to the log server, and logging goes on; an empty zip is
 * refused and kept.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class LogUploadManagerTest {

    /**
     * The expected zip name follows today's date in yyyy-MM-dd format, the same name looked for in
     * the uploads and in zipDir.
     */
    private final String zipName = "DYLog_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip";
    private File zipDir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        DyLog.init(app, new DyLogParams() {
            @Override public String getAppName() { return "androidxlv"; }
            @Override public DYLogEncryptionUtils.ServerType getServerType() { return null; }
            @Override public String getDeviceId() { return "device-1"; }
            @Override public long getTimestamp() { return System.currentTimeMillis() / 1000; }
            @Override public String getAppKey() { return "app-key"; }
        }, null);
        DyLog.setLogEnabled(true);
        // A line is written so the day's log has content and the zip built from it is not empty,
        // which the filesize check relies on.
        DyLog.info("Feedback", "a line to report");
        zipDir = new File(FileUtils.getStorageDir(), "appdir/zipDYLog");
    }

    private List<Map<String, String>> awaitUploads(int count) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s, until at least count posts are recorded;
        // the extra 200 ms gives the uploader time after the post before the zip folder is
        // checked.
        for (int i = 0; i < 100 && ApiServer.posted("/api/log").size() < count; i++) Thread.sleep(100);
        Thread.sleep(200);
        return ApiServer.posted("/api/log");
    }

    @Test
    public void feedbackZipsTheLogsAndUploadsThem() throws Exception {
        // Counting existing posts first means the wait looks for one more than before, and the
        // last entry is the new one.
        int before = ApiServer.posted("/api/log").size();
        LogUploadManager.getInstance().uploadPendingLogs();
        List<Map<String, String>> uploads = awaitUploads(before + 1);

        Map<String, String> upload = uploads.get(uploads.size() - 1);
        assertEquals(zipName, upload.get("file"));
        assertEquals("device-1", upload.get("deviceid"));
        assertEquals("app-key", upload.get("appkey"));
        assertTrue(Long.parseLong(upload.get("filesize")) > 0);
        // The declared filesize must equal the recorded file_bytes.
        assertEquals(upload.get("filesize"), upload.get("file_bytes"));
        // After a successful upload no zip is left in the zip folder.
        assertEquals(0, zipDir.listFiles().length);

        // the log goes on after the zip
        DyLog.info("Feedback", "a line after the upload");
        // The day's log is yyyy-MM-dd.xlog in the log dir; finding the new line there shows
        // zipping did not stop logging.
        File log = new File(DyLog.getLogDir(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".xlog");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("a line after the upload"));
    }

    @Test
    public void anEmptyZipIsRefusedAndKeptForLater() throws Exception {
        // A zero-byte file under the expected zip name is what the upload picks up as the empty
        // zip.
        File empty = new File(zipDir, zipName);
        zipDir.mkdirs();
        assertTrue(empty.createNewFile());
        int before = ApiServer.posted("/api/log").size();
        LogUploadManager.getInstance().uploadLogs(false);
        List<Map<String, String>> uploads = awaitUploads(before + 1);

        // The latest post carries 0 bytes, and the file must still exist afterwards.
        assertEquals("0", uploads.get(uploads.size() - 1).get("file_bytes"));
        assertTrue(empty.exists());
    }
}
