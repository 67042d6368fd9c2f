package com.evmeto.xl.douyutv.utils.ChannelReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block that lies between an APK's entries and its central directory, as the
 * zip format and the APK signature scheme v2 lay them out (little-endian throughout).
 */
final class ZipArchive {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ZipArchive() {
    }

    /**
     * True when the end of central directory record is not the last 22 bytes, that is the zip
     * ends with a comment.
     */
    static boolean hasArchiveComment(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_SIZE) {
            throw new IOException("APK too small for ZIP End of Central Directory (EOCD) record");
        }
        ByteBuffer eocd = read(channel, size - EOCD_SIZE, EOCD_SIZE);
        return eocd.getInt(0) != EOCD_SIGNATURE || (eocd.getShort(20) & 0xffff) != 0;
    }

    /**
     * The APK Signing Block in front of the central directory, with its offset in the file.
     */
    static Pair2<ByteBuffer, Long> findCentralDirectory(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        ByteBuffer eocd = read(channel, channel.size() - EOCD_SIZE, EOCD_SIZE);
        long centralDirOffset = eocd.getInt(16) & 0xffffffffL;
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long blockSize = footer.getLong(0);
        long blockOffset = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        return Pair2.of(block, blockOffset);
    }

    /**
     * The id-value pairs of a signing block, each value a view of its bytes.
     */
    static Map<Integer, ByteBuffer> parseSigningBlocks(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        int end = block.capacity() - 24;
        int pos = 8;
        while (pos < end) {
            if (end - pos < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry");
            }
            long length = block.getLong(pos);
            if (length < 4 || length > end - pos - 8) {
                throw new SignatureNotFoundException("APK Signing Block entry size out of range: " + length);
            }
            int id = block.getInt(pos + 8);
            ByteBuffer value = block.duplicate();
            value.position(pos + 12);
            value.limit(pos + 8 + (int) length);
            result.put(id, value);
            pos += 8 + (int) length;
        }
        return result;
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
