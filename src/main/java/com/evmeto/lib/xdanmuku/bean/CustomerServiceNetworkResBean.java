/*
 * Response subclass tagged SOCKETERR that carries one nested CustomerServiceNetworkBean; both
 * constructors set the same tag, so parsed and hand-built instances look alike to code that
 * switches on mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceNetworkResBean extends Response implements Serializable {
    private CustomerServiceNetworkBean customerServiceNetworkBean;

    public CustomerServiceNetworkResBean(HashMap<String, String> maps) {
        super(maps);
        // Assigned after super(maps), so it replaces any type the Response constructor may have
        // set before MessagePack sees this object.
        this.mType = Type.SOCKETERR;
        MessagePack.getCustomerServiceNetworkRes(this, maps);
    }

    public CustomerServiceNetworkBean getCustomerServiceNetworkBean() {
        return customerServiceNetworkBean;
    }

    public void setCustomerServiceNetworkBean(CustomerServiceNetworkBean customerServiceNetworkBean) {
        this.customerServiceNetworkBean = customerServiceNetworkBean;
    }

    public CustomerServiceNetworkResBean() {
        this.mType = Type.SOCKETERR;
    }
}
