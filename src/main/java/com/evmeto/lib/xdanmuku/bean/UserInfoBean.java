/*
 * Plain holder for the sender's details, all starting as "". Only uid and nickName have setters
 * here, so level and gt can only be read by the code in this document.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * The sender of a message, carried inside it.
 */
public class UserInfoBean implements Serializable {
    private String uid = "";
    private String nickName = "";
    private String level = "";
    private String gt = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level;
    }

    public String getGt() {
        return gt;
    }

    @Override
    public String toString() {
        return "UserInfoBean{uid='" + uid + "', nickName='" + nickName + "', level='" + level + "', gt='" + gt + "'}";
    }
}
