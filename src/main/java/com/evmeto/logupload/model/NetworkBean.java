package com.evmeto.logupload.model;

import java.io.Serializable;

/**
 * The network the device was on. The whole bean is serialized into one UploadBean field.
 */
public class NetworkBean implements Serializable {

    private String networkInfo;

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }
}
