/*
 * Represents one row of the session ranking list, tagged NUSRNKITEM. Its map constructor reads
 * only the "hour" key.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 *
 * 本场排名的排行榜的分页查询列表
 *
 */

public class NusrnkItemBean extends Response implements Serializable {

    private String hour = "";

    public NusrnkItemBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NUSRNKITEM;
        parseInfo(msg);
    }

    /**
     * A null map keeps hour at "". A map without "hour" stores null.
     */
    private void parseInfo(HashMap<String, String> msg) {
        if (msg == null) {
            return;
        }
        setHour(msg.get("hour"));
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    @Override
    public String toString() {
        return "NusrnkItemBean{" +
                "hour='" + hour + '\'' +
                ", nusrnkItems='{...}'" +
                '}';
    }
}
