package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * One effect carried in a message's el list, found by its eid.
 */
public class EffectBean implements Serializable {
    public String eid = "";
}
