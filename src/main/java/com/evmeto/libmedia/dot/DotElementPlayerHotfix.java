package com.evmeto.libmedia.dot;

/**
 * 播放器模块热更新播放端打点常量
 */
public class DotElementPlayerHotfix {

    /**
     * int : 设备标识
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_DID = "0";
    /**
     * String : 平台
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_PT = "1";
    /**
     * String : 机型
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_DEV = "2";
    /**
     * String : 系统版本
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_OS = "3";
    /**
     * String : ABI Architecture
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_CHN = "4";
    /**
     * int : 当前音视频版本
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_AV = "5";
    /**
     * String : 云端jar包版本
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_JV = "6";
    /**
     * String : 云端FF版本
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_OV = "7";
    /**
     * String : 云端NDK版本
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_NV = "8";
    /**
     * String : 下载失败日志
     **/
    public static final String DOT_KEY_PLAYER_HOTFIX_EC = "9";
}
