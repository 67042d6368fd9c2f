/*
 * Groups seven beans filled through a fluent Builder: hardware, OS, app, playback error, CDN,
 * video stream and network details. Each Builder setter writes into one of the Builder's own bean
 * instances, and build copies those references into a new PlayerReporter. LogUploadManager reads
 * the public fields directly and serialises each one to JSON.
 */
package com.evmeto.logupload.model;

import java.io.Serializable;

public class PlayerReporter implements Serializable {

    /**
     * Public so LogUploadManager can read them without getters. None is null after build, though
     * callers can reassign them.
     */
    public HardwareBean mHardwareBean;
    public OSBean mOSBean;
    public AppBean mAppBean;
    public VideoErrorBean mVideoErrorBean;
    public VideoCdnBean mVideoCdnBean;
    public VideoInfoBean mVideoInfoBean;
    public NetworkBean mNetworkBean;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PlayerReporter() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Values never set stay at the bean defaults. Every setter returns this, so calls can be
     * chained.
     */
    public static final class Builder {

        /**
         * Each bean is created once per Builder, so every setter call edits the same instance.
         */
        private HardwareBean mHardwareBean = new HardwareBean();
        private OSBean mOSBean = new OSBean();
        private AppBean mAppBean = new AppBean();
        private VideoErrorBean mVideoErrorBean = new VideoErrorBean();
        private VideoCdnBean mVideoCdnBean = new VideoCdnBean();
        private VideoInfoBean mVideoInfoBean = new VideoInfoBean();
        private NetworkBean mNetworkBean = new NetworkBean();

        private Builder() {
        }

        /**
         * board, brand, model and cpu all write to mHardwareBean. Setting one twice keeps the last
         * value.
         */
        public Builder board(String board) {
            this.mHardwareBean.setBoard(board);
            return this;
        }

        public Builder brand(String brand) {
            this.mHardwareBean.setBrand(brand);
            return this;
        }

        public Builder model(String model) {
            this.mHardwareBean.setModel(model);
            return this;
        }

        public Builder cpu(String cpu) {
            this.mHardwareBean.setCpu(cpu);
            return this;
        }

        public Builder osVersion(String osVersion) {
            this.mOSBean.setOsVersion(osVersion);
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.mAppBean.setAppVersion(appVersion);
            return this;
        }

        public Builder buildType(String buildType) {
            this.mAppBean.setBuildType(buildType);
            return this;
        }

        public Builder flavor(String flavor) {
            this.mAppBean.setFlavor(flavor);
            return this;
        }

        /**
         * roomId, errorCode and errorMsg share mVideoErrorBean.
         */
        public Builder roomId(String roomId) {
            this.mVideoErrorBean.setRoomId(roomId);
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.mVideoErrorBean.setErrorCode(errorCode);
            return this;
        }

        public Builder errorMsg(String errorMsg) {
            this.mVideoErrorBean.setErrorMsg(errorMsg);
            return this;
        }

        public Builder videoCdn(String cdn) {
            this.mVideoCdnBean.setCdn(cdn);
            return this;
        }

        /**
         * Resolution, line and type go to mVideoInfoBean, which LogUploadManager stores as
         * videoRtmpInfo.
         */
        public Builder videoResolution(String videoResolution) {
            this.mVideoInfoBean.setVideoResolution(videoResolution);
            return this;
        }

        public Builder videoLine(String videoLine) {
            this.mVideoInfoBean.setVideoLine(videoLine);
            return this;
        }

        public Builder videoType(String videoType) {
            this.mVideoInfoBean.setVideoType(videoType);
            return this;
        }

        public Builder networkInfo(String networkInfo) {
            this.mNetworkBean.setNetworkInfo(networkInfo);
            return this;
        }

        /**
         * The reporter shares the Builder's beans rather than copying them. Calling a setter after
         * build, or building twice, changes reporters already built, because they hold the same
         * objects.
         */
        public PlayerReporter build() {
            PlayerReporter mPlayerContent = new PlayerReporter();

            mPlayerContent.mHardwareBean = this.mHardwareBean;
            mPlayerContent.mOSBean = this.mOSBean;
            mPlayerContent.mAppBean = this.mAppBean;
            mPlayerContent.mVideoErrorBean = this.mVideoErrorBean;
            mPlayerContent.mVideoCdnBean = this.mVideoCdnBean;
            mPlayerContent.mVideoInfoBean = this.mVideoInfoBean;
            mPlayerContent.mNetworkBean = this.mNetworkBean;

            return mPlayerContent;
        }
    }
}
