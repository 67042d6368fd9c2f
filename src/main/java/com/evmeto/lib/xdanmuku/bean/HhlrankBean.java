/*
 * Reads hrk and diff from a message map into string fields tagged Type.HHLRANK; both default to ""
 * and keep that value only when the map is null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:奉纳霸屏 新娘排名变化
 */

public class HhlrankBean extends Response implements Serializable {

    private String hrk = "";
    private String diff = "";

    public HhlrankBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HHLRANK;

        parseData(data);
    }

    /**
     * 解析数据，填充数据实体
     *
     * @param d
     */
    private void parseData(HashMap<String, String> d) {
        if (d == null) {
            return;
        }

        // A missing key stores null, since HashMap.get returns null for it, so after parsing a
        // non-null map either getter may return null.
        setHrk(d.get("hrk"));
        setDiff(d.get("diff"));

    }

    public String getDiff() {
        return diff;
    }

    public String getHrk() {
        return hrk;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setHrk(String hrk) {
        this.hrk = hrk;
    }

    @Override
    public String toString() {
        return "HhlrankBean{" +
                "hrk='" + hrk + '\'' +
                ", diff='" + diff + '\'' +
                '}';
    }

}
