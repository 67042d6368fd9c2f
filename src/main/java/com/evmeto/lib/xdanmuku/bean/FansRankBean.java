/*
 * Holds a list of FansBean plus the strings fc and bnn, tagged Type.FRANK. The map constructor
 * hands the superclass the map, sets the tag, then passes this bean and the map to
 * MessagePack.getFansListBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 房间粉丝榜bean
 */

public class FansRankBean extends Response implements Serializable {

    /**
     * Starts empty, so getFansList is non-null until setFansList stores null. The setter keeps the
     * caller's list itself, not a copy.
     */
    private ArrayList<FansBean> fansList = new ArrayList<>();

    private String fc;

    public FansRankBean() {
        mType = Type.FRANK;
    }

    public FansRankBean(HashMap<String, String> rankg) {
        super(rankg);
        mType = Type.FRANK;
        MessagePack.getFansListBean(this, rankg);
    }

    public ArrayList<FansBean> getFansList() {
        return fansList;
    }

    public void setFansList(ArrayList<FansBean> fansList) {
        this.fansList = fansList;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    /**
     * Declared after its accessors, which changes nothing in Java; it starts null, while fansList
     * starts empty.
     */
    private String bnn;

    @Override public String toString() {
        return "FansRankBean{" +
            "fansList=" + fansList +
            ", fc='" + fc + '\'' +
            ", bnn='" + bnn + '\'' +
            '}';
    }
}
