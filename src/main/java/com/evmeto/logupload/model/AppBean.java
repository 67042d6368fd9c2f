package com.evmeto.logupload.model;

import java.io.Serializable;

/**
 * The app's version, build type and flavor. The whole bean is serialized into one UploadBean field.
 */
public class AppBean implements Serializable {

    private String appVersion;
    private String buildType;
    private String flavor;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }
}
