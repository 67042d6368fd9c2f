/*
 * Holds a CPS_PROMOTE_RES message whose single result string is set by
 * MessagePack.getCpsPromoteMsgBean when the bean is built from a map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CpsGamePromoteBean extends Response implements Serializable {

    /**
     * Has no initializer, so getResult returns null until parsing or setResult assigns a value.
     */
    private String result;


    public CpsGamePromoteBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CPS_PROMOTE_RES;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String, String> map) {
        MessagePack.getCpsPromoteMsgBean(this,map);
    }

    public CpsGamePromoteBean() {
        mType = Type.CPS_PROMOTE_RES;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
