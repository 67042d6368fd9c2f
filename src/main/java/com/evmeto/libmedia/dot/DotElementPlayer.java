package com.evmeto.libmedia.dot;

/**
 * 播放端打点常量
 */
public class DotElementPlayer {

    /**
     * int : 房间号
     **/
    public static final String DOT_KEY_PLAYER_RID = "0";
    /**
     * int : 平台
     **/
    public static final String DOT_KEY_PLAYER_PV = "1";
    /**
     * long : 客户端版本
     **/
    public static final String DOT_KEY_PLAYER_CV = "2";
    /**
     * String : 设备标识
     **/
    public static final String DOT_KEY_PLAYER_DEV = "3";
    /**
     * int : 操作系统
     **/
    public static final String DOT_KEY_PLAYER_OS = "4";
    /**
     * int : 打点频率
     **/
    public static final String DOT_KEY_PLAYER_FRQ = "5";
    /**
     * String : 播放内核版本号
     **/
    public static final String DOT_KEY_PLAYER_CORE = "6";
    /**
     * int : 设备内存量纲
     **/
    public static final String DOT_KEY_PLAYER_MEM = "7";
    /**
     * int : uid
     **/
    public static final String DOT_KEY_PLAYER_UID = "8";
    /**
     * long : 设备标识did
     **/
    public static final String DOT_KEY_PLAYER_DID = "9";
    /**
     * String : 用户唯一uuid 解码器类型
     **/
    public static final String DOT_KEY_PLAYER_UUID = "10";
    /**
     * 播放进程pid
     */
    public static final String DOT_KEY_PLAYER_PID = "11";
    /**
     * String : 流地址 解码器名称
     **/
    public static final String DOT_KEY_PLAYER_SURL = "12";
    /**
     * int : 确认是否为混合流 视频编码：1-mpeg4 2-mpeg2 3-h264 4 m2v
     **/
    public static final String DOT_KEY_PLAYER_VT = "13";
    /**
     * int : 混合流：1 视频轨道/音频轨道：1-AAC 2-DTS 4 LPCM 5 AC3
     **/
    public static final String DOT_KEY_PLAYER_MIX = "14";
    /**
     * int : 清晰度 采样率
     **/
    public static final String DOT_KEY_PLAYER_RES = "15";
    /**
     * int : 声道数
     **/
    public static final String DOT_KEY_PLAYER_LT = "16";
    /**
     * String : 位深/播放状态
     **/
    public static final String DOT_KEY_PLAYER_PT = "17";
    /**
     * String : 播放策略 0.持续缓冲等待第一次出画面 1.连续播放0和2两步
     **/
    public static final String DOT_KEY_PLAYER_PS = "18";
    /**
     * long : 起播耗时
     **/
    public static final String DOT_KEY_PLAYER_ST = "19";
    /**
     * int : 起播路数
     **/
    public static final String DOT_KEY_PLAYER_MAN = "20";
    /**
     * String : 网络类型
     **/
    public static final String DOT_KEY_PLAYER_NET = "21";
    /**
     * String : p2p加速状态 0岔开播放 1汇入播放 2本地加速 3接力播放 4给qtp点赞 5+网络状态
     **/
    public static final String DOT_KEY_PLAYER_P2P = "22";
    /**
     * int : 累计卡顿次数
     **/
    public static final String DOT_KEY_PLAYER_CC = "23";
    /**
     * int : 单次卡顿时长
     **/
    public static final String DOT_KEY_PLAYER_CT = "24";
    /**
     * int : 在线时长
     **/
    public static final String DOT_KEY_PLAYER_OL = "25";
    /**
     * List : 音视频差值
     **/
    public static final String DOT_KEY_PLAYER_AV_DIFF = "26";
    /**
     * List : 丢帧数量
     **/
    public static final String DOT_KEY_PLAYER_DFC = "27";
    /**
     * int : 本地打开app时手机上CPU使用率default float f1
     **/
    public static final String DOT_KEY_PLAYER_L_CPU = "28";
    /**
     * long : 当前占用进程内存量纲 手机剩余内存大小 default long l1
     **/
    public static final String DOT_KEY_PLAYER_L_MEM = "29";
    /**
     * long : 本地实时下行速率 default long lp1
     **/
    public static final String DOT_KEY_PLAYER_L_DOWN = "30";
    /**
     * long : 本地实时上行速率 default long lp2
     **/
    public static final String DOT_KEY_PLAYER_L_UP = "31";
    /**
     * int : 变码率
     **/
    public static final String DOT_KEY_PLAYER_VBR = "32";
    /**
     * int : 延迟耗时
     **/
    public static final String DOT_KEY_PLAYER_DELAY = "33";
    /**
     * List : 缓冲时长
     **/
    public static final String DOT_KEY_PLAYER_BUF = "34";
    /**
     * int : 手动卡顿时长
     **/
    public static final String DOT_KEY_PLAYER_KC = "35";
    /**
     * String : nat 0:Open, 1:moderate, 2:serverity
     **/
    public static final String DOT_KEY_PLAYER_NAT = "36";
    /**
     * long : 回源CDN 回源流量:rs 节点流量:as upwerhit:denominator None。重播或多实例秒开需携带
     **/
    public static final String DOT_KEY_PLAYER_B_CDN = "37";
    /**
     * long : P2P流量 回源流量:rs 节点流量:as
     **/
    public static final String DOT_KEY_PLAYER_B_P2P = "38";
    /**
     * long : 上行/下行 回源流量:rs 节点流量:as
     **/
    public static final String DOT_KEY_PLAYER_B_UP = "39";
    /**
     * long : waste 回源流量:rs 节点流量:as
     **/
    public static final String DOT_KEY_PLAYER_B_WST = "40";
    /**
     * long : 实际播前缓冲 e.t
     **/
    public static final String DOT_KEY_PLAYER_ET = "41";
    /**
     * long : e.c
     **/
    public static final String DOT_KEY_PLAYER_EC = "42";
    /**
     * String : 直播/点播时播放时长文需实际累计
     **/
    public static final String DOT_KEY_PLAYER_DU = "43";
}
