package com.evmeto.tv.android.iview;

import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;

/** What the vertical-room player (MobilePlayerActivity) is told by RoomPresenter. */
public interface IRoomView {

    void onFollowSuccess();

    void onFollowFailed();

    void onUnfollow();

    void onUnfollowFailed();

    void setFollowStatus(boolean isFollow);

    void initRoomData(RoomInfoBean roomBean, RoomRtmpInfo rtmpInfo, int type);

    void setVerticalInfo(VerticalInfoBean vInfo);

    void onFavorRecReceived(FavorRecBean favorBean);

    void onNetworkError();

    void onTipReceived(String tip);

    void onVideoStopped();

    void onVideoStarted();

    void onRoomClosed();

    void onRoomNotLive();
}
