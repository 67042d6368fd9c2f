/*
 * Holds a decoded noble-count message: a total in sum and a list of NobleNumInfoItemBean entries.
 * The map constructor tags it as NOBLE_NUM_INFO and hands itself and the map to
 * MessagePack.getNobleNumInfo. The no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class NobleNumInfoBean extends Response implements Serializable {

    private String sum;
    /**
     * Has no initializer, unlike the list in NobleListBean, so getList returns null until setList
     * is called.
     */
    private List<NobleNumInfoItemBean> list;


    public NobleNumInfoBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NOBLE_NUM_INFO;
        // Called last, after the type tag is set, so the filled object already carries
        // NOBLE_NUM_INFO.
        MessagePack.getNobleNumInfo(this, msg);
    }

    public NobleNumInfoBean() {
        mType = Type.NOBLE_NUM_INFO;
    }

    public List<NobleNumInfoItemBean> getList() {
        return list;
    }

    public String getSum() {
        return sum;
    }

    public void setList(List<NobleNumInfoItemBean> list) {
        this.list = list;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    @Override
    public String toString() {
        return "NobleNumInfoBean{" +
                "sum='" + sum + '\'' +
                ", list=" + list +
                '}';
    }


}
