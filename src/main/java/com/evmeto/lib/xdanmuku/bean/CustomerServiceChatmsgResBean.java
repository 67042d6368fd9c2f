/*
 * Wraps one CustomerServiceChatmsgBean for a KFCHATMSGRES message. The map constructor passes
 * itself and the map to MessagePack.getCustomerServiceChatmsgRes to supply the nested bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceChatmsgResBean extends Response implements Serializable {
    /**
     * Null after the no-arg constructor, and also when parsing assigns nothing, so callers must
     * check it before use.
     */
    private CustomerServiceChatmsgBean customerServiceChatmsgBean;

    public CustomerServiceChatmsgResBean(HashMap<String,String> map){
        super(map);
        mType = Response.Type.KFCHATMSGRES;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getCustomerServiceChatmsgRes(this, map);
    }

    public CustomerServiceChatmsgResBean() {
        mType = Response.Type.KFCHATMSGRES;
    }

    public CustomerServiceChatmsgBean getCustomerServiceChatmsgBean() {
        return customerServiceChatmsgBean;
    }

    public void setCustomerServiceChatmsgBean(CustomerServiceChatmsgBean customerServiceChatmsgBean) {
        this.customerServiceChatmsgBean = customerServiceChatmsgBean;
    }
}
