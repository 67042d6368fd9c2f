/*
 * Holds one box-grab message as plain string fields and adds read-only views derived from two of
 * them. The map constructor tags the instance with Type.GGBB and then passes the instance and the
 * map to MessagePack.getGrabBoxBean; no field is read from the map here. getYuwanBox maps rpt to a
 * display name, and the isKnock and isLuckKing checks classify gt. Every derived check compares a
 * string literal against the field, so a null field yields false or the default name.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 鱼丸抢宝箱消息
 */
public class GrabBoxBean extends Response implements Serializable {

    public static final String DANMU_TYPE_NONE = "0";

    public static final String DANMU_TYPE_RHYTHM = "1";

    public static final String DANMU_TYPE_SUPER_RHYTHM = "2";

    private String rid;
    private String sl;
    private String sid;
    private String did;
    private String snk;
    private String dnk;
    private String rpt;
    private String gt;
    private String dcl;
    private String dct;
    private String df;

    /**
     * The no-arg form sets only the type tag; every field stays null until a setter runs.
     */
    public GrabBoxBean() {
        mType = Type.GGBB;
    }

    /**
     * mType is assigned after super(data) and before the MessagePack call, so that call already
     * sees the GGBB tag.
     */
    public GrabBoxBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GGBB;
        MessagePack.getGrabBoxBean(this, data);
    }

    public String getDcl() {
        return dcl;
    }

    public String getDct() {
        return dct;
    }

    public String getDf() {
        return df;
    }

    public String getDid() {
        return did;
    }

    public String getDnk() {
        return dnk;
    }

    public String getGt() {
        return gt;
    }

    public String getRid() {
        return rid;
    }

    public String getRpt() {
        return rpt;
    }

    public String getSid() {
        return sid;
    }

    public String getSl() {
        return sl;
    }

    public String getSnk() {
        return snk;
    }

    /**
     * 鱼丸宝箱名称
     */
    public String getYuwanBox() {
        // Starts with the rpt "0" name so that a null rpt or any value outside "0" to "4" yields
        // it too; for example rpt "3" returns 超管派发鱼丸宝箱 and rpt "7" returns 火箭鱼丸宝箱.
        String yuwanBoxName = "火箭鱼丸宝箱";
        if ("0".equals(rpt)) {
            yuwanBoxName = "火箭鱼丸宝箱";
        } else if ("1".equals(rpt)) {
            yuwanBoxName = "圣诞树鱼丸宝箱";
        } else if ("2".equals(rpt)) {
            yuwanBoxName = "年兽鱼丸宝箱";
        } else if ("3".equals(rpt)) {
            yuwanBoxName = "超管派发鱼丸宝箱";
        } else if ("4".equals(rpt)) {
            yuwanBoxName = "支付宝鱼丸宝箱";
        }
        return yuwanBoxName;
    }

    /**
     * The four isKnock checks number gt in reverse order: gt "5" is isKnock1 and gt "2" is
     * isKnock4.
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
     * 敲击宝箱
     */
    public boolean isKnocking() {
        // True exactly when one of isKnock1 through isKnock4 is true; for gt "3", isKnock3 and
        // this return true while isLuckKing returns false.
        return "2".equals(gt) || "3".equals(gt) || "4".equals(gt) || "5".equals(gt);
    }

    /**
     * gt "1" lies outside the knocking range "2" to "5", so this and isKnocking never both hold.
     */
    public boolean isLuckKing() {
        return "1".equals(gt);
    }

    public void setDcl(String dcl) {
        this.dcl = dcl;
    }

    public void setDct(String dct) {
        this.dct = dct;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDnk(String dnk) {
        this.dnk = dnk;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    @Override
    public String toString() {
        return "GrabBoxBean{" +
                "rid='" + rid + '\'' +
                ", sl='" + sl + '\'' +
                ", sid='" + sid + '\'' +
                ", did='" + did + '\'' +
                ", snk='" + snk + '\'' +
                ", dnk='" + dnk + '\'' +
                ", rpt='" + rpt + '\'' +
                ", gt='" + gt + '\'' +
                '}';
    }
}
