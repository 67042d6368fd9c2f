package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An error the server reports, or the client reports for the connection. Tagged ERROR.
 */
public class ErrorBean extends Response implements Serializable {
    private String code = "";

    public ErrorBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ERROR;
        MessagePack.fill(this, map);
    }

    public ErrorBean(String code) {
        mType = Type.ERROR;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
