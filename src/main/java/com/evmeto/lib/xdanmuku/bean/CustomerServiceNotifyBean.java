package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * An item carried inside a message; MessagePack fills it from its nested message.
 */
public class CustomerServiceNotifyBean implements Serializable {
}
