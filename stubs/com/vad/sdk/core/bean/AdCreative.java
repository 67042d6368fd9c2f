package com.vad.sdk.core.bean;

/**
 * Stand-in for the vad ad SDK's creative (a vendor SDK, not served): its id and its length in
 * seconds, as text.
 */
public class AdCreative {
    private final String id;
    private final String length;

    public AdCreative(String id, String length) {
        this.id = id;
        this.length = length;
    }

    public String getId() {
        return id;
    }

    public String getLength() {
        return length;
    }
}
