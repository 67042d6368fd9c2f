/*
 * Writes zip archives for the upload tasks: one from an explicit path list for attachments, and
 * one from the recent .xlog files in a log directory for log uploads. Both store each entry under
 * its bare file name and close the output stream even when copying fails.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Entries follow the list order; missing paths and directories are skipped without error, and
     * an IOException from any file stops the archive and propagates.
     */
    public static void zipFiles(List<String> srcFiles, File dstFile)
            throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(
                new FileOutputStream(dstFile));
        try {
            for (String path : srcFiles) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    putFile(zipOut, file);
                }
            }
        } finally {
            zipOut.close();
        }
    }

    // skips the `cursor` oldest matching logs
    public static void zipRecentLogs(File srcDir, File dstFile, int cursor)
            throws IOException {
        // If srcDir is not a directory, nothing is written and dstFile is not created.
        if (srcDir.isDirectory()) {
            ZipOutputStream zipOut = new ZipOutputStream(
                    new FileOutputStream(dstFile));
            File[] fileArray = srcDir.listFiles();
            // Sorting by lastModified in ascending order puts the oldest file first, so the cursor
            // skips from the old end.
            Arrays.sort(fileArray, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return Long.compare(lhs.lastModified(), rhs.lastModified());
                }
            });
            try {
                for (File file : fileArray) {
                    // A file counts only if it is a regular .xlog file modified within 432000000
                    // ms, which is five days.
                    if (file.isFile()
                            && System.currentTimeMillis() - file.lastModified() < 432000000L
                            && file.getName().endsWith(".xlog")) {
                        // Example: cursor 2 with matching logs A, B, C, D from oldest to newest
                        // gives cursor 1, 0, -1, -2, so only C and D are added.
                        cursor--;
                        if (cursor < 0) {
                            putFile(zipOut, file);
                        }
                    }
                }
            } finally {
                zipOut.close();
            }
        }
    }

    /**
     * Adds the file under its bare name; the file is closed even when the copy fails.
     */
    private static void putFile(ZipOutputStream zipOut, File file) throws IOException {
        // Copies in 1024-byte chunks; putNextEntry closes the previous entry, and the caller's
        // close finishes the last one.
        byte[] buffer = new byte[1024];
        InputStream input = new FileInputStream(file);
        try {
            zipOut.putNextEntry(new ZipEntry(file.getName()));
            int temp = 0;
            while ((temp = input.read(buffer)) != -1) {
                zipOut.write(buffer, 0, temp);
            }
        } finally {
            input.close();
        }
    }
}
