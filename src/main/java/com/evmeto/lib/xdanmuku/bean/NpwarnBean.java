/*
 * Carries a warning message that holds only a pid. The map constructor tags it as NPWARN and reads
 * "pid" through parseInfo, while the no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 *
 * 赛季赛---狗仔发弹幕请求 http接口失败时收到此广播
 *
 */

public class NpwarnBean extends Response implements Serializable {
    private String pid;

    public NpwarnBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NPWARN;
        parseInfo(msg);
    }

    public NpwarnBean() {
        mType = Type.NPWARN;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Protected, so a subclass may override it. The map constructor calls it, so an override runs
     * before the subclass's own field initializers.
     */
    protected void parseInfo(HashMap<String, String> msg) {
        if (msg == null) {
            return;
        }
        setPid(msg.get("pid"));
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
