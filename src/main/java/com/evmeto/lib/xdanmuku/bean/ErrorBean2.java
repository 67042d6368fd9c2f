/*
 * Error reply tagged ERR that stores an error code and an expiry time as strings and maps known
 * codes to fixed Chinese messages. The int constants name numeric codes, while errorCode is kept
 * as a string, so comparing the two needs a conversion by the caller.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean2 extends Response implements Serializable {
    public static final int ERROR_ACCOUNT_CONFLICT = 59;
    public static final int ERROR_BLACKLIST = 509006;
    public static final int ERROR_CONNECTION_LOST = 252;
    public static final int ERROR_EXIT = 51;
    public static final int ERROR_GETSERVER = 445;
    public static final int ERROR_IM_TIMEOUT = 509009;
    public static final int ERROR_IP = 444;
    public static final int ERROR_KICKED_OUT = 253;
    public static final int ERROR_KICK_OUT = 57;
    public static final int ERROR_LOGOUT = 0;
    public static final int ERROR_NETWORK_BREAK = 446;
    public static final int ERROR_ROOM_CLOSED = 265;
    public static final int ERROR_ROOM_FULL = 55;
    public static final int ERROR_ROOM_UNCREATED = 204;
    public static final int ERROR_SERVER_TIMEOUT = 443;
    /**
     * Both start as empty strings, so before a setter runs getMessage returns "" and
     * getExpiredTime returns "".
     */
    private String errorCode = "";
    private String expiredTime = "";

    public ErrorBean2(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.ERR;
        MessagePack.getErrorBean2(this, maps);
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Checks errorCode against string literals one by one with the literal on the left, so a null
     * code throws nothing and falls through; for example "57" returns the account-ban message and
     * "55" the users-full one.
     */
    public String getMessage() {
        if ("51".equals(this.errorCode)) {
            return "数据传输出错，无法恢复";
        }
        if ("52".equals(this.errorCode)) {
            return "服务器关闭";
        }
        if ("53".equals(this.errorCode)) {
            return "服务器繁忙";
        }
        if ("54".equals(this.errorCode)) {
            return "服务器维护中";
        }
        if ("55".equals(this.errorCode)) {
            return "用户满员";
        }
        if ("56".equals(this.errorCode)) {
            return "IP封禁";
        }
        if ("57".equals(this.errorCode)) {
            return "帐号封禁";
        }
        if ("58".equals(this.errorCode)) {
            return "用户名密码错误";
        }
        if ("59".equals(this.errorCode)) {
            return "用户在别处登录";
        }
        if ("203".equals(this.errorCode)) {
            return "帐号密码错误";
        }
        if ("206".equals(this.errorCode)) {
            return "系统时间时间有误，请重新设置";
        }
        if ("444".equals(this.errorCode)) {
            return "连接服务器失败";
        }
        // The last three cases are folded into one conditional; any code matched by none of the
        // literals, such as "252" or "265" from the constants above, returns an empty string.
        return "5000".equals(this.errorCode) ? "发送失败" : "5001".equals(this.errorCode) ? "赠送鱼丸失败" : "443".equals(this.errorCode) ? "网络异常" : "";
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public ErrorBean2() {
        this.mType = Type.ERR;
    }
}
