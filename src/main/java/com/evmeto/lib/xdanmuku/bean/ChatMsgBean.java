/*
 * Represents one incoming chat message of type CHATMSG as a set of string fields, most of them
 * holding raw protocol values. The map constructor hands the map to Response, sets the type, then
 * passes this object and the map to MessagePack.getChatMsgBean to fill the fields. The no-arg
 * constructor only sets the type and leaves every field at its default for the caller to set. A
 * few methods derive display values: getColor maps the col code to a colour int, and
 * getNobleLevel, isNoble and isNobleDanma interpret nl and nc.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatMsgBean extends Response implements Serializable {
    /**
     * pdg and pdk have no initializer. Unlike the other string fields, their getters return null
     * until a value is set.
     */
    private String pdg;
    private String pdk;
    private String Content = "";//弹幕内容
    private String nickName = "";//昵称
    private String col = "";//弹幕颜色对应的色值
    private String rg = "";//身份
    private String pg = "";//富贵等级
    private String level = "";//用户等级
    private String dlv = "";//酬勤等级
    private String dc = "";//酬勤经验值
    private String ct = "";
    private String bestDlv = "";
    private String gt = "";
    private String uid = "";//用户ID
    private String cid = "";
    private String ic = "";//用户头像路径
    private String cmt = "";
    private String danma_uuid = "";//弹幕ID
    private String medalLev = "";//勋章等级

    private String nl = "";// 贵族等级
    private String nc = "";// 贵族弹幕

    /**
     * Starts as an empty list, so getEl returns a non-null list until setEl is given null. setEl
     * replaces the list reference; it does not copy the entries.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    //酬勤排名信息
    private String bnn = "";
    private String bl = "";
    private String brid = "";

    private String hc = "";

    private String ol = "";

    private String rev = "";//发送平台

    private String hl = "";
    private String ifs = "";
    private String sahf = "";
    private String cwgid = "";

    private String hg = "";

    private String lk = ""; //是否为新人 1 是

    private String clubId = "";

    private String iaid = ""; //大头像客户端地址

    private String admzq = "";

    private String vipfan = ""; //vip用户

    /**
     * super(map) must come first by language rule. The type is set before parseInfo, so the object
     * is already tagged CHATMSG when MessagePack receives it.
     */
    public ChatMsgBean(HashMap<String,String> map){
        super(map);
        mType = Response.Type.CHATMSG;
        parseInfo(map);
    }

    /**
     * All key-to-field mapping is delegated to MessagePack, so which keys are read and how a null
     * map is treated are decided there.
     */
    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getChatMsgBean(this, map);
    }

    /**
     * Builds a message without a map: only the type is set, and every field keeps its declared
     * default until a setter is called.
     */
    public ChatMsgBean() {
        mType = Response.Type.CHATMSG;
    }

    public String getAdmzq() {
        return admzq;
    }

    public String getBestDlv() {
        return bestDlv;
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

    public String getCid() {
        return cid;
    }

    public String getClubId() {
        return clubId;
    }

    public String getCmt() {
        return cmt;
    }

    public String getCol() {
        return col;
    }

    //"0" 和未知的颜色编号在 tag 为 1 时取白色，否则取黑色
    public int getColor(int tag){
        // Each branch reads and trims col again, so a value such as " 3 " still matches "3" and
        // yields Color.parseColor("#008000"). col must not be null here because trim is called on
        // it. The initial empty string matches none of the codes and reaches the final else
        // branch.
        if(getCol().trim().equals("0")){
            if(tag == 1){
                return Color.parseColor("#FFFFFF");
            }else {
                return Color.parseColor("#000000");
            }
        }else  if(getCol().trim().equals("1")){
            return Color.parseColor("#FF0000");
        }else  if(getCol().trim().equals("2")){
            return Color.parseColor("#0000FF");
        }else  if(getCol().trim().equals("3")){
            return Color.parseColor("#008000");
        }else  if(getCol().trim().equals("4")){
            return Color.parseColor("#FF7F00");
        }else  if(getCol().trim().equals("5")){
            return Color.parseColor("#8A2BE2");
        }else  if(getCol().trim().equals("6")){
            return Color.parseColor("#FF69B4");
        }else {
            if(tag == 1){
                return Color.parseColor("#FFFFFF");
            }else {
                return Color.parseColor("#000000");
            }
        }
    }

    public String getContent() {
        return Content;
    }

    public String getCt() {
        return ct;
    }

    public String getCwgid() {
        return cwgid;
    }

    public String getDanma_uuid() {
        return danma_uuid;
    }

    public String getDc() {
        return dc;
    }

    public String getDlv() {
        return dlv;
    }

    /**
     * Returns the list this bean holds, not a copy, so changes the caller makes are seen through
     * this bean.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public String getGt() {
        return gt;
    }

    public String getHc() {
        return hc;
    }

    public String getHl() {
        return hl;
    }

    /**
     * The getter and setter are named huge, but they read and write the field hg.
     */
    public String getHuge() {
        return hg;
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

    public String getLevel() {
        return level;
    }

    public String getLk() {
        return lk;
    }

    public String getMedalLev() {
        return medalLev;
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

    /**
     * Converts nl into an int and returns 0 for any value that is not a plain non-negative number.
     * Examples: null or "" gives 0, and "12" gives 12.
     */
    public int getNobleLevel() {
        if (TextUtils.isEmpty(nl)) {
            return 0;
        }

        // isDigitsOnly rejects signs, spaces and letters, so "-1", " 3" or "3a" return 0 before
        // any parsing is tried.
        if (!TextUtils.isDigitsOnly(nl)) {
            return 0;
        }

        // A value made only of digits can still be too large for an int, for example
        // "99999999999". parseInt then throws, and the catch logs the failure and returns 0.
        try {
            return Integer.parseInt(nl);
        } catch (Exception e) {
            Logger.d("ChatMasgBean getNobleLevel numberFormatException...");
            return 0;
        }
    }

    public String getOl() {
        return ol;
    }

    public String getPdg() {
        return pdg;
    }

    public String getPdk() {
        return pdk;
    }

    public String getPg() {
        return pg;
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

    public String getVipfan() {
        return vipfan;
    }

    /**
     * True only when the parsed noble level is 1 or more, so every case where getNobleLevel falls
     * back to 0 counts as not noble.
     */
    public boolean isNoble() {
        return getNobleLevel() > 0;
    }

    /**
     * Any non-empty nc other than the exact string "0" counts as a noble danmaku. null, "" and "0"
     * give false, "1" gives true, and " 0" also gives true because nc is not trimmed.
     */
    public boolean isNobleDanma() {
        return !TextUtils.isEmpty(nc) && !TextUtils.equals("0", nc);
    }


    public void setAdmzq(String admzq) {
        this.admzq = admzq;
    }

    public void setBestDlv(String bestDlv) {
        this.bestDlv = bestDlv;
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

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }

    public void setDanma_uuid(String danma_uuid) {
        this.danma_uuid = danma_uuid;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setDlv(String dlv) {
        this.dlv = dlv;
    }

    /**
     * Stores the given reference as it is, so passing null makes getEl return null.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public void setHuge(String huge) {
        this.hg = huge;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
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

    public void setPdg(String pdg) {
        this.pdg = pdg;
    }

    public void setPdk(String pdk) {
        this.pdk = pdk;
    }

    public void setPg(String pg) {
        this.pg = pg;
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

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    @Override
    public String toString() {
        // Prints most fields for logging; pdg, pdk, hg, lk, iaid and admzq are left out.
        return "ChatMsgBean{" +
                "Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", col='" + col + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", level='" + level + '\'' +
                ", dlv='" + dlv + '\'' +
                ", dc='" + dc + '\'' +
                ", ct='" + ct + '\'' +
                ", bestDlv='" + bestDlv + '\'' +
                ", gt='" + gt + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", ic='" + ic + '\'' +
                ", cmt='" + cmt + '\'' +
                ", danma_uuid='" + danma_uuid + '\'' +
                ", medalLev='" + medalLev + '\'' +
                ", nl='" + nl + '\'' +
                ", nc='" + nc + '\'' +
                ", el=" + el +
                ", bnn='" + bnn + '\'' +
                ", bl='" + bl + '\'' +
                ", brid='" + brid + '\'' +
                ", hc='" + hc + '\'' +
                ", ol='" + ol + '\'' +
                ", rev='" + rev + '\'' +
                ", hl='" + hl + '\'' +
                ", ifs='" + ifs + '\'' +
                ", sahf='" + sahf + '\'' +
                ", cwgid='" + cwgid + '\'' +
                ", clubId='" + clubId + '\'' +
                ", vipfan='" + vipfan + '\'' +
                '}';
    }
}
