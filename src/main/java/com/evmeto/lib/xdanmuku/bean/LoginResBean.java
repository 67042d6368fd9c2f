/*
 * Bean wrapping one PlayerBean, tagged Type.ALOGINRES by both constructors. The map constructor
 * runs Response's constructor and then hands itself and the map to MessagePack.getLoginReqBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LoginResBean extends Response implements Serializable {

    private PlayerBean playerBean;

    public LoginResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ALOGINRES;
        MessagePack.getLoginReqBean(this, map);
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public LoginResBean() {
        mType = Type.ALOGINRES;
    }
}
