package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;

/** What the home page's preview player (PreVideoView) is told by RoomPresenter. */
public interface RoomView {

    void onFollowSuccess();

    void onFollowFailed();

    void onUnfollowSuccess();

    void onUnfollowFailed();

    void onFollowStatusChanged(boolean isFollowed);

    void initRoomData(RoomInfoBean info, RoomRtmpInfo rtmpInfo, int viewType);

    void onVerticalInfo(VerticalInfoBean verticalInfo);

    void onFavorRoomReceived(FavorRecBean favorRoom);

    void onRoomDataUpdated();

    void onRoomClosed();

    void onRoomNotLive();

    void onInfoText(String infoText);

    void onNetworkError();

    void onStartPlay();
}
