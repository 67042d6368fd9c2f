/*
 * Holds a Response of kind Response.Type.VMEMINFO: nine string fields plus a list of
 * VodRankUserInfo, each reachable by getter and setter. The string constructor stores only type.
 * The map constructor forwards the map to Response, sets the kind, then passes this object and the
 * map to MessagePack.getVideoMemberInfo.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VideoMemberInfo extends Response implements Serializable {
    private String type;
    private String dvc;
    private String uvc;
    private String sc;
    private String clc;
    private String uds;
    private String is;
    private String icl;
    private String giftCount;

    /**
     * Stored and returned by reference: getRankUserInfos gives back the very list passed to
     * setRankUserInfos, so changes made through either holder are visible to the other. It is null
     * until set.
     */
    private List<VodRankUserInfo> rankUserInfos;

    /**
     * Relies on Response having a no-argument constructor, which runs implicitly here; every field
     * other than type, the list included, starts as null.
     */
    public VideoMemberInfo(String type) {
        this.type = type;
        mType = Response.Type.VMEMINFO;
    }

    public VideoMemberInfo(HashMap<String, String> map) {
        super(map);
        mType = Response.Type.VMEMINFO;
        MessagePack.getVideoMemberInfo(this, map);
    }

    public String getClc() {
        return clc;
    }

    public String getDvc() {
        return dvc;
    }

    public String getIcl() {
        return icl;
    }

    public String getIs() {
        return is;
    }

    public String getSc() {
        return sc;
    }

    public String getType() {
        return type;
    }

    public String getUds() {
        return uds;
    }

    public String getUvc() {
        return uvc;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public List<VodRankUserInfo> getRankUserInfos() {
        return rankUserInfos;
    }

    public void setClc(String clc) {
        this.clc = clc;
    }

    public void setDvc(String dvc) {
        this.dvc = dvc;
    }

    public void setIcl(String icl) {
        this.icl = icl;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public void setRankUserInfos(List<VodRankUserInfo> rankUserInfos) {
        this.rankUserInfos = rankUserInfos;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUds(String uds) {
        this.uds = uds;
    }

    public void setUvc(String uvc) {
        this.uvc = uvc;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
