/*
 * Holds a MULTICLICKRES reply with a result flag, a gift id and a cmc value, filled from the
 * message map by MessagePack.getComboGiftResBean. gainGift turns the result flag into a boolean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ComboGiftResBean extends Response implements Serializable {
    /**
     * The only res value that gainGift treats as having obtained a gift.
     */
    public static final String OBTAIN_GIFT = "1";

    private String res;     // 1是获得礼物
    private String gfid;    // 礼物的Id
    private String cmc;

    public ComboGiftResBean(HashMap<String,String> map){
        super(map);
        mType = Response.Type.MULTICLICKRES;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getComboGiftResBean(this, map);
    }

    public ComboGiftResBean() {
        mType = Response.Type.MULTICLICKRES;
    }

    /**
     * 是否获得了礼物
     */
    public boolean gainGift(){
        // equals is called on the constant, so a null res returns false instead of throwing. "1"
        // gives true, while "0", "" or " 1" give false.
        return OBTAIN_GIFT.equals(res);
    }

    public String getCmc() {
        return cmc;
    }

    public String getGfid() {
        return gfid;
    }

    public String getRes() {
        return res;
    }

    public void setCmc(String cmc) {
        this.cmc = cmc;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setRes(String res) {
        this.res = res;
    }

    @Override
    public String toString() {
        return "ComboGiftResBean{" +
                "res='" + res + '\'' +
                ", gfid='" + gfid + '\'' +
                ", cmc='" + cmc + '\'' +
                '}';
    }
}
