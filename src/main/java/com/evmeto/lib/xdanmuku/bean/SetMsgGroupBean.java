/*
 * Carries one room-switch message typed Type.SETMSGGROUP whose only field is the room id rid,
 * empty by default. The map constructor passes the map to Response, sets the type and hands this
 * bean and the map to MessagePack.getSetMsgGroupBean. The no-argument constructor only sets the
 * type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 切换房间协议
 */

public class SetMsgGroupBean extends Response implements Serializable {
    private String rid = "";

    public SetMsgGroupBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SETMSGGROUP;
        MessagePack.getSetMsgGroupBean(this, map);
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SetMsgGroupBean{");
        sb.append("rid='").append(rid).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public SetMsgGroupBean() {
        mType = Type.SETMSGGROUP;
    }
}
