/*
 * Holds an anchor's entry in an hourly ranking, with room, avatar, nickname, rank index cidx, the
 * ipt flag and the ti time. It also keeps a local countdown in liveTime, which starts at LIVE_TIME
 * and drops by one second per decreaseLiveTime call, so the caller must tick it once per second.
 * The map constructor fills the entry via MessagePack.getOneHourAnchorRankInfo. The string
 * constructor sets only type and the OHARI tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OneHourAnchorRankInfo extends Response implements Serializable {
    /**
     * 初始剩余时间（毫秒）
     **/
    public static final long LIVE_TIME = 300_000;
    private String type; //onelist or live
    /**
     * 下一个榜单刷新时间 开播总时间，最大值30分钟 到俩榜单后落榜等候间隔时间30分钟
     **/
    private String ti;
    private String cprid; //主播房间号
    private String cpic; //主播头像
    private String cpnk; //主播昵称
    private String cidx; //当前主播上榜排名
    private String ipt;  //是否是定时期 1 是 0 否

    /**
     * Each instance counts down on its own, separate from the server value in ti. setLiveTime can
     * reset or override the countdown.
     */
    private long liveTime = LIVE_TIME;

    //每次减少一秒
    public void decreaseLiveTime() {
        liveTime = liveTime - 1000;
    }


    /**
     * Does not pass a map to super, so every field other than type, mType and liveTime stays null.
     */
    public OneHourAnchorRankInfo(String type) {
        this.type = type;
        mType = Type.OHARI;
    }

    public OneHourAnchorRankInfo(HashMap<String, String> msg) {
        super(msg);
        mType = Type.OHARI;
        MessagePack.getOneHourAnchorRankInfo(this, msg);
    }

    public String getCidx() {
        return cidx;
    }

    public String getCpic() {
        return cpic;
    }

    public String getCpnk() {
        return cpnk;
    }

    public String getCprid() {
        return cprid;
    }

    public String getIpt() {
        return ipt;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public String getTi() {
        return ti;
    }

    public String getType() {
        return type;
    }

    /**
     * True only when ipt is exactly "1"; a null or other value gives false.
     */
    public boolean isPointTime() {

        return TextUtils.equals("1", ipt);
    }

    public void setCidx(String cidx) {
        this.cidx = cidx;
    }

    public void setCpic(String cpic) {
        this.cpic = cpic;
    }

    public void setCpnk(String cpnk) {
        this.cpnk = cpnk;
    }

    public void setCprid(String cprid) {
        this.cprid = cprid;
    }

    public void setIpt(String ipt) {
        this.ipt = ipt;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setType(String type) {
        this.type = type;
    }
}
