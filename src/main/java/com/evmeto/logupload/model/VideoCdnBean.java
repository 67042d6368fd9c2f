package com.evmeto.logupload.model;

import java.io.Serializable;

/**
 * The CDN the stream came from. The whole bean is serialized into one UploadBean field.
 */
public class VideoCdnBean implements Serializable {

    private String cdn;

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
