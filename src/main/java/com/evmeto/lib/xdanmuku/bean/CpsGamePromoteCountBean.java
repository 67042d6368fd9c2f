/*
 * Holds a CPS_GET_PROMOTE_COUNT_RES message that carries one int count, set by
 * MessagePack.getCpsPromoteCountMsgBean from the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CpsGamePromoteCountBean extends Response implements Serializable {

    /**
     * Stored as an int rather than a string, so it reads 0 before it is set, and any string value
     * from the map must be converted before setCount can take it.
     */
    private int count;


    public CpsGamePromoteCountBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CPS_GET_PROMOTE_COUNT_RES;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String, String> map) {
        MessagePack.getCpsPromoteCountMsgBean(this,map);
    }

    public CpsGamePromoteCountBean() {
        mType = Type.CPS_GET_PROMOTE_COUNT_RES;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
