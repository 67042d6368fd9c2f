/*
 * Represents a Response of kind Type.GCB holding giftCount and vid, both as strings. It is built
 * either empty, with only the kind set, or from a map. That map goes first to the Response
 * constructor and then, with this object, to MessagePack.getVodGiftCountBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VodGiftCountBean extends Response implements Serializable {
    private String giftCount;
    private String vid;

    public VodGiftCountBean() {
        mType = Type.GCB;
    }

    public VodGiftCountBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GCB;
        MessagePack.getVodGiftCountBean(this, map);
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Takes the count as text; nothing here checks that it is numeric.
     */
    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
