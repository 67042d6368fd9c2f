/*
 * Holds one room's data as parsed by Gson through the SerializedName keys, together with nested
 * gift and server beans, and builds the room's stream address. Gson writes fields directly, so the
 * ResponseUtils.sanitize calls in many setters reach only values set in code, while getRoomName
 * and getNickname apply it on every read. getVideoUrl joins rtmpUrl with either rtmpLive or a
 * variant from rtmpMultiBitrate, chosen by the bit rate read from SettingsStore for the
 * TVApplication instance. RoomBean, GiftBean and ServersBean each implement Serializable, so a
 * room and its nested lists can go through Java serialization.
 */
package com.evmeto.tv.android.bean;

import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.utils.ResponseUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.tvframe.log.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Scalar fields are Strings even where the payload may carry numbers or flags, such as online,
 * fans or show_time. Gson's String handling accepts JSON numbers and booleans as text, so any
 * numeric or boolean meaning has to be parsed by whoever reads the getters.
 */
public class RoomBean implements Serializable {

    @SerializedName("room_id")
    private String roomId;
    @SerializedName("room_src")
    private String roomSrc;
    @SerializedName("vertical_src")
    private String verticalSrc;
    /**
     * This key is camel case, unlike the snake_case keys around it. Gson matches keys exactly, so
     * renaming either the field's annotation or the payload key breaks the mapping and leaves the
     * field null.
     */
    @SerializedName("isVertical")
    private String isVertical;
    @SerializedName("cate_id")
    private String cateId;

    @SerializedName("room_name")
    private String roomName;
    @SerializedName("vod_quality")
    private String vodQuality;

    @SerializedName("show_status")
    private String showStatus;
    @SerializedName("show_time")
    private String showTime;

    @SerializedName("owner_uid")
    private String ownerUid;
    @SerializedName("specific_catalog")
    private String specificCatalog;
    @SerializedName("specific_status")
    private String specificStatus;

    @SerializedName("credit_illegal")
    private String creditIllegal;
    @SerializedName("is_white_list")
    private String isWhiteList;
    @SerializedName("cur_credit")
    private String curCredit;
    @SerializedName("low_credit")
    private String lowCredit;

    @SerializedName("online")
    private String online;
    @SerializedName("nickname")
    private String nickname;

    @SerializedName("url")
    private String url;

    @SerializedName("game_url")
    private String gameUrl;
    @SerializedName("game_name")
    private String gameName;
    @SerializedName("game_icon_url")
    private String gameIconUrl;

    @SerializedName("rtmp_url")
    private String rtmpUrl;
    @SerializedName("rtmp_live")
    private String rtmpLive;
    @SerializedName("rtmp_cdn")
    private String rtmpCdn;
    /**
     * Optional. When the key is absent Gson leaves this null, and getVideoUrl then keeps the
     * default address built from rtmpLive.
     */
    @SerializedName("rtmp_multi_bitrate")
    private RtmpMultiBitrateBean rtmpMultiBitrate;
    @SerializedName("hls_url")
    private String hlsUrl;
    @SerializedName("use_p2p")
    private String useP2p;

    @SerializedName("room_dm_delay")
    private String roomDmDelay;
    @SerializedName("show_details")
    private String showDetails;

    @SerializedName("owner_avatar")
    private String ownerAvatar;
    @SerializedName("is_pass_player")
    private String isPassPlayer;
    @SerializedName("owner_weight")
    private String ownerWeight;
    @SerializedName("fans")
    private String fans;

