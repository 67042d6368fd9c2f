/*
 * Pairs a long token string with a nested ShortToken parsed from the short_token JSON object, both
 * Serializable so the pair serializes as one unit.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SsoTokenBean implements Serializable {

    @SerializedName("long_token")
    public String longToken;
    /**
     * The explicit null is the default anyway; Gson overwrites it when short_token is present.
     */
    @SerializedName("short_token")
    public ShortToken shortToken = null;

    public String getLongToken() {
        return longToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public ShortToken getShortToken() {
        return shortToken;
    }

    public void setShortToken(ShortToken shortToken) {
        this.shortToken = shortToken;
    }

    @Override
    public String toString() {
        return "SsoTokenBean{" +
                "longToken='" + longToken + '\'' +
                ", shortToken=" + shortToken +
                '}';
    }

}
