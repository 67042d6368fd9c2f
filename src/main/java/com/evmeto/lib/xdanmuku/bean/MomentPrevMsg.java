/*
 * Holds four strings (type, nickname, share and topic name). The map constructor fills them
 * through MessagePack.getMomentPrevMsg, and both constructors tag the bean with Type.RTMP60.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MomentPrevMsg extends Response implements Serializable {

    /**
     * This type field is separate from the inherited mType. All four fields default to "", so a
     * getter returns null only after a setter has stored null.
     */
    private String type = "";
    private String nickname = "";
    private String share = "";
    private String topicName = "";

    public MomentPrevMsg(HashMap<String, String> map) {
        super(map);
        mType = Type.RTMP60;
        MessagePack.getMomentPrevMsg(this, map);
    }

    public MomentPrevMsg() {
        mType = Type.RTMP60;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
