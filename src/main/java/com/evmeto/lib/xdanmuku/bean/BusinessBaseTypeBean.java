/*
 * Takes its message type from its own "type" value and keeps the raw message text in msgOrigin.
 * getC_Msg rebuilds a key@=value/ string from mData.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * 用于分业务线的消息类型
 */
public class BusinessBaseTypeBean extends Response implements Serializable {

    public BusinessBaseTypeBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        if(objHashMap != null){
            if(objHashMap.get("type") != null){
                // Type.valueOf throws IllegalArgumentException when the uppercased text names no
                // constant. Locale.US keeps the uppercasing the same whatever the device locale
                // is.
                mType = Type.valueOf(objHashMap.get("type").toUpperCase(Locale.US));
            }
        }
    }

    public BusinessBaseTypeBean(HashMap<String, String> objHashMap, String msg) {
        this(objHashMap);
        msgOrigin = msg;
    }

    private String msgOrigin;


    @Override
    public String getC_Msg() {
        StringBuilder tsb = new StringBuilder();
        tsb.append("type@=").append(mType.toString()).append("/");

        Set<String> set = mData.keySet();
        String value;
        for (String key : set) {
            value = mData.get(key);
            // Entries follow mData's key-set order, and a null value is written as empty; for
            // example, key a with null gives "a@=/".
            tsb.append(key).append("@=").append(value == null ? "" : value).append("/");
        }
        return tsb.toString();
    }

    public String getMsgOrigin(){
        return msgOrigin;
    }

    public BusinessBaseTypeBean setMsgOrigin(String msg){
        this.msgOrigin = msg;
        return  this;
    }

}
