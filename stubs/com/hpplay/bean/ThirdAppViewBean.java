package com.hpplay.bean;

import org.json.JSONObject;

/**
 * Stand-in for the cast-receiver SDK's bean of one app in the course list (not in the tree, not
 * served), read from one entry of the list's JSON.
 */
public class ThirdAppViewBean {
    private final String appName;
    private final String iconUrl;
    private final String courseImgUrl;

    public ThirdAppViewBean(JSONObject json) {
        appName = json.optString("app_name");
        iconUrl = json.optString("icon_url");
        courseImgUrl = json.optString("course_img_url");
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }
}
