/*
 * Groups three RankBean lists and a room id under the message type RANKLIST. The map constructor
 * hands this instance to MessagePack.getRankListBean, which fills the lists and roomID. The three
 * static codes share their naming with the three lists: TYPE_RANK matches rankBean, TYPE_RANK_ALL
 * matches rankAllBean and TYPE_RANK_DAY matches rankDayBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RankListBean extends Response implements Serializable {

    /**
     * These are plain static ints, not final, so any code can reassign them at run time. Each
     * comparison reads their current value.
     */
    public static int TYPE_RANK_ALL = 1;
    public static int TYPE_RANK_DAY = 2;
    public static int TYPE_RANK = 0;

    /**
     * All three lists start empty, so the getters return non-null until a setter stores null. Each
     * setter keeps the caller's list object itself rather than a copy.
     */
    private ArrayList<RankBean> rankBean = new ArrayList<>();
    private ArrayList<RankBean> rankAllBean = new ArrayList<>();
    private ArrayList<RankBean> rankDayBean = new ArrayList<>();
    /**
     * Defaults to the empty string instead of null, and it is protected, so subclasses in other
     * packages can read it directly.
     */
    protected String roomID = "";

    public RankListBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.RANKLIST;
        MessagePack.getRankListBean(this, kv);
    }

    public ArrayList<RankBean> getRankAllBean() {
        return rankAllBean;
    }


    public ArrayList<RankBean> getRankBean() {
        return rankBean;
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRankAllBean(ArrayList<RankBean> rankAllBean) {
        this.rankAllBean = rankAllBean;
    }

    public void setRankBean(ArrayList<RankBean> rankBean) {
        this.rankBean = rankBean;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    @Override
    public String toString() {
        // Prints roomID first, then the three lists, using each list's own toString.
        return "RankListBean{" +
                ",roomID='" + roomID + '\'' +
                ", rankBean=" + rankBean +
                ", rankAllBean=" + rankAllBean +
                ", rankDayBean=" + rankDayBean +
                '}';
    }

    /**
     * Leaves the lists empty and roomID as "".
     */
    public RankListBean() {
        mType = Type.RANKLIST;
    }
}
