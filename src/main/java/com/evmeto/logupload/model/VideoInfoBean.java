/*
 * Mutable holder for three video stream strings. PlayerReporter.Builder fills it through setters,
 * and LogUploadManager serialises it with Gson into UploadBean's videoRtmpInfo.
 */
package com.evmeto.logupload.model;

import java.io.Serializable;

public class VideoInfoBean implements Serializable {

    /**
     * Gson writes these under their field names by default, so renaming a field changes the keys
     * in the reported JSON.
     */
    private String videoResolution;
    private String videoLine;
    private String videoType;

    public VideoInfoBean() {

    }

    /**
     * Builder does not use this; it starts from the no-argument constructor.
     */
    public VideoInfoBean(String videoResolution, String videoLine, String videoType) {
        this.videoResolution = videoResolution;
        this.videoLine = videoLine;
        this.videoType = videoType;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getVideoLine() {
        return videoLine;
    }

    public void setVideoLine(String videoLine) {
        this.videoLine = videoLine;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        return "VideoInfoBean{" +
                ", videoResolution='" + videoResolution + '\'' +
                ", videoLine='" + videoLine + '\'' +
                ", videoType='" + videoType + '\'' +
                '}';
    }
}
