/*
 * Carries a GGBR match-result message as strings and classifies it by gt. isLuckKing reports "1",
 * isKnocking reports "2" to "5", and each of those four codes has its own isKnock method. The map
 * constructor passes itself and the map to MessagePack.getBoxResultsBean; the no-arg constructor
 * only sets mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 大乱斗比赛结果推送消息体。字段含义为：
 rpid   当前房间的房间号
 snk   获胜主播昵称
 sl   获胜主播是否有不同排位来源
 sb   获胜主播的排位是否来自于别人分配
 rpt   获胜主播的房间号
 gt   比赛类型（1-最强王者；2到5-淘汰赛各轮）
 */

public class BoxResultsBean extends Response implements Serializable {
    private String rpid;//: _当前房间的房间号
    private String rpt;//: _获胜主播的房间号
    private String sl;//: _获胜主播是否有不同排位来源
    private String sb;//: _获胜主播的排位是否来自于别人分配
    private String snk;//: _获胜主播的昵称
    private String gt;//: _比赛类型

    public BoxResultsBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.GGBR;
        MessagePack.getBoxResultsBean(this, objHashMap);
    }

    public BoxResultsBean() {
        super();
        mType = Type.GGBR;
    }

    public String getGt() {
        return gt;
    }

    public String getRpid() {
        return rpid;
    }

    public String getRpt() {
        return rpt;
    }

    public String getSb() {
        return sb;
    }

    public String getSl() {
        return sl;
    }

    public String getSnk() {
        return snk;
    }

    /**
     * The numbering runs against gt: isKnockN checks gt equal to 6 minus N. So gt "5" is isKnock1
     * and gt "2" is isKnock4.
     */
    public boolean isKnock1() {
        return "5".equals(gt);
    }

    public boolean isKnock2() {
        return "4".equals(gt);
    }

    public boolean isKnock3() {
        return "3".equals(gt);
    }

    public boolean isKnock4() {
        return "2".equals(gt);
    }

    /**
     * 是否处于淘汰赛状态（gt为2到5）
     */
    public boolean isKnocking() {
        // True exactly when one of isKnock1 to isKnock4 is true. For example, gt "3" makes
        // isKnock3 and isKnocking true and isLuckKing false.
        return "2".equals(gt) || "3".equals(gt) || "4".equals(gt) || "5".equals(gt);
    }

    /**
     * A null or unknown gt, such as "6", makes every classifier return false, because the literal
     * is the receiver of equals.
     */
    public boolean isLuckKing() {
        return "1".equals(gt);
    }


    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    @Override
    public String toString() {
        return "BoxResultsBean{" +
                "rpid='" + rpid + '\'' +
                ", rpt='" + rpt + '\'' +
                ", sl='" + sl + '\'' +
                ", sb='" + sb + '\'' +
                ", snk='" + snk + '\'' +
                ", gt='" + gt + '\'' +
                '}';
    }
}
