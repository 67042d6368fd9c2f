/*
 * Decodes a page of the current-session ranking list. The map constructor reads "hour", then takes
 * the escaped "rlist" string, unescapes it and cuts it into item strings. Each item gets a type
 * header and goes through MessageDecode.decode, and only NusrnkItemBean results are collected into
 * nusrnkItems.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 本场排名的排行榜的分页查询列表
 *
 */

public class NusrnkBean extends Response implements Serializable {

    private String hour = "";
    /**
     * Starts empty, so a message without a usable rlist still yields an empty list, not null.
     */
    private ArrayList<NusrnkItemBean> nusrnkItems = new ArrayList<>();

    public NusrnkBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NUSRNK;
        parseInfo(msg);
    }

    /**
     * True for null, for text that is empty or only whitespace, and for "null" in any letter case
     * with or without surrounding spaces. For example, " NULL " is true.
     */
    private boolean isStrNull(String content) {
        return content == null || "null".equals(content.toLowerCase()) || "".equals(content.toLowerCase()) || content.trim().length() == 0 || "null".equals(content.trim().toLowerCase()) ? true : false;
    }

    private void parseInfo(HashMap<String, String> msg) {
        if (msg == null) {
            return;
        }
        setHour(msg.get("hour"));
        // A blank or "null" rlist ends parsing here. hour is already set, and nusrnkItems keeps
        // its empty default.
        if (isStrNull(msg.get("rlist"))) {
            return;
        }
        String rlist = msg.get("rlist");
        // The unescape order matters: "@S" becomes "/" only after the first "@A" pass, so
        // "a@Sb@Ac" ends as "a/b@c". The third pass unescapes any "@A" that the first pass
        // produced, so "@AA" ends as "@".
        rlist = rlist.replaceAll("@A", "@");
        rlist = rlist.replaceAll("@S", "/");
        rlist = rlist.replaceAll("@A", "@");
        //去除无用的 //，根据类型来
        rlist = rlist.substring(0, rlist.length() - 2);
        // Each "//"-separated segment is one item, so "x//y" gives two items.
        String itemStrs[] = rlist.split("//");
        ArrayList<NusrnkItemBean> infos = new ArrayList<>();
        for(String itemStr : itemStrs) {
            try {
                // Without a type header, MessageDecode cannot tell what kind of object to build.
                // Any result that is not a NusrnkItemBean is skipped, and so is any exception, so
                // one bad item does not lose the rest.
                itemStr = "type@=BGRNKITEM/" + itemStr; ///这个字符串没有头，不添加头，解析无法获取特类类型
                Object data = MessageDecode.decode(itemStr);
                if(data instanceof NusrnkItemBean) {
                    NusrnkItemBean info = (NusrnkItemBean) data;
                    infos.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces the default list even when no item decoded, leaving an empty but new list.
        setNusrnkItems(infos);
    }

    public String getHour() {
        return hour;
    }

    public ArrayList<NusrnkItemBean> getNusrnkItems() {
        return nusrnkItems;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setNusrnkItems(ArrayList<NusrnkItemBean> nusrnkItems) {
        this.nusrnkItems = nusrnkItems;
    }

    /**
     * Prints the item list as "{...}" instead of each entry, which keeps the text short.
     */
    @Override
    public String toString() {
        return "BgrnkBean{" +
                "hour='" + hour + '\'' +
                ", nusrnkItems='{...}'" +
                '}';
    }
}
