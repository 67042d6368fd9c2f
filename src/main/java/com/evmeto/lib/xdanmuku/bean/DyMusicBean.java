/*
 * Response subclass tagged DOUYU_MUSIC with five string fields (dm_sp, dm_st, dm_um, ftype, rid),
 * each empty by default and exposed through getters and setters; the map constructor hands the raw
 * map to MessagePack after setting the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DyMusicBean extends Response implements Serializable {
    /**
     * Package-private rather than private, so other classes in this package can read or write
     * these fields without the accessors.
     */
    String dm_sp = "";
    String dm_st = "";
    String dm_um = "";
    String ftype = "";
    String rid = "";

    public DyMusicBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.DOUYU_MUSIC;
        MessagePack.getDyMusicBean(this, maps);
    }

    public String getFtype() {
        return this.ftype;
    }

    public String getRid() {
        return this.rid;
    }

    public String getDm_st() {
        return this.dm_st;
    }

    public String getDm_um() {
        return this.dm_um;
    }

    public String getDm_sp() {
        return this.dm_sp;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setDm_st(String dm_st) {
        this.dm_st = dm_st;
    }

    public void setDm_um(String dm_um) {
        this.dm_um = dm_um;
    }

    public void setDm_sp(String dm_sp) {
        this.dm_sp = dm_sp;
    }

    public DyMusicBean() {
        this.mType = Type.DOUYU_MUSIC;
    }
}
