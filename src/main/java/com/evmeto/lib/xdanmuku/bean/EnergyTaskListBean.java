/*
 * Response subclass tagged CTL that carries a list of EnergyTaskBean entries; the map constructor
 * sets the tag before giving itself and the raw map to MessagePack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EnergyTaskListBean extends Response implements Serializable {
    /**
     * Null until set, and the getter returns the stored list itself rather than a copy.
     */
    private ArrayList<EnergyTaskBean> energyTaskList;

    public EnergyTaskListBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.CTL;
        MessagePack.getEnergyTaskList(this, maps);
    }

    public ArrayList<EnergyTaskBean> getEnergyTaskList() {
        return this.energyTaskList;
    }

    public void setEnergyTaskList(ArrayList<EnergyTaskBean> energyTaskList) {
        this.energyTaskList = energyTaskList;
    }

    public EnergyTaskListBean() {
        this.mType = Type.CTL;
    }
}
