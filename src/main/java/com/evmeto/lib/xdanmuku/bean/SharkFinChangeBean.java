/*
 * Carries one shark-fin count change typed Type.GB, holding the count as text that starts empty
 * and is never parsed here. The map constructor passes the map to Response, sets the type and
 * hands this bean and the map to MessagePack.getSharkFinChangeBean. The no-argument constructor
 * only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 鱼翅数量变化
 */

public class SharkFinChangeBean extends Response implements Serializable {
    private String sharkFinCount = "";

    public SharkFinChangeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GB;
        MessagePack.getSharkFinChangeBean(this, map);
    }

    public String getSharkFinCount() {
        return sharkFinCount;
    }

    public void setSharkFinCount(String sharkFinCount) {
        this.sharkFinCount = sharkFinCount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SharkFinChangeBean{");
        sb.append("sharkFinCount='").append(sharkFinCount).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public SharkFinChangeBean() {
        mType = Type.GB;
    }
}
