/*
 * Serializable event record whose fields are all Strings, apart from a String map. Most setters
 * return this so a dot can be built in one chained expression. newInstace parses a combined
 * "ac|pc" code into a new dot. Fields have defaults for ct, pro, rpc and dur, while the rest stay
 * null until set. getAc and getPc turn null into an empty string.
 */
package com.evmeto.xl.douyutv.dot;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Dot implements Serializable {
    private String av; //App Version
    private String d;
    private String ext; //扩展参数
    private String i;
    private String net; //网络状态
    private String oct;
    private String pc; //点位编码
    private String up;
    private String ct = "android_xlv";
    private String pro = "host_site";
    private String rid;//房间ID
    private String rpc = "";
    private String pt;
    private String dur = "0";//观看时长
    private String ac; //操作码
    /**
     * The map field is named e, while the String field ext holds the extension text; the accessor
     * names below are crossed to match.
     */
    private Map<String,String> e = new HashMap<>();

    public static Dot newInstace(String pcWithAc)
    {
        // The regex escape is needed because a bare pipe is alternation; for example "click|home"
        // gives ac "click" and pc "home".
        String[] temp = pcWithAc.split("\\|");
        // Any other count returns null, such as "a" with one part or "a|b|c" with three;
        // String.split drops trailing empty parts, so "a|" also yields one part and null.
        if(temp!=null && temp.length == 2)
        {
            // pro is set from getProCode, which here always yields the same value as the field
            // default.
            return new Dot().setAc(temp[0]).setPc(temp[1]).setPro( getProCode(temp[1]));
        }
        else
        {
            return null;
        }
    }

    public String getAc() {
        return ac==null?"":ac;
    }

    public String getAv() {
        return av;
    }

    public String getCt() {
        return ct;
    }

    public String getD() {
        return d;
    }

    public String getDur() {
        return dur;
    }

    /**
     * Returns the String ext field, not the map; the map is returned by getExt.
     */
    public String getE() {
        return ext;
    }
    public Map<String , String> getExt() {
        return e;
    }

    public String getI() {
        return i;
    }

    public String getNet() {
        return net;
    }

    public String getOct() {
        return oct;
    }

    public String getPc() {
        return pc==null?"":pc;
    }

    public String getPro() {
        return pro;
    }

    public String getPt() {
        return pt;
    }

    public String getRid() {
        return rid;
    }

    public String getRpc() {
        return rpc;
    }

    public String getUp() {
        return up;
    }


    public static String getProCode(String pc) {
        // Ignores pc and always returns the same constant.
        return  "host_site";
    }

    public Dot setAc(String ac) {
        this.ac = ac;
        return this;
    }


    public Dot setAv(String av) {
        this.av = av;
        return this;
    }

    public Dot setCt(String ct) {
        this.ct = ct;
        return this;
    }

    public Dot setD(String data) {
        this.d = data;
        return this;
    }

    /**
     * setDur, setExt and setRpc return void, so they cannot sit inside a setter chain.
     */
    public void setDur(String dur) {
        this.dur = dur;
    }

    public Dot setE(String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * Replaces the map instead of copying it, so later changes made through the caller's reference
     * show up in this dot.
     */
    public void setExt(Map<String, String> e) {
        this.e = e;
    }

    public Dot setI(String info) {
        this.i = info;
        return this;
    }

    public Dot setNet(String net) {
        this.net = net;
        return this;
    }

    public Dot setOct(String oct) {
        this.oct = oct;
        return this;
    }

    public Dot setPc(String pc) {
        this.pc = pc;
        return this;
    }

    public Dot setPro(String pro) {
        this.pro = pro;
        return this;
    }

    public Dot setPt(String pt) {
        this.pt = pt;
        return this;
    }

    public Dot setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public void setRpc(String rpc) {
        this.rpc = rpc;
    }

    public Dot setUp(String up) {
        this.up = up;
        return this;
    }
}
