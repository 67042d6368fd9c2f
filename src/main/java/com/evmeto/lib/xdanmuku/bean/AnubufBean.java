/*
 * Response subtype tagged Type.ANUBUF that reads status and scinc from the map under those keys.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AnubufBean extends Response implements Serializable {
    /**
     * These are ints while status is a String, so a comparison needs a conversion, e.g. "1"
     * against STATUS_START.
     */
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;

    private String status = "";                     /**状态信息，1：开始，2：结束**/
    private String scinc= "";

    public AnubufBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ANUBUF;

        parseInfo(map);

    }

    private void parseInfo(HashMap<String, String> map){
        // A null map leaves both fields at "".
        if(map == null){
            return;
        }

        // A missing key sets the field to null.
        setStatus(map.get("status"));
        setScinc(map.get("scinc"));
    }



    public String getScinc() {
        return scinc;
    }

    public String getStatus() {
        return status;
    }

    public void setScinc(String scinc) {
        this.scinc = scinc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Leaves out scinc.
     */
    @Override
    public String toString() {
        return "AnubufBean{" +
                "status='" + status + '\'' +
                '}';
    }
}
