package com.evmeto.lib.xdanmuku.danmuku;

import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;

/**
 * What DanmukuClient reports about its session. The room's other messages go to DanmuInjector.
 */
public interface DanmuListener {
    void onConnect(int msgType, RoomBean roomBean);

    void onError(ErrorBean errorBean);

    void onDisconnect();

    void onRcvVideoError(VideoError videoError);

    void onRcvVideoMemberInfo(VideoMemberInfo memberInfo);
}
