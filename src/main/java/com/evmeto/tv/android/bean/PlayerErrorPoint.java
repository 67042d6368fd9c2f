/*
 * Pairs a room id with an int failure code; toString gives, for example,
 * PlayerErrorPoint{roomId='12', failCode=3}.
 */
package com.evmeto.tv.android.bean;

import java.io.Serializable;

public class PlayerErrorPoint implements Serializable {
    public String roomId;
    public int failCode;

    public PlayerErrorPoint(String roomId, int failCode) {
        this.roomId = roomId;
        this.failCode = failCode;
    }

    @Override
    public String toString() {
        return "PlayerErrorPoint{" +
                "roomId='" + roomId + '\'' +
                ", failCode=" + failCode +
                '}';
    }
}
