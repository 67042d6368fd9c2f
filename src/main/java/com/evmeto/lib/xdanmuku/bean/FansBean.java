/*
 * Holds one fan entry as plain strings, each starting empty. Unlike the message beans beside it,
 * neither constructor takes a map, calls MessagePack or sets mType. Values arrive through the
 * setters, or directly: the fields have package access, so classes in this package can assign them
 * without a setter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

/**
 * 粉丝bean
 */

public class FansBean extends Response implements Serializable {

    /** 用户id*/
    String uid = "";
    /** 用户昵称*/
    String nn = "";
    /** 粉牌牌名*/
    String fim = "";
    /** 粉牌等级*/
    String bl = "";
    /** 贵族id*/
    String hd = "";
    /** 房间id*/
    String ri = "";
    /** 贵族等级*/
    String lev = "";
    /** pic version*/
    String pg = "";
    /** deployrevision*/
    String rg = "";

    /**
     * Starts as an empty string like the rest, so getNl gives empty, not null, until a setter or
     * package code changes it.
     */
    String nl = "";
    /** 头像*/
    String ic = "";
    String sahf = "";

    /**
     * Sets nn to an empty string, the value it already holds from its initializer.
     */
    public FansBean() {
        setNn("");
    }

    /**
     * Stores nn as given, so passing null leaves getNn returning null.
     */
    public FansBean(String nn) {
        setNn(nn);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    /**
     * Prints only uid, nn, fim, bl, hd, ri and ic; lev, pg, rg, nl and sahf do not appear in the
     * text.
     */
    @Override
    public String toString() {
        return "FansBean{" +
                "uid='" + uid + '\'' +
                ", nn='" + nn + '\'' +
                ", fim='" + fim + '\'' +
                ", bl='" + bl + '\'' +
                ", hd='" + hd + '\'' +
                ", ri='" + ri + '\'' +
                ", ic='" + ic + '\'' +
                '}';
    }
}
