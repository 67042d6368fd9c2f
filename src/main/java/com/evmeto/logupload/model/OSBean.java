package com.evmeto.logupload.model;

import java.io.Serializable;

/**
 * The Android version. The whole bean is serialized into one UploadBean field.
 */
public class OSBean implements Serializable {

    private String osVersion;

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
