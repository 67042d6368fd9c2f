/*
 * A plain Serializable holder for one noble banner entry, as listed in
 * MemberInfoResBean.nobleBannerList. Unlike the other beans it does not extend Response, so it has
 * no message type and no map constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class NobleBannerBean implements Serializable {
    private String uid;
    private String unk;
    private String uic;
    private String nl;
    /**
     * Only ltc has a default; uid, unk, uic and nl stay null after the no-arg constructor.
     */
    private String ltc = "0";

    public NobleBannerBean() {
    }

    /**
     * Stores every argument exactly as given, so passing null for ltc replaces its "0" default
     * with null.
     */
    public NobleBannerBean(String uid, String unk, String uic, String nl, String ltc) {
        this.uid = uid;
        this.unk = unk;
        this.uic = uic;
        this.nl = nl;
        this.ltc = ltc;
    }

    public String getLtc() {
        return ltc;
    }

    public void setLtc(String ltc) {
        this.ltc = ltc;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnk() {
        return unk;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    @Override
    public String toString() {
        return "NobleBannerBean{" +
                "uid='" + uid + '\'' +
                ", unk='" + unk + '\'' +
                ", uic='" + uic + '\'' +
                ", nl='" + nl + '\'' +
                ", ltc='" + ltc + '\'' +
                '}';
    }


}
