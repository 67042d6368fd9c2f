/*
 * Response subtype tagged Type.ANBC with eleven string fields and one flag. It is built either
 * from a message map through MessagePack.getAnbcBean or by copying a RnewbcBroadcastBean in
 * obtainNewAnbcBean. Only that copy path sets isRnewbcBean to true, since the field is private and
 * has no setter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AnbcBean extends Response implements Serializable {
    /**
     * These fields have no initializers, so each is null until set, unlike the "" defaults in
     * sibling beans.
     */
    private String bt;
    private String uid;
    private String unk;
    private String uic;
    private String drid;
    private String donk;
    private String nl;/**等级**/
    private String ts;/**时间戳**/
    private String hrp;/**红包个数**/
    /**gvuid和gvnk为游戏刷礼物用户的uid和nickname**/
    private String gvuid;
    private String gvnk;
    private boolean isRnewbcBean = false;

    /**
     * Both constants are Strings, not ints, so they compare with equals against string fields.
     */
    public static final String BROADCAST_ALL_ROOM_TYPE = "1";
    public static final String BROADCAST_SINGLE_ROOM_TYPE = "2";

    public AnbcBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ANBC;
        // Passes AnbcBean.this and the map after the type tag is set.
        MessagePack.getAnbcBean(AnbcBean.this,map);

    }

/**
 * Copies nine strings from the broadcast bean. hrp is forced to "0", and ts is set to the current
 * time in milliseconds as a decimal string instead of being copied.
 */
public static AnbcBean obtainNewAnbcBean(RnewbcBroadcastBean rnewbcBroadcastBean){
    // The String overload skips super(map) and MessagePack, so only mType is set before the
    // copies.
    AnbcBean newAnbcBean = new AnbcBean("");
    newAnbcBean.isRnewbcBean = true;
    newAnbcBean.setBt(rnewbcBroadcastBean.getBt());
    newAnbcBean.setDonk(rnewbcBroadcastBean.getDonk());
    newAnbcBean.setDrid(rnewbcBroadcastBean.getDrid());
    newAnbcBean.setHrp("0");
    newAnbcBean.setNl(rnewbcBroadcastBean.getNl());
    newAnbcBean.setTs(String.valueOf(System.currentTimeMillis()));
    newAnbcBean.setUic(rnewbcBroadcastBean.getUic());
    newAnbcBean.setUid(rnewbcBroadcastBean.getUid());
    newAnbcBean.setUnk(rnewbcBroadcastBean.getUnk());
    newAnbcBean.setGvnk(rnewbcBroadcastBean.getGvnk());
    newAnbcBean.setGvuid(rnewbcBroadcastBean.getGvuid());
    return newAnbcBean;
}

    public String getBt() {
        return bt;
    }

    public String getDonk() {
        return donk;
    }

    public String getDrid() {
        return drid;
    }

    public String getGvnk() {
        return gvnk;
    }

    public String getGvuid() {
        return gvuid;
    }

    public String getHrp() {
        return hrp;
    }

    public String getNl() {
        return nl;
    }

    public String getTs() {
        return ts;
    }

    public String getUic() {
        return uic;
    }

    public String getUid() {
        return uid;
    }

    public String getUnk() {
        return unk;
    }

    public boolean isRnewbcBean() {
        return isRnewbcBean;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setDonk(String donk) {
        this.donk = donk;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setGvnk(String gvnk) {
        this.gvnk = gvnk;
    }

    public void setGvuid(String gvuid) {
        this.gvuid = gvuid;
    }

    public void setHrp(String hrp) {
        this.hrp = hrp;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    /**
     * Leaves out gvuid, gvnk and isRnewbcBean.
     */
    @Override
    public String toString() {
        return "AnbcBean{" +
                "bt='" + bt + '\'' +
                ", uid='" + uid + '\'' +
                ", unk='" + unk + '\'' +
                ", uic='" + uic + '\'' +
                ", drid='" + drid + '\'' +
                ", donk='" + donk + '\'' +
                ", nl='" + nl + '\'' +
                ", ts='" + ts + '\'' +
                ", hrp='" + hrp + '\'' +
                '}';
    }

    /**
     * The argument is ignored and only selects this overload.
     */
    public AnbcBean(String str) {
        mType = Type.ANBC;

    }
}
