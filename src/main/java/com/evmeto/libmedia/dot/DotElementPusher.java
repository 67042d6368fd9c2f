package com.evmeto.libmedia.dot;

/**
 * 打点项常量
 */

public class DotElementPusher {
    /**
     * Keys are decimal strings counting up from "0", each used once, so a new item takes the next
     * free number. Per the notes, "max" is the largest value size in bytes.
     */
    public static final String DOT_KEY_PUSHER_RID = "0";//房间号 max 8B(+)
    public static final String DOT_KEY_PUSHER_DID = "1";//设备id max 28B(+)
    public static final String DOT_KEY_PUSHER_SDKC = "2";//sdk channels max 8B(+)
    public static final String DOT_KEY_PUSHER_SDKV = "3";//sdk version max 8B(+)
    public static final String DOT_KEY_PUSHER_SPV = "4";//sdk provider max 10B(+)
    public static final String DOT_KEY_PUSHER_SIP = "5";//sdk ip max 16B(+)
    public static final String DOT_KEY_PUSHER_URL = "6";//源推流地址 max 106B(+)
    public static final String DOT_KEY_PUSHER_SPC = "7";//省控 max 14B
    public static final String DOT_KEY_PUSHER_CDN = "8";//推流采用的cdn节点信息 max 16B
    public static final String DOT_KEY_PUSHER_BRM = "9";//码率模型 max 6B
    public static final String DOT_KEY_PUSHER_ADBR = "10";//视频编码码率 max 24B(+)
    public static final String DOT_KEY_PUSHER_FPS = "11";//帧率 max 12B(+)
    public static final String DOT_KEY_PUSHER_EMD = "12";//编码模式 max 8B
    public static final String DOT_KEY_PUSHER_CURBR = "13";//编码过程中实时码率
    public static final String DOT_KEY_PUSHER_DLY = "14";//延时 max 8B(+)
    public static final String DOT_KEY_PUSHER_LFR = "15";//推流丢帧 max 8B (+)
    public static final String DOT_KEY_PUSHER_CPU = "16";//当前cpu
    public static final String DOT_KEY_PUSHER_TEMP = "17";//设备温度
    public static final String DOT_KEY_PUSHER_STIME = "18";//课堂推流类型：联播/非联播
    public static final String DOT_KEY_PUSHER_LIVETYPE = "19";//开播类型应用层传入
    public static final String DOT_KEY_PUSHER_CSC = "20";//硬编码硬件
    public static final String DOT_KEY_PUSHER_EEC = "21";//MediaCodec.Exception code
}
