/*
 * Checks where the channel and device id come from. The install helper writes a minimal zip as the
 * installed package, optionally with a signing block holding the channel JSON inserted before its
 * central directory, and points the package manager's publicSourceDir at it so ChannelLoader and
 * ChannelInfo read that file. Without a block the default channel and id hold, and the device id
 * stays the same across calls and is shared with DotConfigProvider.
 */
package com.evmeto.xl.douyutv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.manager.DotConfigProvider;
import com.evmeto.xl.douyutv.utils.ChannelReader.ChannelLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The channel comes from the installed package's signing block (the default without one); the device id is made once and kept. */
@RunWith(AppTestRunner.class)
public class IdentityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** An installed package: a zip whose signing block, when given, holds the channel entry. */
    private File install(String channelJson) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
        }
        // The one-entry zip has no comment, so its end record is the last 22 bytes and the central
        // directory offset sits 6 bytes from the end.
        byte[] bytes = zip.toByteArray();
        if (channelJson != null) {
            byte[] value = channelJson.getBytes(StandardCharsets.UTF_8);
            // Size counts the pair's 8-byte length, its 4-byte id, the value and the 24-byte tail
            // of size plus magic; for the 39-byte channel JSON below that is 8 + 4 + 39 + 24 = 75.
            long size = 8 + 4 + value.length + 24;
            // The extra 8 bytes hold the leading copy of the size, so the block takes 83 bytes for
            // that JSON.
            ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size).putLong(4 + value.length).putInt(1903654775).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int cd = in.getInt(bytes.length - 6);
            ByteBuffer apk = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // The block goes between the entries and the central directory, where a reader looks
            // for it just before the directory.
            apk.put(bytes, 0, cd).put(block.array()).put(bytes, cd, bytes.length - cd);
            // The end record's directory offset moves forward by the block's length; without this
            // the zip would point into the block.
            apk.putInt(apk.capacity() - 6, cd + block.capacity());
            bytes = apk.array();
        }
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(folder.newFolder(app.getPackageName() + "-1"), "base.apk");
        Files.write(file.toPath(), bytes);
        // publicSourceDir is the path the channel readers open, so the written file is what they
        // see.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.publicSourceDir = file.getPath();
        return file;
    }

    @Test
    public void theChannelIsReadFromTheSigningBlock() throws Exception {
        install("{\"channel\":\"tv_shop\",\"channelId\":\"902\"}");
        Application app = RuntimeEnvironment.getApplication();
        // readChannel is called twice with the same arguments, each time reading the channel and
        // channelId fields of the stored JSON.
        assertEquals("tv_shop", ChannelLoader.readChannel(app, app.getPackageName()).getChannel());
        assertEquals("902", ChannelLoader.readChannel(app, app.getPackageName()).getChannelId());
    }

    @Test
    public void withoutASigningBlockTheDefaultChannelHolds() throws Exception {
        install(null);
        // With no block in the package, ChannelInfo falls back to the channel "market" with id
        // "517".
        assertEquals("market", ChannelInfo.getChannelName());
        assertEquals("517", ChannelInfo.getChannelId());
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKept() {
        TVApplication app = (TVApplication) RuntimeEnvironment.getApplication();
        String id = app.getDeviceId_2();
        // The id has the 8-4-4-4-12 grouping of a UUID string; the id itself is passed as the
        // message so a failure shows it.
        assertTrue(id, id.matches("\\w{8}(-\\w{4}){3}-\\w{12}"));
        assertEquals(id, app.getDeviceId_2());
        // DotConfigProvider reports the same id, so both read one stored value instead of making
        // their own.
        assertEquals(id, new DotConfigProvider().getDeviceId());
    }
}
