package com.evmeto.logupload.model;

import java.io.Serializable;

/**
 * The room and the player error it met. The whole bean is serialized into one UploadBean field.
 */
public class VideoErrorBean implements Serializable {

    private String roomId;
    private String errorCode;
    private String errorMsg;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
