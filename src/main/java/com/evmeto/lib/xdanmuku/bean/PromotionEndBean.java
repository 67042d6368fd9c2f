/*
 * Carries four string fields for a message of type NPEND. The map constructor hands this instance
 * and the map to MessagePack.getPromotionEndBean, so the choice of keys that fill tid, code, cost
 * and uinc is made there, not here. The no-argument constructor only sets the type and leaves
 * every field null, for building an instance through the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class PromotionEndBean extends Response implements Serializable {


    private String tid;
    private String code;
    private String cost;
    private String uinc;

    public PromotionEndBean(HashMap<String ,String > kv) {
        super(kv);
        mType = Type.NPEND;
        // Runs after mType is assigned, so the instance handed to MessagePack already carries its
        // type.
        MessagePack.getPromotionEndBean(this,kv);
    }

    public String getCode() {
        return code;
    }

    public String getCost() {
        return cost;
    }

    public String getTid() {
        return tid;
    }

    public String getUinc() {
        return uinc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUinc(String uinc) {
        this.uinc = uinc;
    }

    /**
     * Skips the Response map constructor path. All four fields stay null until their setters are
     * called.
     */
    public PromotionEndBean() {
        mType = Type.NPEND;
    }

    @Override
    public String toString() {
        return "PromotionEndBean{" +
                "tid='" + tid + '\'' +
                ", code='" + code + '\'' +
                ", cost='" + cost + '\'' +
                ", uinc='" + uinc + '\'' +
                '}';
    }
}
