/*
 * Response subclass tagged QUEUEKFRES that wraps one CustomerServiceQueueBean; the map constructor
 * delegates to Response, sets the tag, then calls MessagePack with itself and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceQueueResBean extends Response implements Serializable {
    private CustomerServiceQueueBean customerServiceQueueBean;

    public CustomerServiceQueueResBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.QUEUEKFRES;
        MessagePack.getCustomerServiceQueueRes(this, maps);
    }

    public CustomerServiceQueueBean getCustomerServiceQueueBean() {
        return customerServiceQueueBean;
    }

    public void setCustomerServiceQueueBean(CustomerServiceQueueBean customerServiceQueueBean) {
        this.customerServiceQueueBean = customerServiceQueueBean;
    }

    /**
     * Leaves customerServiceQueueBean null until setCustomerServiceQueueBean is called, so callers
     * of the getter must handle null.
     */
    public CustomerServiceQueueResBean() {
        this.mType = Type.QUEUEKFRES;
    }
}
