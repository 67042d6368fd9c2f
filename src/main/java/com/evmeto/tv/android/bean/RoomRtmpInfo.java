/*
 * Holds a room's stream details, filled from JSON by Gson through the @SerializedName keys, and
 * picks the address the player should open. getVideoUrl tries three sources in order: player1 when
 * the stored player settings match, then the HLS address on devices where isHls holds, and
 * otherwise the RTMP base joined with the stream name. The string flags rateSwitch and
 * isPassPlayer are read as true only when they equal "1".
 */
package com.evmeto.tv.android.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.tvframe.log.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class RoomRtmpInfo implements Serializable {
    @SerializedName("cdns")
    private List<String> cdns;
    @SerializedName("room_id")
    private String roomId;
    @SerializedName("rtmp_cdn")
    private String rtmp_cdn;
    @SerializedName("rtmp_live")
    private String rtmpLive; // 流名
    @SerializedName("rtmp_url")
    private String rtmpUrl; // 流地址
    @SerializedName("rateSwitch")
    private String rateSwitch; // 是否有清晰度选择 0无 1有
    @SerializedName("cdnsWithName")
    private List<LineBean> lineBeans;
    @SerializedName("eticket")
    private Eticket eticket;
    @SerializedName("is_pass_player")
    private String isPassPlayer;
    @SerializedName("owner_uid")
    private String ownerUid;
    @SerializedName("mixed_url")
    private String mixedUrl;
    @SerializedName("rate")
    private String rate; // 流清晰度
    @SerializedName("hls_url")
    private String hlsUrl;
    @SerializedName("player_1")
    private String player1;


    public List<String> getCdns() {
        return cdns;
    }

    public void setCdns(List<String> cdns) {
        this.cdns = cdns;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRtmp_cdn() {
        return rtmp_cdn;
    }

    public void setRtmp_cdn(String rtmp_cdn) {
        this.rtmp_cdn = rtmp_cdn;
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public void setRtmpLive(String rtmpLive) {
        this.rtmpLive = rtmpLive;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getRateSwitch() {
        return rateSwitch;
    }

    /**
     * TextUtils.equals is null-safe, so a missing rateSwitch reads as false, the same as "0".
     */
    public boolean hasBitRate() {
        return TextUtils.equals("1", rateSwitch);
    }

    public void setRateSwitch(String rateSwitch) {
        this.rateSwitch = rateSwitch;
    }

    public List<LineBean> getLineBeans() {
        return lineBeans;
    }

    public void setLineBeans(List<LineBean> lineBeans) {
        this.lineBeans = lineBeans;
    }

    public Eticket getEticket() {
        return eticket;
    }

    public void setEticket(Eticket eticket) {
        this.eticket = eticket;
    }

    public String getIsPassPlayer() {
        return isPassPlayer;
    }

    /**
     * Only the exact string "1" counts as true; null, "0" or any other value gives false.
     */
    public boolean isPassPlayer() {
        return TextUtils.equals("1", isPassPlayer);
    }

    public void setIsPassPlayer(String isPassPlayer) {
        this.isPassPlayer = isPassPlayer;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getMixedUrl() {
        return mixedUrl;
    }

    public void setMixedUrl(String mixedUrl) {
        this.mixedUrl = mixedUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getPlayer1() {
        return player1;
    }

    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    /**
     * A ticket object alone is not enough: its ticket id must also be non-null and non-empty.
     */
    public boolean isEticketVideo() {
        return eticket != null && !TextUtils.isEmpty(eticket.getTicket_id());
    }

    /**
     * Returns null when context is null, because the settings store needs a context to be read.
     */
    public String getVideoUrl(Context context) {
        String videoPath;
        if (context == null) {
            videoPath = null;
        } else {
            // h265 stream only when player codec 51 and decode mode 3 are set
            if (!TextUtils.isEmpty(getPlayer1()) && SettingsStore.getInstance(context).getPlayerCodec() == 51 && SettingsStore.getInstance(context).getDecodeMode() == 3) {
                Logger.d("RoomRtmpInfo", "getVideoUrl h265");
                videoPath = getPlayer1();
            } else {
                // The choice depends only on the device, not on whether hlsUrl is set, so a null
                // hlsUrl is returned as is.
                if(isHls()) {
                    Logger.d("RoomRtmpInfo", "getVideoUrl hls");
                    videoPath = getHlsUrl();
                } else {
                    Logger.d("RoomRtmpInfo", "getVideoUrl rtmp");
                    // Joins the base and the stream name with one slash, so "a" and "b" give
                    // "a/b". A null part becomes the text "null" through string concatenation.
                    videoPath = getRtmpUrl() + "/" + getRtmpLive();
                }
            }
        }
        return videoPath;
    }

    /**
     * Static because it reads only the player view's TV flag and the device model. It is true only
     * on a TV build that runs on one of two listed device models.
     */
    public static boolean isHls() {
        return IjkVideoView.TV && ("LeTVX60".equals(Build.MODEL) || Build.MODEL.startsWith("MagicBox"));
    }

    @Override
    public String toString() {
        // Prints every field except player1. Lists and the ticket object are printed through their
        // own toString.
        return "RoomRtmpInfo{" +
                "cdns=" + cdns +
                ", roomId='" + roomId + '\'' +
                ", rtmp_cdn='" + rtmp_cdn + '\'' +
                ", rtmpLive='" + rtmpLive + '\'' +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", rateSwitch='" + rateSwitch + '\'' +
                ", lineBeans=" + lineBeans +
                ", eticket=" + eticket +
                ", isPassPlayer='" + isPassPlayer + '\'' +
                ", ownerUid='" + ownerUid + '\'' +
                ", mixedUrl='" + mixedUrl + '\'' +
                ", rate='" + rate + '\'' +
                ", hlsUrl='" + hlsUrl + '\'' +
                '}';
    }
}
