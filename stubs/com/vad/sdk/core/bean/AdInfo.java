package com.vad.sdk.core.bean;

import java.util.List;

/**
 * Stand-in for the vad ad SDK's answer to an ad request (a vendor SDK, not served).
 */
public class AdInfo {
    private final String session;
    private final String adposId;
    private final List<AdCreative> adCreatives;

    public AdInfo(String session, String adposId, List<AdCreative> adCreatives) {
        this.session = session;
        this.adposId = adposId;
        this.adCreatives = adCreatives;
    }

    public String getSession() {
        return session;
    }

    public String getAdposId() {
        return adposId;
    }

    public List<AdCreative> getAdCreatives() {
        return adCreatives;
    }
}