    /**
     * When a list's key is missing Gson leaves the field null rather than empty, so readers of
     * these lists must handle both null and an empty list.
     */
    @SerializedName("servers")
    private List<ServersBean> servers;
    /**
     * With a wildcard element type, Gson builds elements in its generic Object form: maps for
     * objects, lists for arrays, Double for numbers and String for text.
     */
    @SerializedName("black")
    private List<?> black;
    @SerializedName("cdns")
    private List<String> cdns;
    /**
     * Camel case key again, so this must match the payload exactly.
     */
    @SerializedName("cdnsWithName")
    private List<CdnsWithNameBean> cdnsWithName;
    @SerializedName("gift")
    private List<GiftBean> gift;
    /**
     * The JSON key is all lower case while the field is eTicket. The accessors are named
     * geteTicket and seteTicket.
     */
    @SerializedName("eticket")
    private Eticket eTicket;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        // Setters up to setSpecificCatalog pass the value through ResponseUtils.sanitize before storing it. This
        // only affects values set in code, because Gson bypasses setters.
        this.roomId = ResponseUtils.sanitize(roomId);
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = ResponseUtils.sanitize(roomSrc);
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = ResponseUtils.sanitize(verticalSrc);
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = ResponseUtils.sanitize(isVertical);
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = ResponseUtils.sanitize(cateId);
    }

    /**
     * Unlike most getters here, this one applies ResponseUtils.sanitize on read. A roomName set directly by Gson
     * therefore still goes through ResponseUtils.sanitize before callers see it.
     */
    public String getRoomName() {
        // A value stored through setRoomName passes through sanitize twice, once on store and
        // again on this read. A value written by Gson passes through only here.
        return ResponseUtils.sanitize(roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = ResponseUtils.sanitize(roomName);
    }

    public String getVodQuality() {
        return vodQuality;
    }

    public void setVodQuality(String vodQuality) {
        this.vodQuality = ResponseUtils.sanitize(vodQuality);
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = ResponseUtils.sanitize(showStatus);
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = ResponseUtils.sanitize(showTime);
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ResponseUtils.sanitize(ownerUid);
    }

    public String getSpecificCatalog() {
        return specificCatalog;
    }

    public void setSpecificCatalog(String specificCatalog) {
        this.specificCatalog = ResponseUtils.sanitize(specificCatalog);
    }

    public String getSpecificStatus() {
        return specificStatus;
    }

    /**
     * From here on, setters store the argument exactly as given, with no ResponseUtils.sanitize call.
     */
    public void setSpecificStatus(String specificStatus) {
        this.specificStatus = specificStatus;
    }

    public String getCreditIllegal() {
        return creditIllegal;
    }

    public void setCreditIllegal(String creditIllegal) {
        this.creditIllegal = creditIllegal;
    }

    public String getIsWhiteList() {
        return isWhiteList;
    }

    public void setIsWhiteList(String isWhiteList) {
        this.isWhiteList = isWhiteList;
    }

    public String getCurCredit() {
        return curCredit;
    }

    public void setCurCredit(String curCredit) {
        this.curCredit = curCredit;
    }

    public String getLowCredit() {
        return lowCredit;
    }

    public void setLowCredit(String lowCredit) {
        this.lowCredit = lowCredit;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        // Like setNickname and the setters through setRtmpCdn, this one stores the sanitized
        // value. The setters that store arguments unchanged are the credit fields,
        // setRtmpMultiBitrate, and setHlsUrl through seteTicket.
        this.online = ResponseUtils.sanitize(online);
    }

    /**
     * Applies ResponseUtils.sanitize on read as well as in the setter, so values parsed by Gson and values set in
     * code reach callers the same way.
     */
    public String getNickname() {
        return ResponseUtils.sanitize(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = ResponseUtils.sanitize(nickname);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = ResponseUtils.sanitize(url);
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = ResponseUtils.sanitize(gameUrl);
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = ResponseUtils.sanitize(gameName);
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = ResponseUtils.sanitize(gameIconUrl);
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        // getVideoUrl uses this value as the prefix of every address it returns. A value set here
        // reaches that URL after sanitize, while a value parsed by Gson reaches it unchanged.
        this.rtmpUrl = ResponseUtils.sanitize(rtmpUrl);
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public void setRtmpLive(String rtmpLive) {
        // getVideoUrl uses this only for its default path segment, which is kept when no bitrate
        // variant is chosen.
        this.rtmpLive = ResponseUtils.sanitize(rtmpLive);
    }

    public String getRtmpCdn() {
        return rtmpCdn;
    }

    public void setRtmpCdn(String rtmpCdn) {
        this.rtmpCdn = ResponseUtils.sanitize(rtmpCdn);
    }

    public RtmpMultiBitrateBean getRtmpMultiBitrate() {
        return rtmpMultiBitrate;
    }

    public void setRtmpMultiBitrate(RtmpMultiBitrateBean rtmpMultiBitrate) {
        // The reference is kept as given. getVideoUrl reads it on each call, so replacing or
        // changing it alters the next address that getVideoUrl returns.
        this.rtmpMultiBitrate = rtmpMultiBitrate;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        // getVideoUrl does not read this field. It builds only the rtmp address.
        this.hlsUrl = hlsUrl;
    }

    public String getUseP2p() {
        return useP2p;
    }

    public void setUseP2p(String useP2p) {
        this.useP2p = useP2p;
    }

    public String getRoomDmDelay() {
        return roomDmDelay;
    }

    public void setRoomDmDelay(String roomDmDelay) {
        this.roomDmDelay = roomDmDelay;
    }

    public String getShowDetails() {
        return showDetails;
    }

    public void setShowDetails(String showDetails) {
        this.showDetails = showDetails;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getIsPassPlayer() {
        return isPassPlayer;
    }

    public void setIsPassPlayer(String isPassPlayer) {
        this.isPassPlayer = isPassPlayer;
    }

    public String getOwnerWeight() {
        return ownerWeight;
    }

    public void setOwnerWeight(String ownerWeight) {
        this.ownerWeight = ownerWeight;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public List<ServersBean> getServers() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // bean. The same holds for the other list getters below.
        return servers;
    }

    public void setServers(List<ServersBean> servers) {
        this.servers = servers;
    }

    public List<?> getBlack() {
        return black;
    }

    public void setBlack(List<?> black) {
        this.black = black;
    }

    public List<String> getCdns() {
        return cdns;
    }

    public void setCdns(List<String> cdns) {
        this.cdns = cdns;
    }

    public List<CdnsWithNameBean> getCdnsWithName() {
        return cdnsWithName;
    }

    public void setCdnsWithName(List<CdnsWithNameBean> cdnsWithName) {
        this.cdnsWithName = cdnsWithName;
    }

    public List<GiftBean> getGift() {
        return gift;
    }

    public void setGift(List<GiftBean> gift) {
        this.gift = gift;
    }

    /**
     * Returns the nested ticket object that Gson fills from the eticket key, or null when that key
     * is absent.
     */
    public Eticket geteTicket() {
        return eTicket;
    }

    public void seteTicket(Eticket eTicket) {
        this.eTicket = eTicket;
    }

    /**
     * Builds the stream URL; uses the middle or middle2 bitrate stream when the
     * configured output bitrate (1110 / 1111) asks for it.
     */
    public String getVideoUrl(){
        // Default address: rtmpUrl and rtmpLive joined by a slash. For example, "base" and "s1"
        // give "base/s1". Each part is used as stored, and Java string concatenation turns a null
        // part into the text null.
        String url = getRtmpUrl() + "/" + getRtmpLive();
        // Logs the multi-bitrate object through its string form under the tag sword. If the object
        // is null, the text null is logged.
        Logger.debug("sword","Vitrate is " + rtmpMultiBitrate);
        // Both branches below need a non-null middle value. A bean whose rtmpMultiBitrate has only
        // middle2 set therefore keeps the default address, even when the setting asks for middle2.
        if(rtmpMultiBitrate != null && rtmpMultiBitrate.getMiddle() != null){
            // Reads the bit rate from the SettingsStore instance for the application context. The
            // else-if reads it a second time rather than reusing this value.
            if(SettingsStore.getInstance(TVApplication.getInstance()).getBitRate() == 1110){
                // Example: with bit rate 1110 and middle "s2", the result becomes "base/s2", and
                // rtmpLive is not used.
                url = getRtmpUrl() + "/" + rtmpMultiBitrate.getMiddle();
            }else if(SettingsStore.getInstance(TVApplication.getInstance()).getBitRate() == 1111
                    && rtmpMultiBitrate.getMiddle2() != null){
                // Example: with bit rate 1111 and middle2 "s3", the result becomes "base/s3". With
                // middle2 null, or with any other bit rate, the default "base/s1" is returned.
                url = getRtmpUrl() + "/" + rtmpMultiBitrate.getMiddle2();
            }
        }
        // Logs the address that will be returned, so the log shows which of the three paths was
        // taken.
        Logger.debug("sword","Finally URL is " + url);
        return url;
    }

    /**
     * One gift entry from the gift array. Its getters and setters read and store values unchanged,
     * with no sanitize call, so parsed text reaches callers exactly as received.
     */
    public static class GiftBean implements Serializable {

        @SerializedName("desc")
        private String desc;
        @SerializedName("drgb")
        private String drgb;
        @SerializedName("ef")
        private String ef;
        @SerializedName("gx")
        private String gx;
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("pc")
        private String pc;
        /**
         * Both stay-time values, this one and mobile_stay_time, are kept as text. Anything that
         * needs a number has to parse them, and non-numeric text will fail to parse.
         */
        @SerializedName("stay_time")
        private String stayTime;
        @SerializedName("type")
        private String type;
        @SerializedName("urgb")
        private String urgb;

        /**
         * The four mobile big-effect icons are separate fields, not a list. Each key suffix from 0
         * to 3 must match the payload for Gson to fill the matching field.
         */
        @SerializedName("mobile_big_effect_icon_0")
        private String mobileBigEffectIcon0;
        @SerializedName("mobile_big_effect_icon_1")
        private String mobileBigEffectIcon1;
        @SerializedName("mobile_big_effect_icon_2")
        private String mobileBigEffectIcon2;
        @SerializedName("intro")
        private String intro;
        @SerializedName("pimg")
        private String pimg;
        @SerializedName("mimg")
        private String mimg;
        @SerializedName("cimg")
        private String cimg;
        @SerializedName("himg")
        private String himg;
        @SerializedName("grgb")
        private String grgb;
        @SerializedName("brgb")
        private String brgb;
        @SerializedName("mobile_icon_v2")
        private String mobileIconV2;
        @SerializedName("pdbimg")
        private String pdbimg;
        @SerializedName("mobimg")
        private String mobimg;
        @SerializedName("pdhimg")
        private String pdhimg;
        @SerializedName("small_effect_icon")
        private String smallEffectIcon;
        @SerializedName("mobile_big_effect_icon_3")
        private String mobileBigEffectIcon3;
        @SerializedName("pad_big_effect_icon")
        private String padBigEffectIcon;
        @SerializedName("mobile_stay_time")
        private String mobileStayTime;
        @SerializedName("mobile_small_effect_icon")
        private String mobileSmallEffectIcon;
        @SerializedName("big_effect_icon")
        private String bigEffectIcon;


        /**
         * The id is kept as text, so comparing gifts by id compares strings. For example, "01" and
         * "1" are not equal.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPc() {
            return pc;
        }

        public void setPc(String pc) {
            this.pc = pc;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGx() {
            return gx;
        }

        public void setGx(String gx) {
            this.gx = gx;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getEf() {
            return ef;
        }

        public void setEf(String ef) {
            this.ef = ef;
        }

        public String getPimg() {
            return pimg;
        }

        public void setPimg(String pimg) {
            this.pimg = pimg;
        }

        public String getMimg() {
            return mimg;
        }

        public void setMimg(String mimg) {
            this.mimg = mimg;
        }

        public String getCimg() {
            return cimg;
        }

        public void setCimg(String cimg) {
            this.cimg = cimg;
        }

        public String getHimg() {
            return himg;
        }

        public void setHimg(String himg) {
            this.himg = himg;
        }

        public String getStayTime() {
            return stayTime;
        }

        public void setStayTime(String stayTime) {
            this.stayTime = stayTime;
        }

        public String getDrgb() {
            return drgb;
        }

        public void setDrgb(String drgb) {
            this.drgb = drgb;
        }

        public String getUrgb() {
            return urgb;
        }

        public void setUrgb(String urgb) {
            this.urgb = urgb;
        }

        public String getGrgb() {
            return grgb;
        }

        public void setGrgb(String grgb) {
            this.grgb = grgb;
        }

        public String getBrgb() {
            return brgb;
        }

        public void setBrgb(String brgb) {
            this.brgb = brgb;
        }

        public String getMobileIconV2() {
            return mobileIconV2;
        }

        public void setMobileIconV2(String mobileIconV2) {
            this.mobileIconV2 = mobileIconV2;
        }

        public String getPdbimg() {
            return pdbimg;
        }

        public void setPdbimg(String pdbimg) {
            this.pdbimg = pdbimg;
        }

        public String getMobimg() {
            return mobimg;
        }

        public void setMobimg(String mobimg) {
            this.mobimg = mobimg;
        }

        public String getPdhimg() {
            return pdhimg;
        }

        public void setPdhimg(String pdhimg) {
            this.pdhimg = pdhimg;
        }

        public String getSmallEffectIcon() {
            return smallEffectIcon;
        }

        public void setSmallEffectIcon(String smallEffectIcon) {
            this.smallEffectIcon = smallEffectIcon;
        }

        public String getBigEffectIcon() {
            return bigEffectIcon;
        }

        public void setBigEffectIcon(String bigEffectIcon) {
            this.bigEffectIcon = bigEffectIcon;
        }

        public String getPadBigEffectIcon() {
            return padBigEffectIcon;
        }

        public void setPadBigEffectIcon(String padBigEffectIcon) {
            this.padBigEffectIcon = padBigEffectIcon;
        }

        public String getMobileStayTime() {
            return mobileStayTime;
        }

        public void setMobileStayTime(String mobileStayTime) {
            this.mobileStayTime = mobileStayTime;
        }

        public String getMobileSmallEffectIcon() {
            return mobileSmallEffectIcon;
        }

        public void setMobileSmallEffectIcon(String mobileSmallEffectIcon) {
            this.mobileSmallEffectIcon = mobileSmallEffectIcon;
        }

        public String getMobileBigEffectIcon0() {
            return mobileBigEffectIcon0;
        }

        public void setMobileBigEffectIcon0(String mobileBigEffectIcon0) {
            this.mobileBigEffectIcon0 = mobileBigEffectIcon0;
        }

        public String getMobileBigEffectIcon1() {
            return mobileBigEffectIcon1;
        }

        public void setMobileBigEffectIcon1(String mobileBigEffectIcon1) {
            this.mobileBigEffectIcon1 = mobileBigEffectIcon1;
        }

        public String getMobileBigEffectIcon2() {
            return mobileBigEffectIcon2;
        }

        public void setMobileBigEffectIcon2(String mobileBigEffectIcon2) {
            this.mobileBigEffectIcon2 = mobileBigEffectIcon2;
        }

        public String getMobileBigEffectIcon3() {
            return mobileBigEffectIcon3;
        }

        public void setMobileBigEffectIcon3(String mobileBigEffectIcon3) {
            this.mobileBigEffectIcon3 = mobileBigEffectIcon3;
        }
    }

    /**
     * One entry of the room's servers array, holding an address and a port as Gson reads them from
     * that entry.
     */
    public static class ServersBean implements Serializable {

        @SerializedName("ip")
        private String ip;
        /**
         * The port is kept as a String. Gson turns a JSON number such as 8080 into "8080". Code
         * that needs an int must parse it, and Integer.parseInt throws NumberFormatException on
         * non-numeric text.
         */
        @SerializedName("port")
        private String port;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            // Stores the port as given, with no check that it is numeric or within the valid port
            // range.
            this.port = port;
        }
    }
}
