/*
 * Represents a Response of kind Type.VRLN: a list of VodRankUserInfo plus version and vid strings.
 * The map constructor forwards the map to Response, sets the kind, then passes this object and the
 * map to MessagePack.getVodRankListInfo. The empty constructor sets only the kind.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VodRankUpdateInfoBean extends Response implements Serializable {
    private List<VodRankUserInfo> rankUserInfoList;
    private String version;
    private String vid;

    public VodRankUpdateInfoBean() {
        mType = Type.VRLN;
    }

    public VodRankUpdateInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.VRLN;
        MessagePack.getVodRankListInfo(this, map);
    }

    public List<VodRankUserInfo> getRankUserInfoList() {
        return rankUserInfoList;
    }

    public String getVersion() {
        return version;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getRankUserInfoList.
     */
    public void setRankUserInfoList(List<VodRankUserInfo> rankUserInfoList) {
        this.rankUserInfoList = rankUserInfoList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
