package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;

/** What the live player (PlayerActivity) is told by FollowPresenter about its room and its follow. */
public interface RoomCallback {

    void onFollowSuccess();

    void onFollowFailed();

    void onUnfollowSuccess();

    void onUnfollowFailed();

    void onFollowStatusChanged(boolean isFollowed);

    /** type is the code the load was asked with (819 first load, 1092 reload). */
    void onRoomInfoLoaded(RoomInfoBean roomInfo, RoomRtmpInfo rtmpInfo, int type);

    void onVerticalInfo(VerticalInfoBean bean);

    void onFavorRec(FavorRecBean bean);

    void onStringInfo(String roomInfo);

    void onRoomLoadStart();

    void onRoomLoadEnd();

    void onNetworkError();

    void onRoomNotLive();

    void onRoomNotFound();
}
