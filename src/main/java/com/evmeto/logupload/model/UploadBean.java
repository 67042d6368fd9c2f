/*
 * Carries a start time and seven strings filled by LogUploadManager.processReporter and read by
 * its report step. Each string is the truncated JSON of one PlayerReporter bean. All fields are
 * plain and mutable, with getters and setters.
 */
package com.evmeto.logupload.model;

import java.io.Serializable;

public class UploadBean implements Serializable {

    /**
     * Copied from the startTime passed to upload. toString leaves it out.
     */
    private long startTime; //- 记录开始
    private String hardware; // 硬件上报 HardwareBean
    private String osInfo; // 操作系统 OSBean
    private String appInfo; // App信息 AppBean

    private String videoErrorInfo; // 播放错误上报 VideoErrorBean
    private String videoCdnInfo; // cdn VideoCdnBean
    private String videoRtmpInfo; // 分辨率 VideoInfoBean
    private String networkInfo; // 网络信息 NetworkBean

    /**
     * Used by processReporter, which fills every field through setters.
     */
    public UploadBean() {

    }

    /**
     * Leaves startTime at 0. Call setStartTime afterwards when a start time is needed.
     */
    public UploadBean(String hardware, String osInfo, String appInfo,
                      String videoErrorInfo, String videoCdnInfo, String videoRtmpInfo, String networkInfo) {
        this.hardware = hardware;
        this.osInfo = osInfo;
        this.appInfo = appInfo;
        this.videoErrorInfo = videoErrorInfo;
        this.videoCdnInfo = videoCdnInfo;
        this.videoRtmpInfo = videoRtmpInfo;
        this.networkInfo = networkInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getVideoErrorInfo() {
        return videoErrorInfo;
    }

    public void setVideoErrorInfo(String videoErrorInfo) {
        this.videoErrorInfo = videoErrorInfo;
    }

    public String getVideoCdnInfo() {
        return videoCdnInfo;
    }

    public void setVideoCdnInfo(String videoCdnInfo) {
        this.videoCdnInfo = videoCdnInfo;
    }

    public String getVideoRtmpInfo() {
        return videoRtmpInfo;
    }

    public void setVideoRtmpInfo(String videoRtmpInfo) {
        this.videoRtmpInfo = videoRtmpInfo;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    @Override
    public String toString() {
        return "UploadBean{" +
                "hardware='" + hardware + '\'' +
                ", osInfo='" + osInfo + '\'' +
                ", appInfo='" + appInfo + '\'' +
                ", videoErrorInfo='" + videoErrorInfo + '\'' +
                ", videoCdnInfo='" + videoCdnInfo + '\'' +
                ", videoRtmpInfo='" + videoRtmpInfo + '\'' +
                ", networkInfo='" + networkInfo + '\'' +
                '}';
    }
}
