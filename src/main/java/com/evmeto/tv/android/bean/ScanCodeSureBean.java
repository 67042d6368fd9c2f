package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer once the phone app has scanned the login QR code: who scanned it.
 */
public class ScanCodeSureBean implements Serializable {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

    public static class User implements Serializable {

        @SerializedName("nickname")
        private String nickname;
        @SerializedName("icon")
        private String icon;

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }
    }
}
