/*
 * Response subclass tagged SESSIONNOTIFY holding a single nested CustomerServiceNotifyBean, built
 * either from a raw string map or empty through the no-arg constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceNotifyResBean extends Response implements Serializable {
    private CustomerServiceNotifyBean customerServiceNotifyBean;

    public CustomerServiceNotifyResBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.SESSIONNOTIFY;
        // Passes this instance and the raw map to MessagePack only after mType is set, so the
        // object already reports SESSIONNOTIFY at that point.
        MessagePack.getCustomerServiceNotifyRes(this, maps);
    }

    public CustomerServiceNotifyBean getCustomerServiceNotifyBean() {
        return customerServiceNotifyBean;
    }

    public void setCustomerServiceNotifyBean(CustomerServiceNotifyBean customerServiceNotifyBean) {
        this.customerServiceNotifyBean = customerServiceNotifyBean;
    }

    public CustomerServiceNotifyResBean() {
        this.mType = Type.SESSIONNOTIFY;
    }
}
