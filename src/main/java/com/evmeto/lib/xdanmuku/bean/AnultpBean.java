/*
 * Response subtype tagged Type.ANULTP that reads hrid, nkn, ic and hrct from the map under keys
 * equal to the field names.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AnultpBean extends Response implements Serializable {
    private String hrid = "";
    private String nkn = "";
    private String ic = "";
    private String hrct = "";

    public AnultpBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ANULTP;

        parseInfo(map);

    }

    private void parseInfo(HashMap<String, String> map){
        // A null map leaves all four fields at "".
        if(map == null){
            return;
        }

        // Each key that is absent makes map.get return null, which overwrites that field's ""
        // default.
        setHrid(map.get("hrid"));
        setNkn(map.get("nkn"));
        setIc(map.get("ic"));
        setHrct(map.get("hrct"));
    }

    public String getHrct() {
        return hrct;
    }

    public String getHrid() {
        return hrid;
    }

    public String getIc() {
        return ic;
    }

    public String getNkn() {
        return nkn;
    }

    public void setHrct(String hrct) {
        this.hrct = hrct;
    }

    public void setHrid(String hrid) {
        this.hrid = hrid;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setNkn(String nkn) {
        this.nkn = nkn;
    }

    /**
     * Prints all four fields in declaration order.
     */
    @Override
    public String toString() {
        return "AnultpBean{" +
                "hrid='" + hrid + '\'' +
                ", nkn='" + nkn + '\'' +
                ", ic='" + ic + '\'' +
                ", hrct='" + hrct + '\'' +
                '}';
    }
}
