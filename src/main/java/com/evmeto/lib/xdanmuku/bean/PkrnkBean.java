/*
 * Tags a message as Type.PKRNK and reads its "ulist" entry. It returns early when the map is null
 * or when that entry is blank or holds the text null. pkrnkItems starts as an empty list.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PkrnkBean extends Response implements Serializable {

    private ArrayList<BgrnkItemBean> pkrnkItems = new ArrayList<>();

    public PkrnkBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.PKRNK;
        parseInfo(kv);
    }

    /**
     * True for null, for empty or whitespace-only text, and for "null" in any letter case with or
     * without surrounding spaces. For example, " NULL " trims to "NULL", lower-cases to "null",
     * and gives true.
     */
    private boolean isStrNull(String str) {
        return (str == null || str.toLowerCase().equals("null") || str.toLowerCase().equals("") || str.trim().length() == 0 || str.trim().toLowerCase().equals("null"));
    }

    private void parseInfo(HashMap<String, String> kv) {
        if (kv == null) {
            return;
        }
        String ulist = kv.get("ulist");
        if (isStrNull(ulist)){
            return;
        }
    }

    @Override
    public String toString() {
        // Prints a fixed placeholder instead of list contents.
        return "PkrnkBean{" +
                "..." +
                '}';
    }
}
