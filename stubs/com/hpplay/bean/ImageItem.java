package com.hpplay.bean;

/**
 * Stand-in for the cast-receiver SDK's bean of one course image (not in the tree, not served).
 */
public class ImageItem {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
