/*
 * Reads a single hrank value from a message map into a string field tagged Type.HURNK.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:奉纳自己的排名变化
 */

public class HurnkBean extends Response implements Serializable {

    private String hrank = "";

    public HurnkBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HURNK;

        // Runs after super(data) and the tag assignment.
        parseInfo(data);
    }

    /**
     * 解析其他信息
     *
     * @param data
     */
    private void parseInfo(HashMap<String, String> data) {
        // hrank keeps "" only for a null map; a non-null map without the "hrank" key sets it to
        // null.
        if (data == null) {
            return;
        }

        setHrank(data.get("hrank"));

    }

    public String getHrank() {
        return hrank;
    }

    public void setHrank(String hrank) {
        this.hrank = hrank;
    }

    @Override
    public String toString() {
        return "HurnkBean{" +
                "hrank='" + hrank + '\'' +
                '}';
    }

}
