/*
 * Carries a single uid string for a message tagged Type.BIF. The map constructor passes the map to
 * Response, then passes this bean and the map to MessagePack.getFullPropBagAttentionBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.util.HashMap;

/**
 * 道具箱未关注提示数据
 */

public class FullPropBagAttentionBean extends Response{


    /** 主播id*/
    private String uid;

    public FullPropBagAttentionBean() {
            mType = Type.BIF;
    }

    public FullPropBagAttentionBean(HashMap<String, String> response) {
        super(response);
        mType = Type.BIF;
        MessagePack.getFullPropBagAttentionBean(this, response);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * uid has no initializer, so this prints uid='null' until it is set.
     */
    @Override
    public String toString() {
        return "FullPropBagAttentionBean{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
