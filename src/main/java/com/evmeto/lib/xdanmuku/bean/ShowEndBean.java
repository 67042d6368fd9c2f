/*
 * Marks the end of a show with Type.SHOWEND and adds no fields of its own. The map constructor
 * still passes the map to Response and then to MessagePack.getShowEndBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShowEndBean extends Response implements Serializable{

    public ShowEndBean(HashMap<String, String> map) {
        super(map);

        mType = Type.SHOWEND;
        MessagePack.getShowEndBean(this, map);
    }

    public ShowEndBean() {

        mType = Type.SHOWEND;
    }
}
