/*
 * Holds one danmaku line. The map constructor tags it DANMUKU and has MessagePack.fill set its
 * fields, while the no-argument constructor and the setters build one locally. getColor turns the
 * col text into a colour int and falls back to the caller's default.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A danmaku line with its sender. Tagged DANMUKU.
 */
public class DanmukuBean extends Response implements Serializable {
    /**
     * Text fields start as "" so the getters of a locally built bean give no null; userInfo has no
     * default and stays null until set.
     */
    private String content = "";
    private String nickName = "";
    private String col = "";
    private UserInfoBean userInfo;

    public DanmukuBean() {
        mType = Type.DANMUKU;
    }

    public DanmukuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DANMUKU;
        MessagePack.fill(this, map);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The colour the message names ("#RRGGBB" or a colour name), else the given one.
     */
    public int getColor(int defaultColor) {
        // An empty col means no colour was sent; a malformed one such as "#12" makes parseColor
        // throw, which also yields the default.
        if (TextUtils.isEmpty(col)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(col);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
