/*
 * Holds a KFCHANGENOTIFY message with three string fields, filled from the map by
 * MessagePack.getCustomerServiceChangeNotifyBean. The field comments describe them as a
 * customer-service id, a room number and a user id.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceChangeNotifyBean extends Response implements Serializable {
    /**
     * None of the three fields has an initializer, so each reads null until it is set.
     */
    private String kfuid;//客服ID
    private String did;//房间号码
    private String uid;//用户id

    public CustomerServiceChangeNotifyBean(HashMap<String,String> map){
        super(map);
        // The type is set after super(map) and before parsing, so MessagePack receives an object
        // already tagged with its type.
        mType = Response.Type.KFCHANGENOTIFY;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getCustomerServiceChangeNotifyBean(this, map);
    }

    public CustomerServiceChangeNotifyBean() {
        mType = Response.Type.KFCHANGENOTIFY;
    }

    public String getDid() {
        return did;
    }

    public String getKfuid() {
        return kfuid;
    }

    public String getUid() {
        return uid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setKfuid(String kfuid) {
        this.kfuid = kfuid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "CustomerServiceChangeNotifyBean{" +
                "kfuid='" + kfuid + '\'' +
                ", did='" + did + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
