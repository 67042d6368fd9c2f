package com.evmeto.tv.frame.net.model;

/**
 * The envelope every API answer comes in: {"error": 0, "msg": "...", "data": ...}. An error other
 * than 0 is the server's error code, and msg then says what went wrong.
 */
public class BaseModel<T> {
    private int error;
    private String msg;
    private T data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isNull() {
        return data == null;
    }
}
