/*
 * Wraps a message that carries a single "tick" value. The constructor tags the instance as
 * Type.PKLTKE and parseInfo copies the map's "tick" entry into the field. The field stays null
 * when the map is null or the key is missing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class PkltkeBean extends Response implements Serializable {

    private String tick;

    public PkltkeBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.PKLTKE;
        parseInfo(kv);
    }

    public String getTick() {
        return tick;
    }


    /**
     * Protected, so a subclass may override it. The constructor calls it, however, so any override
     * runs before the subclass's own field initialisers have run.
     */
    protected void parseInfo(HashMap<String, String> kv) {
        if (kv == null) {
            return;
        }
        setTick(kv.get("tick"));
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    @Override
    public String toString() {
        return "PkltkeBean{" +
                "tick='" + tick + '\'' +
                '}';
    }
}
