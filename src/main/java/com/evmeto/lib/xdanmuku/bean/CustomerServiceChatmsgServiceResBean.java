/*
 * Wraps one CustomerServiceChatmsgServiceBean for a KFCHATMSG message. The map constructor passes
 * itself and the map to MessagePack.getCustomerServiceChatmsgServiceRes to supply it, while the
 * no-arg constructor leaves it unset.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceChatmsgServiceResBean extends Response implements Serializable {
    /**
     * Null until parsing or the setter assigns it, so getCustomerServiceChatmsgServiceBean may
     * return null and callers should check it.
     */
    private CustomerServiceChatmsgServiceBean customerServiceChatmsgServiceBean;

    public CustomerServiceChatmsgServiceResBean(HashMap<String,String> map){
        super(map);
        mType = Response.Type.KFCHATMSG;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getCustomerServiceChatmsgServiceRes(this, map);
    }

    public CustomerServiceChatmsgServiceResBean() {
        mType = Response.Type.KFCHATMSG;
    }

    public CustomerServiceChatmsgServiceBean getCustomerServiceChatmsgServiceBean() {
        return customerServiceChatmsgServiceBean;
    }

    public void setCustomerServiceChatmsgServiceBean(CustomerServiceChatmsgServiceBean customerServiceChatmsgServiceBean) {
        this.customerServiceChatmsgServiceBean = customerServiceChatmsgServiceBean;
    }
}
