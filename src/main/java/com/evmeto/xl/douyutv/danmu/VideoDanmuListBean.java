package com.evmeto.xl.douyutv.danmu;

import java.util.List;

/**
 * The loop danmaku of a replayed room (CustomService.getLiveLoopBarrage).
 */
public class VideoDanmuListBean {
    private List<VideoDanmuBean> list;

    public List<VideoDanmuBean> getList() {
        return list;
    }
}
