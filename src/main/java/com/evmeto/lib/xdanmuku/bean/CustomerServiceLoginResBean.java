/*
 * Response subclass for a customer-service login reply, carrying one nested
 * CustomerServiceLoginBean that is read and replaced through its getter and setter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceLoginResBean extends Response implements Serializable {
    private CustomerServiceLoginBean customerServiceLoginBean;

    public CustomerServiceLoginResBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.KFLOGINRES;
        // Runs after the type tag is set, so MessagePack receives an instance already marked
        // KFLOGINRES together with the same map given to super.
        MessagePack.getCustomerServiceLoginRes(this, maps);
    }

    public CustomerServiceLoginBean getCustomerServiceLoginBean() {
        return customerServiceLoginBean;
    }

    public void setCustomerServiceLoginBean(CustomerServiceLoginBean customerServiceLoginBean) {
        this.customerServiceLoginBean = customerServiceLoginBean;
    }

    public CustomerServiceLoginResBean() {
        this.mType = Type.KFLOGINRES;
    }
}
