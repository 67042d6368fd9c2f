/*
 * Response subclass tagged REDIRECT that carries a content string, a nickname and a rid, all
 * starting as empty strings; toString prints all three fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EmperorPushBean extends Response implements Serializable {
    private String content = "";
    private String nickName = "";
    private String rid = "";

    public EmperorPushBean(HashMap<String, String> maps) {
        super(maps);
        // Set before MessagePack runs and also set by the no-arg constructor, so REDIRECT is the
        // type whichever way the bean is built.
        this.mType = Type.REDIRECT;
        MessagePack.getEmperorPushBean(this, maps);
    }

    public String getContent() {
        return this.content;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getRid() {
        return this.rid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String toString() {
        return "EmperorPushBean{content='" + this.content + '\'' + ", nickName='" + this.nickName + '\'' + ", rid='" + this.rid + '\'' + '}';
    }

    public EmperorPushBean() {
        this.mType = Type.REDIRECT;
    }
}
