/*
 * Carries one room broadcast message with the Response type Type.RSM and fifteen string fields
 * that all start empty. Both constructors write the message type through super.mType, because this
 * class declares its own String mType, which hides the inherited field. The map constructor passes
 * the map to Response and then hands this bean and the map to MessagePack.getRoomSuperMessageBean.
 * isAdType and isNotiType read the String field, not the message type.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 系统消息
 */
public class RoomSuperMessageBean extends Response implements Serializable{
    private String id = "";//序列id
    private String rid = "";//房间id
    private String gid = "";//游戏id
    private String t = "";//编码方式
    /**
     * These codes are stored as raw strings, and nothing in this class checks them against the
     * values listed beside the fields.
     */
    private String bt = "";//广播类型（0：文字广播，1：火箭元素，2：超电弹元素）
    private String vt= "";//展示类型（1：直接展示，2：左侧广播展示）当BT=0时有效
    private String c= "";//用户可读消息
    private String url= "";//交互页面地址
    private String clitp= "";//客户端触发类型 0：内部浏览器，1：html5，2：url scheme  3:游戏
    private String jmptp= "";//静态跳转内部类型默认 0
    private String distm= "";//广播展示时长（毫秒）
    private String mType= "";//消息类型（"1"：广告，"0"：通知），与父类的 mType 同名
    private String wis= "";
    private String mis= "";
    private String h5url= "";

    public RoomSuperMessageBean(HashMap<String, String> map) {
        super(map);

        // Without the super qualifier this name resolves to the String field declared in this
        // class, and assigning Type.RSM to it would not compile.
        super.mType = Type.RSM;
        MessagePack.getRoomSuperMessageBean(this, map);
    }

    public String getBt() {
        return bt;
    }

    public String getC() {
        return c;
    }

    public String getClitp() {
        return clitp;
    }

    public String getDistm() {
        return distm;
    }

    public String getGid() {
        return gid;
    }

    public String getH5url() {
        return h5url;
    }

    public String getId() {
        return id;
    }

    public String getJmptp() {
        return jmptp;
    }

    public String getMis() {
        return mis;
    }

    public String getRid() {
        return rid;
    }

    public String getT() {
        return t;
    }

    public String getUrl() {
        return url;
    }

    public String getVt() {
        return vt;
    }

    public String getWis() {
        return wis;
    }

    /**
     * Returns the String field, not the inherited message type.
     */
    public String getmType() {
        return mType;
    }

    public boolean isAdType(){
        // TextUtils.equals treats two nulls as equal and a single null as unequal. A null or the
        // default empty mType therefore makes both this check and isNotiType false.
        return TextUtils.equals(mType, "1");
    }

    public boolean isNotiType(){
        return TextUtils.equals(mType, "0");
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public void setDistm(String distm) {
        this.distm = distm;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }

    public void setMis(String mis) {
        this.mis = mis;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public void setWis(String wis) {
        this.wis = wis;
    }

    /**
     * Changes only the String field; the message type set in the constructors is untouched.
     */
    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        // The mType printed here is the String field, not the Response message type.
        return "RoomSuperMessageBean{" +
                "id='" + id + '\'' +
                ", rid='" + rid + '\'' +
                ", gid='" + gid + '\'' +
                ", t='" + t + '\'' +
                ", bt='" + bt + '\'' +
                ", vt='" + vt + '\'' +
                ", c='" + c + '\'' +
                ", url='" + url + '\'' +
                ", clitp='" + clitp + '\'' +
                ", jmptp='" + jmptp + '\'' +
                ", distm='" + distm + '\'' +
                ", mType='" + mType + '\'' +
                ", wis='" + wis + '\'' +
                ", mis='" + mis + '\'' +
                ", h5url='" + h5url + '\'' +
                '}';
    }

    public RoomSuperMessageBean() {
        super.mType = Type.RSM;
    }
}
