/*
 * Maps a danmu error code string to the fixed message that DanmuManager passes to
 * DanmuCallback.onDanmuError, comparing the code against each known value in turn.
 */
package com.evmeto.xl.douyutv.manager.danmu;

public class ErrorMessages {
    public static String getErrorMessage(String errorCode) {
        // Unknown or null codes fall through every branch and return this empty string; because
        // each comparison calls equals on the literal, a null code does not throw.
        String ec = "";
        if ("51".equals(errorCode)) {
            ec = "数据传输出错，无法恢复";
        } else if ("52".equals(errorCode)) {
            ec = "服务器关闭";
        } else if ("53".equals(errorCode)) {
            ec = "服务器繁忙";
        } else if ("54".equals(errorCode)) {
            ec = "服务器维护中";
        } else if ("55".equals(errorCode)) {
            ec = "用户满员";
        } else if ("56".equals(errorCode)) {
            ec = "IP封禁";
        } else if ("57".equals(errorCode)) {
            ec = "帐号封禁";
        } else if ("58".equals(errorCode)) {
            ec = "用户名密码错误";
        } else if ("59".equals(errorCode)) {
            ec = "用户在别处登录";
        } else if ("203".equals(errorCode)) {
            ec = "帐号密码错误";
        } else if ("206".equals(errorCode)) {
            ec = "系统时间时间有误，请重新设置";
        } else if ("267".equals(errorCode)) {
            ec = "系统提示：抱歉，您的帐号目前打开的房间过多~";
        } else if ("442".equals(errorCode)) {
            ec = "心跳发送失败";
        } else if ("443".equals(errorCode)) {
            ec = "GateServer响应超时";
        } else if ("444".equals(errorCode)) {
            ec = "MsgRepeater响应超时";
        } else if ("445".equals(errorCode)) {
            ec = "GateServer登录包发送失败";
        } else if ("447".equals(errorCode)) {
            ec = "msgRepeater登录包发送失败";
        } else if ("5000".equals(errorCode)) {
            ec = "网络原因发送弹幕失败";
        } else if ("5001".equals(errorCode)) {
            ec = "网络原因赠送鱼丸失败";
        } else if ("5002".equals(errorCode)) {
            ec = "链接gateServer ip失败";
        } else if ("5003".equals(errorCode)) {
            ec = "解析msgRepeater host失败";
        } else if ("5004".equals(errorCode)) {
            ec = "链接msgRepeater host失败";
        }

        return ec;
    }
}
