/*
 * Holds a CDCP message as four string fields, pid, cnt, hpid and hcnt. When built from a map they
 * are filled by MessagePack.getColorDanmuBeanBean; the no-arg constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ColorDanmuBean extends Response implements Serializable{

    /**
     * None of these four fields has an initializer, so each getter returns null until MessagePack
     * or a setter assigns a value, unlike the empty-string defaults of the chat beans.
     */
    private String pid;
    private String cnt;
    private String hpid;
    private String hcnt;

    /**
     * The type is set before parseInfo, so the object passed to MessagePack already reports CDCP.
     */
    public ColorDanmuBean(HashMap<String,String> map){
        super(map);
        mType = Response.Type.CDCP;
        parseInfo(map);
    }

    private void parseInfo(HashMap<String,String> map) {
        MessagePack.getColorDanmuBeanBean(this, map);
    }

    public ColorDanmuBean() {
        mType = Response.Type.CDCP;
    }

    public String getCnt() {
        return cnt;
    }

    public String getHcnt() {
        return hcnt;
    }

    public String getHpid() {
        return hpid;
    }

    public String getPid() {
        return pid;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setHcnt(String hcnt) {
        this.hcnt = hcnt;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "ColorDanmuBean{" +
                "pid='" + pid + '\'' +
                ", cnt='" + cnt + '\'' +
                ", hpid='" + hpid + '\'' +
                ", hcnt='" + hcnt + '\'' +
                '}';
    }
}
