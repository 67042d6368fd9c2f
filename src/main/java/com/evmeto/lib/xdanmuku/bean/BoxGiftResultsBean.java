/*
 * Carries a GGBP gift message as strings: gift id, count, sender nickname, room name and room id.
 * The map constructor passes itself and the map to MessagePack.getGiftResultsBean, while the
 * no-arg constructor only sets mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 大乱斗礼物霸屏推送消息体。
 * 字段含义为：
 rpid   礼物id
 cnt   这次礼物送了多少个
 snk   赠送者的昵称
 pnm   赠送者房间的直播间名
 rpt   赠送者的房间号
 */

public class BoxGiftResultsBean extends Response implements Serializable {
    /**
     * None of these fields has an initializer. On the no-arg path they stay null and the getters
     * return null, unlike the beans here that default to "".
     */
    private String rpid;//: _礼物id
    private String cnt;//: _礼物数量
    private String snk;//: _赠送礼物者昵称
    private String pnm;//: _霸屏主播的直播间名
    private String rpt;//: _赠送者的房间号

    public BoxGiftResultsBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.GGBP;
        MessagePack.getGiftResultsBean(this, objHashMap);
    }

    public BoxGiftResultsBean() {
        super();
        mType = Type.GGBP;
    }

    public String getCnt() {
        return cnt;
    }

    public String getPnm() {
        return pnm;
    }

    public String getRpid() {
        return rpid;
    }

    public String getRpt() {
        return rpt;
    }

    public String getSnk() {
        return snk;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setPnm(String pnm) {
        this.pnm = pnm;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "BoxGiftResultsBean{" +
                "rpid='" + rpid + '\'' +
                ", cnt='" + cnt + '\'' +
                ", snk='" + snk + '\'' +
                ", pnm='" + pnm + '\'' +
                ", rpt='" + rpt + '\'' +
                '}';
    }
}
