/*
 * Holds six id strings (rid, gid, rpid, rpt, eid, suid), plus the expiry, downgrade, countdown and
 * noble-level fields noted below, all from one message map. The map constructor runs super(map),
 * tags the bean with Type.MSRPN and passes itself and the map to MessagePack.getMsrpnBean. The
 * no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MsrpnBean extends Response implements Serializable {

    /**
     * The string fields default to "", so a getter returns null only after a setter has stored
     * null.
     */
    private String rid = "";
    private String gid = "";
    private String rpid = "";
    private String rpt = "";
    private String eid = "";
    private String suid = "";

    private String ocd = ""; // 过期时间
    private String dcd = ""; // 降级时间
    private String snk = ""; // 可降级昵称
    private String sic = ""; // 可降级图片
    /**
     * This is the only non-string field, and it starts true, so a bean whose parse never sets it
     * reports isCountDown() as true. Its setter is named setIsCountDown.
     */
    private boolean isCountDown = true; // 是否计时
    private String nl = ""; // 贵族等级

    public MsrpnBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MSRPN;
        MessagePack.getMsrpnBean(this, map);
    }

    public MsrpnBean() {
        mType = Type.MSRPN;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getOcd() {
        return ocd;
    }

    public void setOcd(String ocd) {
        this.ocd = ocd;
    }

    public String getDcd() {
        return dcd;
    }

    public void setDcd(String dcd) {
        this.dcd = dcd;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public String getSic() {
        return sic;
    }

    public void setSic(String sic) {
        this.sic = sic;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    @Override
    public String toString() {
        // Prints all twelve fields, with isCountDown unquoted because it is a boolean.
        return "MsrpnBean{" +
                "rid='" + rid + '\'' +
                ", gid='" + gid + '\'' +
                ", rpid='" + rpid + '\'' +
                ", rpt='" + rpt + '\'' +
                ", eid='" + eid + '\'' +
                ", suid='" + suid + '\'' +
                ", ocd='" + ocd + '\'' +
                ", dcd='" + dcd + '\'' +
                ", snk='" + snk + '\'' +
                ", sic='" + sic + '\'' +
                ", isCountDown=" + isCountDown +
                ", nl='" + nl + '\'' +
                '}';
    }
}
