/*
 * Carries a rank-list update for one room: a room id, a timestamp and a list of RankBean entries.
 * The map constructor passes the raw map to Response, tags the object UL_RANKLIST and then hands
 * itself and the map to MessagePack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DayRankListChangeBean extends Response implements Serializable {
    /**
     * Starts as an empty list so toString and getRankDayBean work before any data arrives; the
     * getter returns this same list rather than a copy, and the setter may replace it, including
     * with null.
     */
    private ArrayList<RankBean> rankDayBean = new ArrayList<>();
    private String room_id;
    private String time_stamp;

    public DayRankListChangeBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.UL_RANKLIST;
        MessagePack.getDayRankListChangeBean(this, maps);
    }

    public ArrayList<RankBean> getRankDayBean() {
        return this.rankDayBean;
    }

    public String getRoom_id() {
        return this.room_id;
    }

    public String getTime_stamp() {
        return this.time_stamp;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String toString() {
        return "DayRankListChangeBean{room_id='" + this.room_id + '\'' + ", time_stamp='" + this.time_stamp + '\'' + ", rankDayBean=" + this.rankDayBean.toString() + '}';
    }

    public DayRankListChangeBean() {
        this.mType = Type.UL_RANKLIST;
    }
}
