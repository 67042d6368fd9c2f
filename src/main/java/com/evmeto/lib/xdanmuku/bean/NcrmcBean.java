/*
 * Holds one room's danmaku layout settings as strings: room id, maximum distance, maximum rows and
 * orientation flag. Both constructors tag the bean with Type.NCRMC, and the map constructor passes
 * itself and the map to MessagePack.getNcrmcBaen.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NcrmcBean extends Response implements Serializable {



    /**
     * These fields are package-private and default to "", so code in the same package can read
     * them directly, and a getter returns null only after a setter has stored null.
     */
    String rid = "";//房间ID
    String mrd = "";//最大弹幕距离
    String mul = "";//最大弹幕行数
    String gm = "";//为1时竖直房间，其余值时水平房间

    public NcrmcBean(HashMap<String, String> map) {
        super(map);
        mType = Type.NCRMC;
        MessagePack.getNcrmcBaen(this, map);
    }

    public NcrmcBean() {
        mType = Type.NCRMC;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMrd() {
        return mrd;
    }

    public void setMrd(String mrd) {
        this.mrd = mrd;
    }

    public String getMul() {
        return mul;
    }

    public void setMul(String mul) {
        this.mul = mul;
    }

    public String getGm() {
        return gm;
    }

    public void setGm(String gm) {
        this.gm = gm;
    }

    @Override
    public String toString() {
        return "NcrmcBean{" +
                "rid='" + rid + '\'' +
                ", mrd='" + mrd + '\'' +
                ", mul='" + mul + '\'' +
                ", gm='" + gm + '\'' +
                '}';
    }
}
