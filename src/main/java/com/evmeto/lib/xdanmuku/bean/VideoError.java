/*
 * Carries a video danmaku error code in ec; DanmukuClient hands it to
 * DanmuListener.onRcvVideoError rather than to DanmuInjector.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An error of a video's danmaku session. Tagged VIDEOERROR.
 */
public class VideoError extends Response implements Serializable {
    private String ec = "";

    public VideoError(HashMap<String, String> map) {
        super(map);
        mType = Type.VIDEOERROR;
        MessagePack.fill(this, map);
    }

    public String getEc() {
        return ec;
    }
}
