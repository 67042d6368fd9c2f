/*
 * Carries one room-entry welcome message typed Type.USERENTER: the entering user's info, room and
 * club ids, a noble level nl, a show type and a list of effects. The map constructor passes the
 * map to Response, sets the type and hands this bean and the map to
 * MessagePack.getRoomWelcomeMsgBean. setEl adds each effect of a new list to the eid-keyed elMap,
 * which findEffectBeanByEid reads. getNobleLevel and isNoble turn the text nl into a number.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 进入房间欢迎消息
 */

public class RoomWelcomeMsgBean extends Response implements Serializable {
    /**
     * 六特权任意一个
     */
    public static final int TYPE_SIX_EFFECT = 1;
    /**
     * 贵族进房效果
     */
    public static final int TYPE_NOBLE_EFFECT = 2;
    /**
     * 顶贵进房效果
     */
    public static final int TYPE_TOP_LEVEL_EFFECT = 3;
    /**
     * 鲨鱼进房效果
     */
    public static final int TYPE_SHARK_EFFECT = 4;


    /**
     * 普通进场
     */
    public static final int TYPE_TEMP = -1;

    /**
     * 顶贵+鲨鱼进房效果
     */
    public static final int TYPE_TOP_NOBLE_SHARK_EFFECT = 5;

    /**
     * 非贵族+鲨鱼进房效果
     * 非高等级贵族+鲨鱼进房效果类型
     */
    public static final int TYPE_BELOW_NOBLE_SHARK_EFFECT = 6;
    /**
     * 霸榜+鲨鱼进房效果
     */
    public static final int TYPE_HEGEMONY_EFFECT = 7;
    /**
     * 圣诞效果
     */
    public static final int TYPE_CHRISTMAS_EFFECT = 8;
    /**
     * 部落召集
     */
    public static final int TYPE_TRIBE_CALLING = 9;

    /**
     * Null until set. getNickName, getUserLever and getUserTitle check for this and return null
     * instead of throwing.
     */
    private UserInfoBean mUserInfo = null;
    private String roomID = "";
    private String eggt = "";
    /**
     * Unlike the other string fields, this one starts null, not empty.
     */
    private String nickNameRoom;//昵称标签
    private String clubId = "";//俱乐部ID
    /**
     * Defaults to TYPE_TEMP (-1). Nothing in this class limits setShowType to the TYPE_ constants
     * above; it accepts any int.
     */
    private int showType = TYPE_TEMP;
    private String ceid = "";
    private String nl = "";
    private String ol = "";
    private ArrayList<EffectBean> el = new ArrayList<>();
    /**
     * An index of the effects by each EffectBean's eid. Only setEl fills it; changes made to the
     * list returned by getEl do not reach it.
     */
    private Map<String, EffectBean> elMap = new HashMap<>();

    public RoomWelcomeMsgBean(HashMap<String, String> map) {
        super(map);
        mType = Type.USERENTER;
        MessagePack.getRoomWelcomeMsgBean(this, map);
    }

    public EffectBean findEffectBeanByEid(String eid) {
        EffectBean effectBean = null;
        // A null or empty eid skips the lookup. In that case, and when no entry matches, null is
        // returned.
        if (!TextUtils.isEmpty(eid)) {
            effectBean = elMap.get(eid);
        }
        return effectBean;
    }

    public String getCeid() {
        return ceid;
    }

    public String getClubId() {
        return clubId;
    }

    public String getEggt() {
        return eggt;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public Map<String, EffectBean> getElMap() {
        return elMap;
    }

    public String getNickName() {
        UserInfoBean ub = getUserInfo();
        return null == ub ? null : ub.getNickName();
    }

    public String getNickNameRoom() {
        return nickNameRoom;
    }

    /**
     * 获取贵族等级.
     */
    public String getNl() {
        return nl;
    }

    public int getNobleLevel() {
        // A null or empty nl gives 0.
        if (TextUtils.isEmpty(nl)) {
            return 0;
        }

        // Only all-digit text is parsed, so "5" gives 5, while "v5" or "-1" gives 0.
        if (TextUtils.isDigitsOnly(nl)) {
            return Integer.parseInt(nl);
        } else {
            return 0;
        }
    }

    /**
     * 获取座驾ID.
     */
    public String getOl() {
        return ol;
    }

    public String getRoomID() {
        return roomID;
    }

    public int getShowType() {
        return showType;
    }

    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }

    public String getUserLever() {
        UserInfoBean ub = getUserInfo();
        return null == ub ? null : ub.getLevel();
    }

    public String getUserTitle() {
        UserInfoBean ub = getUserInfo();
        return null == ub ? null : ub.getGt();
    }

    public boolean isNoble() {
        // Because empty or non-digit nl yields 0, only a positive numeric nl counts as noble.
        return getNobleLevel() > 0;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setEggt(String eggt) {
        this.eggt = eggt;
    }

    public void setEl(ArrayList<EffectBean> el) {
        // el is replaced, but elMap is not cleared, so eids from an earlier list stay findable,
        // and for a repeated eid the later item wins. A null list sets el to null and leaves elMap
        // as it was.
        this.el = el;

        if (el != null && el.size() > 0) {
            for (EffectBean item : el) {
                // A null eid is stored under the null key, which findEffectBeanByEid never looks
                // up because it rejects empty ids.
                this.elMap.put(item.eid, item);
            }
        }
    }

    public void setNickNameRoom(String nickNameRoom) {
        this.nickNameRoom = nickNameRoom;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setUserInfo(UserInfoBean mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RoomWelcomeMsgBean{");
        sb.append("nl='").append(nl).append('\'');
        sb.append(", ceid='").append(ceid).append('\'');
        sb.append(", showType=").append(showType);
        sb.append(", eggt='").append(eggt).append('\'');
        sb.append(", nickNameRoom='").append(nickNameRoom).append('\'');
        sb.append(", roomID='").append(roomID).append('\'');
        sb.append(", clubId='").append(clubId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public RoomWelcomeMsgBean() {
        mType = Type.USERENTER;
    }
}
