/*
 * Response subclass tagged DRBM holding two string fields, cd and rid, which start as null and
 * stay null until their setters assign them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.util.HashMap;

public class DanmuRaffleBeginMsg extends Response {
    String cd;
    String rid;

    /**
     * Same order as the sibling beans: super(maps), then the DRBM tag, then the MessagePack call
     * with this instance.
     */
    public DanmuRaffleBeginMsg(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.DRBM;
        MessagePack.getDanmuRaffleBeginMsg(this, maps);
    }

    public String getCd() {
        return this.cd;
    }

    public String getRid() {
        return this.rid;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public DanmuRaffleBeginMsg() {
        this.mType = Type.DRBM;
    }
}
