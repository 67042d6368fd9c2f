/*
 * Adapts RoomCallback to RoomPresenter's Events, so the live player can use every room, follow and
 * recommendation request. Each event maps onto one callback. Follow and unfollow results are split
 * by the ok flag into success and failure methods. A loaded room arrives through onRoomInfoLoaded,
 * together with the type passed to loadRoomInfo.
 */
package com.evmeto.tv.android.presenter;

import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;
import com.evmeto.tv.android.contract.RoomCallback;

/** RoomPresenter for the live player, which hears of its room through RoomCallback. */
public class FollowPresenter extends RoomPresenter {

    public FollowPresenter(final RoomCallback view) {
        super(new Events() {
            public void followed(boolean ok) { if (ok) view.onFollowSuccess(); else view.onFollowFailed(); }
            public void unfollowed(boolean ok) { if (ok) view.onUnfollowSuccess(); else view.onUnfollowFailed(); }
            public void followStatus(boolean followed) { view.onFollowStatusChanged(followed); }
            public void roomLoaded(RoomInfoBean info, RoomRtmpInfo rtmp, int type) { view.onRoomInfoLoaded(info, rtmp, type); }
            public void verticalInfo(VerticalInfoBean bean) { view.onVerticalInfo(bean); }
            public void favorRec(FavorRecBean bean) { view.onFavorRec(bean); }
            public void networkError() { view.onNetworkError(); }
            public void notLive() { view.onRoomNotLive(); }
        });
    }
}
