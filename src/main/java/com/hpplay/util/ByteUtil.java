/*
 * Static helpers that read and write fixed-width primitives in a byte array at a caller-given
 * offset, always little-endian: the byte at the offset holds the least significant eight bits.
 * Every getX reads exactly the layout its matching putX writes, so a value stored with putX reads
 * back with getX, though the float and double paths may canonicalise NaN payloads. Nothing checks
 * for null or length, so offset plus width must fit or an ArrayIndexOutOfBoundsException is
 * thrown. A further helper turns a 32.32 fixed-point timestamp into microseconds.
 */
package com.hpplay.util;

public class ByteUtil {

    /**
     * 获取8字节double
     *
     * @param buffer  源数据
     * @param bOffset buffer数据的偏移量
     * @return 读取到的double值
     */
    public static double getDouble(byte buffer[], int bOffset) {
        // Each byte is widened to long, which sign-extends it, then masked so only its own eight
        // bits stay in place; the ranges never overlap, so adding equals OR-ing. Six zero bytes
        // followed by 0xF0 and 0x3F give 0x3FF0000000000000, which is 1.0.
        long lr = 0;
        lr += (long) ((0xff & buffer[bOffset + 0]));
        lr += (long) ((0xff00L & (((long) buffer[bOffset + 1]) << 8)));
        lr += (long) ((0xff0000L & (((long) buffer[bOffset + 2]) << 16)));
        lr += (long) ((0xff000000L & (((long) buffer[bOffset + 3]) << 24)));
        lr += (long) ((0xff00000000L & (((long) buffer[bOffset + 4]) << 32)));
        lr += (long) ((0xff0000000000L & (((long) buffer[bOffset + 5]) << 40)));
        lr += (long) ((0xff000000000000L & (((long) buffer[bOffset + 6]) << 48)));
        lr += (long) ((0xff00000000000000L & (((long) buffer[bOffset + 7]) << 56)));
        return Double.longBitsToDouble(lr);
    }

    /**
     * 获取4字节float
     *
     * @param buffer  源数据
     * @param bOffset buffer数据的偏移量
     * @return 读取到的float值
     */
    public static float getFloat(byte buffer[], int bOffset) {
        // The top byte's mask yields a long up to 0xff000000, and the int cast keeps bit 31, so
        // 0x80 at offset 3 becomes the float sign bit.
        int lr = 0;
        lr += (int) ((0xff & buffer[bOffset + 0]));
        lr += (int) ((0xff00L & (((long) buffer[bOffset + 1]) << 8)));
        lr += (int) ((0xff0000L & (((long) buffer[bOffset + 2]) << 16)));
        lr += (int) ((0xff000000L & (((long) buffer[bOffset + 3]) << 24)));
        return Float.intBitsToFloat(lr);
    }

    /**
     * 获取8字节long
     *
     * @param buffer  源数据
     * @param bOffset buffer数据的偏移量
     * @return 读取到的long值
     */
    public static long getLong(byte buffer[], int bOffset) {
        // Same assembly as getDouble without the conversion; bytes 0x01, 0x02 and six zeros give
        // 0x0201 = 513.
        long lr = 0;
        lr += (long) ((0xff & buffer[bOffset + 0]));
        lr += (long) ((0xff00L & (((long) buffer[bOffset + 1]) << 8)));
        lr += (long) ((0xff0000L & (((long) buffer[bOffset + 2]) << 16)));
        lr += (long) ((0xff000000L & (((long) buffer[bOffset + 3]) << 24)));
        lr += (long) ((0xff00000000L & (((long) buffer[bOffset + 4]) << 32)));
        lr += (long) ((0xff0000000000L & (((long) buffer[bOffset + 5]) << 40)));
        lr += (long) ((0xff000000000000L & (((long) buffer[bOffset + 6]) << 48)));
        lr += (long) ((0xff00000000000000L & (((long) buffer[bOffset + 7]) << 56)));
        return lr;
    }

    /**
     * 把NTP时间戳转换为微秒
     */
    public static long ntptopts(long ntp) {
        long tv_sec = (ntp >> 32);
        // The upper 32 bits are seconds and the lower 32 bits a fraction of 2^32, scaled to
        // milliseconds before multiplying by 1000, so the result is truncated to whole
        // milliseconds: a fraction of 0x80000000 gives 2147483648 * 1000 / 4294967296 = 500, then
        // 500000 microseconds.
        long tv_usec = (ntp & 0xFFFFFFFFL) * 1000 / 4294967296L * 1000;
        return tv_sec * 1000 * 1000 + tv_usec;
    }

    /**
     * 获取4字节int
     *
     * @param buffer  源数据
     * @param bOffset buffer数据的偏移量
     * @return 读取到的int值
     */
    public static int getInt(byte buffer[], int bOffset) {
        // Masking to 0..255 before shifting stops sign extension spilling upward; bytes 0x78,
        // 0x56, 0x34, 0x12 give 0x12345678.
        int lr = 0;
        lr |= ((buffer[bOffset + 3]) & 0xff) << 24;
        lr |= ((buffer[bOffset + 2]) & 0xff) << 16;
        lr |= ((buffer[bOffset + 1]) & 0xff) << 8;
        lr |= ((buffer[bOffset + 0]) & 0xff) << 0;
        return lr;
    }

