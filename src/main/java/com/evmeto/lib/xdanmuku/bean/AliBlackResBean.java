/*
 * Response subtype tagged Type.ALIPAYBLACKRES with four strings: type, rescode, rid and userid.
 * The map constructor passes the instance and the map to MessagePack, and the setters allow
 * filling by hand.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/***
 支付宝黑名单查询结果
 */
public class AliBlackResBean extends Response implements Serializable {

    /**
     * Package-private and starting as ""; this type field is separate from the inherited mType.
     */
    String type = "";
    String rescode = "";
    String rid = "";
    String userid = "";

    public AliBlackResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ALIPAYBLACKRES;
        // Called after the type tag is set, with this instance and the same map given to super.
        MessagePack.getAliBlackResBean(this,map);
    }

    public String getRescode() {
        return rescode;
    }

    public String getRid() {
        return rid;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "AliBlackResBean{" +
                "type='" + type + '\'' +
                ", rescode='" + rescode + '\'' +
                ", rid='" + rid + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }

    /**
     * Leaves all four fields at "" and does not consult any map.
     */
    public AliBlackResBean() {
        mType = Type.ALIPAYBLACKRES;
    }
}
