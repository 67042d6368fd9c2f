/*
 * Parses a ranking-list message. rk is copied as is, while the rlist value is unescaped, cut into
 * item strings and each string decoded through MessageDecode into a BgrnkItemBean. The result is
 * the rk string plus a list of items.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * bgrnk
 * 大乱斗排行榜列表消息体。
 * 字段含义：
 rk   当前最强王者房间号
 rlist   排行榜单列表
 */

public class BgrnkBean extends Response implements Serializable {
    private String rk = "";
    private ArrayList<BgrnkItemBean> bgrnkItems = new ArrayList<>();

    public BgrnkBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.BGRNK;
        parseInfo(objHashMap);
    }

    /**
     * Decides whether rlist is parsed at all. A missing, blank or "null" rlist keeps the
     * empty-list default.
     */
    private boolean isStrNull(String paramStr) {
        return paramStr == null || "null".equals(paramStr.toLowerCase()) || "".equals(paramStr.toLowerCase()) ||
                (paramStr.trim().length() == 0) || "null".equals(paramStr.trim().toLowerCase());
    }

    private void parseInfo(HashMap<String, String> data) {
        if (data == null) {
            return;
        }
        setRk(data.get("rk"));

        //排行榜列表
        if (!isStrNull(data.get("rlist"))) {
            String tmpResult = data.get("rlist");
            // Each "@S" becomes "/" and each "@A" becomes "@", turning the nested pairs back into
            // key@=value/ text.
            tmpResult = tmpResult.replaceAll("@A", "@");
            tmpResult = tmpResult.replaceAll("@S", "/");
            tmpResult = tmpResult.replaceAll("@A", "@");

            // Drops the last two characters and splits on "//". For example, an unescaped
            // "rrid@=1/val@=5//rrid@=2/val@=3//" yields "rrid@=1/val@=5" and "rrid@=2/val@=3". A
            // value shorter than two characters makes substring throw.
            String[] attrs = tmpResult.substring(0, (tmpResult.length() - 2)).split("//");
            ArrayList<BgrnkItemBean> bgrnkItems = new ArrayList<>();
            for (String item : attrs) {
                try {
                    // The type prefix lets MessageDecode produce a BgrnkItemBean, and any other
                    // result is dropped. A failing item is logged and skipped, so the remaining
                    // items still load.
                    Object obj = MessageDecode.decode("type@=BGRNKITEM/" + item);
                    if (obj instanceof BgrnkItemBean) {
                        bgrnkItems.add(((BgrnkItemBean) obj));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setBgrnkItems(bgrnkItems);
        }
    }

    public ArrayList<BgrnkItemBean> getBgrnkItems() {
        return bgrnkItems;
    }

    public String getRk() {
        return rk;
    }

    public void setBgrnkItems(ArrayList<BgrnkItemBean> bgrnkItems) {
        this.bgrnkItems = bgrnkItems;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    @Override
    public String toString() {
        return "BgrnkBean{" +
                "rk='" + rk + '\'' +
                ", bgrnkItems='{...}'" +
                '}';
    }
}