    /**
     * 获取2字节short
     *
     * @param buffer  源数据
     * @param bOffset buffer数据的偏移量
     * @return 读取到的short值
     */
    public static short getShort(byte buffer[], int bOffset) {
        // & binds tighter than |, so only the low byte is masked; the high byte's sign bits are
        // dropped by the short cast. Bytes 0xFF, 0x7F give 32767, and 0x00, 0x80 give -32768.
        return (short) ((buffer[bOffset + 1] << 8) | buffer[bOffset + 0] & 0xff);
    }

    /**
     * 获取2字节char
     *
     * @param buffer  源数据
     * @param bOffset buffer数据的偏移量
     * @return 读取到的char值
     */
    public static char getChar(byte buffer[], int bOffset) {
        // Negative bytes get 256 added to map them to 0..255; bytes 0x34, 0x12 give 0x12 * 256 +
        // 0x34 = 0x1234.
        char lr = 0;
        lr += buffer[bOffset + 1] >= 0 ? 0 + buffer[bOffset + 1] : 0 + buffer[bOffset + 1] + 256;
        lr *= 256;
        lr += buffer[bOffset + 0] >= 0 ? 0 + buffer[bOffset + 0] : 0 + buffer[bOffset + 0] + 256;
        return lr;
    }

    /**
     * 把long类型数据存入长度为8的byte数组
     *
     * @param buffer  存放数据的buffer
     * @param lValue  要存储的long数据
     * @param bOffset buffer数据的偏移量
     */
    public static void putLong(byte buffer[], long lValue, int bOffset) {
        // The highest index is written first, so a buffer too short at its end throws before any
        // byte changes; byteValue keeps only the low eight bits.
        buffer[bOffset + 7] = (new Long(lValue >> 56)).byteValue();
        buffer[bOffset + 6] = (new Long(lValue >> 48)).byteValue();
        buffer[bOffset + 5] = (new Long(lValue >> 40)).byteValue();
        buffer[bOffset + 4] = (new Long(lValue >> 32)).byteValue();
        buffer[bOffset + 3] = (new Long(lValue >> 24)).byteValue();
        buffer[bOffset + 2] = (new Long(lValue >> 16)).byteValue();
        buffer[bOffset + 1] = (new Long(lValue >> 8)).byteValue();
        buffer[bOffset + 0] = (new Long(lValue >> 0)).byteValue();
    }

    /**
     * 把double类型数据存入长度为8的byte数组
     *
     * @param buffer  存放数据的buffer
     * @param dValue  要存储的double数据
     * @param bOffset buffer数据的偏移量
     */
    public static void putDouble(byte buffer[], double dValue, int bOffset) {
        // The IEEE 754 bits are stored low byte first, shifting eight bits per step.
        long lValue = Double.doubleToLongBits(dValue);
        buffer[bOffset + 0] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 1] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 2] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 3] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 4] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 5] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 6] = (new Long(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 7] = (new Long(lValue)).byteValue();
    }

    /**
     * 把float类型数据存入长度为4的byte数组
     *
     * @param buffer  存放数据的buffer
     * @param dValue  要存储的float数据
     * @param bOffset buffer数据的偏移量
     */
    public static void putFloat(byte buffer[], float dValue, int bOffset) {
        int lValue = Float.floatToIntBits(dValue);
        buffer[bOffset + 0] = (new Integer(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 1] = (new Integer(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 2] = (new Integer(lValue)).byteValue();
        lValue >>= 8;
        buffer[bOffset + 3] = (new Integer(lValue)).byteValue();
    }

    /**
     * 把int类型数据存入长度为4的byte数组
     *
     * @param buffer  存放数据的buffer
     * @param iValue  要存储的int数据
     * @param bOffset buffer数据的偏移量
     */
    public static void putInt(byte[] buffer, int iValue, int bOffset) {
        // 0x12345678 is stored as 0x78, 0x56, 0x34, 0x12.
        buffer[bOffset + 3] = (byte) (iValue >> 24);
        buffer[bOffset + 2] = (byte) (iValue >> 16);
        buffer[bOffset + 1] = (byte) (iValue >> 8);
        buffer[bOffset + 0] = (byte) (iValue >> 0);
    }

    /**
     * 把short类型数据存入长度为2的byte数组
     *
     * @param buffer  存放数据的buffer
     * @param sValue  要存储的short数据
     * @param bOffset buffer数据的偏移量
     */
    public static void putShort(byte[] buffer, short sValue, int bOffset) {
        buffer[bOffset + 1] = (byte) (sValue >> 8);
        buffer[bOffset + 0] = (byte) (sValue >> 0);
    }

    /**
     * 把char类型数据存入长度为2的byte数组
     *
     * @param buffer  存放数据的buffer
     * @param cValue  要存储的char数据
     * @param bOffset buffer数据的偏移量
     */
    public static void putChar(byte[] buffer, char cValue, int bOffset) {
        long lValue = cValue;
        // The low byte goes first, then the high byte after the shift, so 0x1234 is stored as
        // 0x34, 0x12, as getChar expects.
        for (int i = 0; i < 2; i++) {
            buffer[bOffset + i] = (new Integer(((int) lValue) & 0xff)).byteValue();
            lValue >>= 8;
        }
    }
}
