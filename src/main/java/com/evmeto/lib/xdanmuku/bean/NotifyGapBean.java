/*
 * Holds a rank-gap notice: the room and user, the current rank urn, the score gap nz to the next
 * place and the ranking kind cg. The map constructor tags it as NOTIFY_CGAP and fills it through
 * MessagePack.getNotifyGapBaen. getNl derives its value from urn instead of returning a stored
 * field.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 斗鱼广播
 *
 */
public class NotifyGapBean extends Response implements Serializable {

    public static final String RANK_TYPE_WEEK = "1";


    /**
     * The fields are package-private and start as "", so getters return "" rather than null until
     * something else is stored.
     */
    String rt = "";
    String rid = "";
    String uid = "";
    String urn = ""; //名次
    String nz = ""; //与上一名的分差
    String cg = ""; //总排名：0 表示周排名
    /**
     * Never assigned inside this class; getNl returns it only as a fallback when urn gives no
     * positive rank.
     */
    String nl = "";


    public NotifyGapBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NOTIFY_CGAP;
        MessagePack.getNotifyGapBaen(this, msg);
    }

    public NotifyGapBean() {
        mType = Type.NOTIFY_CGAP;
    }


    public String getCg() {
        return cg;
    }

    /**
     * Returns the rank just above the current one. For urn "5" the result is "4". For urn "1" the
     * result stays "1". A null, empty or non-numeric urn makes Integer.valueOf throw
     * NumberFormatException, which is caught so currentRank stays 0. A rank of 0 or less falls
     * through to the stored nl.
     */
    public String getNl() {
        int currentRank = 0;
        try {
            currentRank = Integer.valueOf(urn);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (currentRank > 1) {
            return String.valueOf(currentRank - 1);

        } else if (currentRank == 1) {
            return "1";
        }
        return nl;
    }

    public String getNz() {
        return nz;
    }

    public String getRid() {
        return rid;
    }

    public String getRt() {
        return rt;
    }

    public String getUid() {
        return uid;
    }

    public String getUrn() {
        return urn;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public void setNz(String nz) {
        this.nz = nz;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    /**
     * Leaves out nl, so the printed text does not show the fallback value.
     */
    @Override
    public String toString() {
        return "NotifyGapBean{" +
                "rt='" + rt + '\'' +
                ", rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", urn='" + urn + '\'' +
                ", nz='" + nz + '\'' +
                ", cg='" + cg + '\'' +
                '}';
    }
}
