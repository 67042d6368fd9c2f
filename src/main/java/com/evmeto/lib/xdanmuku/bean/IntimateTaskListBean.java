/*
 * Bean holding a list of IntimateTaskBean items. The map constructor runs Response's constructor,
 * tags the object as Type.ITTL, and then passes itself and the map to
 * MessagePack.getIntimateTaskList.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class IntimateTaskListBean extends Response implements Serializable {
    /**
     * The getter returns this stored reference, not a copy, so every caller shares one list.
     */
    private ArrayList<IntimateTaskBean> intimateTaskList;

    public IntimateTaskListBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ITTL;
        MessagePack.getIntimateTaskList(this, map);
    }

    public ArrayList<IntimateTaskBean> getIntimateTaskList() {
        return intimateTaskList;
    }

    public void setIntimateTaskList(ArrayList<IntimateTaskBean> intimateTaskList) {
        this.intimateTaskList = intimateTaskList;
    }

    /**
     * This constructor calls Response's no-argument constructor implicitly, so no map is read and
     * the list stays null until setIntimateTaskList is called.
     */
    public IntimateTaskListBean() {
        mType = Type.ITTL;
    }
}
