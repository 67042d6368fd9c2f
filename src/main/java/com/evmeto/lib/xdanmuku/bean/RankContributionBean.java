/*
 * Holds three string fields, sc, sctn and rid, under the message type QAUSRESPOND. The map
 * constructor lets MessagePack.getRankContributionBean fill them on this instance. The no-argument
 * constructor only sets the type and leaves the fields null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RankContributionBean extends Response implements Serializable {

    private String sc;
    private String sctn;
    private String rid;

    /**
     * The type is assigned before the MessagePack call, so the helper sees QAUSRESPOND on the
     * instance it fills.
     */
    public RankContributionBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.QAUSRESPOND;
        MessagePack.getRankContributionBean(this, kv);
    }

    public String getRid() {
        return rid;
    }

    public String getSc() {
        return sc;
    }

    public String getSctn() {
        return sctn;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setSctn(String sctn) {
        this.sctn = sctn;
    }

    public RankContributionBean() {
        mType = Type.QAUSRESPOND;
    }
}
