/*
 * Response subtype tagged Type.ANURK that reads dsc, didx, dgap, hidx and hgap from the map under
 * keys equal to the field names.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AnurkBean extends Response implements Serializable {
    private String dsc = "";
    private String didx = "";
    private String dgap = "";
    private String hidx = "";
    private String hgap = "";


    public AnurkBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ANURK;

        parseInfo(map);

    }

    private void parseInfo(HashMap<String, String> map){
        // A null map leaves all five fields at "".
        if(map == null){
            return;
        }

        // An absent key makes map.get return null, which overwrites that field's "" default;
        // values are kept as raw strings with no number parsing.
        setDsc(map.get("dsc"));
        setDidx(map.get("didx"));
        setDgap(map.get("dgap"));
        setHidx(map.get("hidx"));
        setHgap(map.get("hgap"));
    }

    public String getDgap() {
        return dgap;
    }

    public String getDidx() {
        return didx;
    }

    public String getDsc() {
        return dsc;
    }

    public String getHgap() {
        return hgap;
    }

    public String getHidx() {
        return hidx;
    }

    public void setDgap(String dgap) {
        this.dgap = dgap;
    }

    public void setDidx(String didx) {
        this.didx = didx;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setHgap(String hgap) {
        this.hgap = hgap;
    }

    public void setHidx(String hidx) {
        this.hidx = hidx;
    }

    /**
     * Prints all five fields in declaration order.
     */
    @Override
    public String toString() {
        return "AnurkBean{" +
                "dsc='" + dsc + '\'' +
                ", didx='" + didx + '\'' +
                ", dgap='" + dgap + '\'' +
                ", hidx='" + hidx + '\'' +
                ", hgap='" + hgap + '\'' +
                '}';
    }
}
