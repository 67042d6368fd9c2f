/*
 * Carries one item-purchase broadcast typed Type.SMRGYWRV2 with eight string fields. The map
 * constructor passes the map to Response, sets the type and then hands this bean and the map to
 * MessagePack.getShopBrodacast. The no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 购买商品广播
 */

public class ShopBrodacastBean extends Response implements Serializable{

    /**
     * All eight fields start null, so getters return null and toString prints "null" for any field
     * not yet set.
     */
    private String type;
    private String rid;
    private String tuid;
    private String ftype;
    private String un;
    private String gn;
    /**
     * is_show is held as text; nothing in this class turns it into a boolean.
     */
    private String is_show;
    /**
     * ywn is kept as a string, and no number parsing happens in this class.
     */
    private String ywn;

    public ShopBrodacastBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map) and before the MessagePack call, so it overrides any type the
        // base constructor set.
        mType = Type.SMRGYWRV2;

        MessagePack.getShopBrodacast(this, map);
    }

    public String getFtype() {
        return ftype;
    }

    public String getGn() {
        return gn;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getRid() {
        return rid;
    }

    public String getTuid() {
        return tuid;
    }

    public String getType() {
        return type;
    }

    public String getUn() {
        return un;
    }

    public String getYwn() {
        return ywn;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setYwn(String ywn) {
        this.ywn = ywn;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShopBrodacastBean{");
        sb.append("type='").append(type).append('\'');
        sb.append(", rid=").append(rid).append('\'');
        sb.append(", tuid=").append(tuid).append('\'');
        sb.append(", ftype=").append(ftype).append('\'');
        sb.append(", un=").append(un).append('\'');
        sb.append(", gn=").append(gn).append('\'');
        sb.append(", is_show=").append(is_show).append('\'');
        sb.append(", ywn=").append(ywn).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public ShopBrodacastBean() {
        mType = Type.SMRGYWRV2;
    }
}
