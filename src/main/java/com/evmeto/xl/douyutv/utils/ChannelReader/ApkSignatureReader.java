/*
 * Extracts one entry from an APK's signing block by its numeric ID. findSigningBlock opens the
 * file read-only, locates the central directory through ZipArchive, and passes the first element
 * of the returned pair to parseSigningBlocks to get an ID-to-buffer map. readSignatureBlockEntry
 * looks the ID up in that map and copies the buffer into a new byte array. A null map or an absent
 * ID both yield null.
 */
package com.evmeto.xl.douyutv.utils.ChannelReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkSignatureReader {
    /**
     * 读取渠道文件
     *
     * @param apk     apk文件
     * @param blockId 读取具体区块
     * @return 返回读取数据
     */
    public static byte[] readSignatureBlockEntry(File apk, int blockId) {
        final Map<Integer, ByteBuffer> v2Blocks = findSigningBlock(apk);
        if (v2Blocks == null) {
            return null;
        }
        final ByteBuffer result = v2Blocks.get(blockId);
        if (result == null) {
            return null;
        }
        return copyBufferBytes(result);
    }

    private static Map<Integer, ByteBuffer> findSigningBlock(File apk) {
        Map<Integer, ByteBuffer> result = null;
        RandomAccessFile randomAccessFile = null;
        FileChannel dataSource = null;
        try {
            randomAccessFile = new RandomAccessFile(apk, "r");
            dataSource = randomAccessFile.getChannel();
            // An archive comment raises IllegalArgumentException, which is not among the caught
            // types, so it reaches the caller once the finally block has closed the file.
            if (ZipArchive.hasArchiveComment(dataSource)) {
                throw new IllegalArgumentException("zip data already has an archive comment");
            }
            final Pair2<ByteBuffer, Long> eocdAndOffsetInFile = ZipArchive.findCentralDirectory(dataSource);
            result = ZipArchive.parseSigningBlocks(eocdAndOffsetInFile.getFirst());
        } catch (IOException | SignatureNotFoundException ignored) {
        } finally {
            // Each close has its own try, so a failure closing the channel still lets the file
            // itself be closed.
            try {
                if (dataSource != null) {
                    dataSource.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    private static byte[] copyBufferBytes(ByteBuffer buffer) {
        byte[] array = buffer.array();
        int arrayOffset = buffer.arrayOffset();
        // Copies only the bytes between position and limit, shifted by arrayOffset; e.g.
        // arrayOffset 4, position 2, limit 10 copies indices 6 to 14, which is 8 bytes. The buffer
        // must be backed by an accessible array.
        return Arrays.copyOfRange(array, arrayOffset + buffer.position(), arrayOffset + buffer.limit());
    }
}
