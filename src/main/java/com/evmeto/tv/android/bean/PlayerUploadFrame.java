/*
 * Carries a room id, an int error code and an error message together; the constructor sets all
 * three, though the fields stay public and writable. toString quotes roomID and errorMsg but
 * prints errorCode bare.
 */
package com.evmeto.tv.android.bean;

import java.io.Serializable;

public class PlayerUploadFrame implements Serializable{
    public String roomID;
    public int errorCode;
    public String errorMsg;

    /**
     * @param roomID 房间id
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public PlayerUploadFrame(String roomID, int errorCode, String errorMsg) {
        this.roomID = roomID;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "PlayerUploadFrame{" +
                "roomID='" + roomID + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
