package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A second-level category: its tag id (the key of its room list) and its name.
 */
public class GamePartTwoLevelBean implements Serializable {

    @SerializedName("tag_id")
    private String tagId;
    @SerializedName("tag_name")
    private String tagName;

    public String getTag_id() {
        return tagId;
    }

    public void setTag_id(String tagId) {
        this.tagId = tagId;
    }

    public String getTag_name() {
        return tagName;
    }

    public void setTag_name(String tagName) {
        this.tagName = tagName;
    }
}
