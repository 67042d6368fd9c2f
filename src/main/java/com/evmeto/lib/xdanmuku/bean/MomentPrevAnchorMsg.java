/*
 * Holds a video id, an anchor's name and avatar, rl and ul from one message map. Both constructors
 * tag the bean with Type.WDF_VIDEO; the map constructor passes itself and the map to
 * MessagePack.getMomentPrevAnchorMsg after super(map).
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MomentPrevAnchorMsg extends Response implements Serializable {

    /**
     * None of these fields has an initializer, so each getter returns null rather than "" for any
     * field that was never assigned. No toString override exists here.
     */
    private String vid;     //时刻视频id
    private String anchorName;
    private String anchorAvatar;
    private String rl;      //房间状态
    private String ul;      //uid user id

    public MomentPrevAnchorMsg(HashMap<String, String> map) {
        super(map);
        mType = Type.WDF_VIDEO;
        MessagePack.getMomentPrevAnchorMsg(this, map);
    }

    public MomentPrevAnchorMsg() {
        mType = Type.WDF_VIDEO;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
