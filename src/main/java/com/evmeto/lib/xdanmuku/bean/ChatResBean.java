/*
 * Holds a CHATRES message as strings: a result code, cooldown and length values, and the message
 * and sender fields that chat messages carry. The map constructor calls super(map), sets the type,
 * then lets MessagePack.getChatResBean fill the fields; the no-arg constructor only sets the type.
 * getColor maps the col code to a colour string rather than the int that ChatMsgBean returns.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatResBean extends Response implements Serializable{
    /**
     * Kept as a raw string; no method in this class interprets its values.
     */
    private String resCode = "";//返回码
    private String Content = "";//弹幕内容
    private String nickName = "";//昵称
    private String cd = "";//冷却时间
    private String len = "";//弹幕长度
    private String rg = "";//身份
    private String pg = "";//富贵等级
    private String col = "";//弹幕颜色
    private String level = "";//用户等级
    private String gt = "";
    private String uid = "";//用户ID
    private String ic = "";//用户头像
    private String sahf = "";
    private String ifs = "";
    private String rev = "";//发送平台
    /**
     * The same noble-danmaku field as on ChatMsgBean, but this class has no isNobleDanma helper,
     * so callers read the raw string.
     */
    private String nc = "";//贵族弹幕
    private String bnn = "";
    private String bl = "";
    private String brid = "";
    private String hc = "";

    private String cwgid = "";
    private String huge = "";//超大表情id
    private String lk = ""; //是否为新人 1是
    private String clubId = "";
    private String iaid = ""; //大头像客户端地址
    private String ol = "";
    /**
     * Kept as a raw string; this class has no numeric parse like ChatMsgBean.getNobleLevel.
     */
    private String nl = "";

    /**
     * Starts empty, so getEl returns a non-null list until setEl replaces it. setEl stores
     * whatever reference it is given, including null.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    /**
     * The type is set after super(map) and before parseInfo, so MessagePack receives an object
     * already tagged CHATRES.
     */
    public ChatResBean(HashMap<String,String> map){
        super(map);
        mType = Response.Type.CHATRES;
        parseInfo(map);
    }

    /**
     * All key-to-field mapping happens in MessagePack.getChatResBean. This class adds no checks of
     * its own, so how missing keys or a null map are treated is decided there.
     */
    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getChatResBean(this, map);
    }

    /**
     * Only the type is set. Every field keeps its declared default, which is an empty string for
     * each field except the el list.
     */
    public ChatResBean() {
        mType = Response.Type.CHATRES;
    }

    public String getBl() {
        return bl;
    }

    public String getBnn() {
        return bnn;
    }

    public String getBrid() {
        return brid;
    }

    public String getCd() {
        return cd;
    }

    public String getClubId() {
        return clubId;
    }

    public String getCol() {
        return col;
    }

    //"0" 和未知的颜色编号在 tag 为 1 时取白色，否则取黑色
    public String getColor(int tag){
        // Returns a "#RRGGBB" string for the caller to parse. col is trimmed on each check, so "5"
        // or " 5" gives "#8A2BE2". col must not be null because trim is called on it. "", "7" or
        // any other unlisted code falls through to the tag-based default.
        if(getCol().trim().equals("0")){
            if(tag == 1){
                return "#FFFFFF";
            }else {
                return "#000000";
            }
        }else  if(getCol().trim().equals("1")){
            return "#FF0000";
        }else  if(getCol().trim().equals("2")){
            return "#0000FF";
        }else  if(getCol().trim().equals("3")){
            return "#008000";
        }else  if(getCol().trim().equals("4")){
            return "#FF7F00";
        }else  if(getCol().trim().equals("5")){
            return "#8A2BE2";
        }else  if(getCol().trim().equals("6")){
            return "#FF69B4";
        }else {
            if(tag == 1){
                return "#FFFFFF";
            }else {
                return "#000000";
            }
        }
    }

    public String getContent() {
        return Content;
    }

    public String getCwgid() {
        return cwgid;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public String getGt() {
        return gt;
    }

    public String getHc() {
        return hc;
    }

    /**
     * Unlike ChatMsgBean, the huge value is stored in a field of the same name.
     */
    public String getHuge() {
        return huge;
    }

    public String getIaid() {
        return iaid;
    }

    public String getIc() {
        return ic;
    }

    public String getIfs() {
        return ifs;
    }

    public String getLen() {
        return len;
    }

    public String getLevel() {
        return level;
    }

    public String getLk() {
        return lk;
    }

    public String getNc() {
        return nc;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNl() {
        return nl;
    }

    public String getOl() {
        return ol;
    }

    public String getPg() {
        return pg;
    }

    public String getResCode() {
        return resCode;
    }

    public String getRev() {
        return rev;
    }

    public String getRg() {
        return rg;
    }

    public String getSahf() {
        return sahf;
    }

    public String getUid() {
        return uid;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setHuge(String huge) {
        this.huge = huge;
    }

    public void setIaid(String iaid) {
        this.iaid = iaid;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setIfs(String ifs) {
        this.ifs = ifs;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints only part of the state: resCode, Content, nickName, cd, len, rg, pg, col, level,
        // gt, uid, el and clubId. Fields such as ic, nc, huge, lk and nl are not printed.
        return "ChatResBean{" +
                "resCode='" + resCode + '\'' +
                ", Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", cd='" + cd + '\'' +
                ", len='" + len + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", col='" + col + '\'' +
                ", level='" + level + '\'' +
                ", gt='" + gt + '\'' +
                ", uid='" + uid + '\'' +
                ", el=" + el +
                ", clubId=" + clubId +
                '}';
    }

}
