/*
 * Wraps a list of FansDanmuColorBean and is tagged Type.FDM. The map constructor passes the map to
 * Response, then hands this bean and the map to MessagePack.getFansDanmuConfig.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * bean描述(粉丝弹幕消息)
 */

public class FansDanmuConfigBean extends Response implements Serializable {

    /**
     * Has no initializer, so on a bean from the no-arg constructor it is null until
     * setColorBeanList runs; toString then prints list='null'.
     */
    private ArrayList<FansDanmuColorBean> colorBeanList;

    public FansDanmuConfigBean(){
        mType = Type.FDM;
    }

    public FansDanmuConfigBean(HashMap<String, String> response) {
        super(response);
        mType = Type.FDM;
        MessagePack.getFansDanmuConfig(this, response);
    }

    public ArrayList<FansDanmuColorBean> getColorBeanList() {
        return colorBeanList;
    }

    public void setColorBeanList(ArrayList<FansDanmuColorBean> colorBeanList) {
        this.colorBeanList = colorBeanList;
    }

    @Override public String toString() {
        return "FansDanmuConfigBean{" + "list='" + colorBeanList + '\'' +
            '}';
    }
}
