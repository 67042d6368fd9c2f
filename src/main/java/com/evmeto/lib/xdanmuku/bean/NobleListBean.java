/*
 * Holds one decoded noble-list message as the list nl and the string num. The map constructor tags
 * the instance as ONLINE_NOBLE_LIST, then passes itself and the raw key/value map to
 * MessagePack.getNobleListBean to be filled. The no-arg constructor only sets the tag, leaving the
 * fields to the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class NobleListBean extends Response implements Serializable {

    /**
     * Starts as an empty list, so getNl returns null only if setNl has been given null.
     */
    private ArrayList<NobleBean> nl = new ArrayList<>();
    private String num;

    public NobleListBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.ONLINE_NOBLE_LIST;
        // Runs after mType is set, so the tag is already in place while MessagePack works on this
        // object.
        MessagePack.getNobleListBean(this, msg);
    }

    public NobleListBean() {
        mType = Type.ONLINE_NOBLE_LIST;
    }

    public ArrayList<NobleBean> getNl() {
        return nl;
    }

    public String getNum() {
        return num;
    }

    public void setNl(ArrayList<NobleBean> nl) {
        this.nl = nl;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "NobleListBean{" +
                "nl=" + nl +
                ", num='" + num + '\'' +
                '}';
    }
}
