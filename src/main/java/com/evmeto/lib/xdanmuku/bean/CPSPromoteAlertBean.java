/*
 * Wraps a CPS_PROMOTE message. The map constructor sets the type and hands itself and the map to
 * MessagePack.getCPSPromoteAlertMsgBean; the no-arg constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CPSPromoteAlertBean extends Response implements Serializable {

    public CPSPromoteAlertBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.CPS_PROMOTE;
        MessagePack.getCPSPromoteAlertMsgBean(this, objHashMap);
    }

    public CPSPromoteAlertBean() {
        super();
        mType = Type.CPS_PROMOTE;
    }

}
