/*
 * Decides what the follow tab shows. A signed-in user gets their followed rooms, filtered to the
 * live ones. A signed-out user, or one with no live followed room, gets a page of recommended
 * rooms instead. Both requests are added to the inherited requests collection and report on the
 * main thread; loading is shown once at the start and hidden only when one of the final branches
 * ends.
 */
package com.evmeto.tv.android.request.follow;

import android.content.Context;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.bean.FollowEntity;
import com.evmeto.tv.android.contract.FollowDataView;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the follow tab as soon as it is made: the live rooms the signed-in user follows, or, when
 * signed out or none of them is live, rooms to recommend.
 */
public class FollowRequest extends BasePresenter {

    /**
     * Sent as the limit of the recommendation request.
     */
    static final int RECOMMEND_COUNT = 8;

    private final FollowDataView view;

    public FollowRequest(Context context, FollowDataView view) {
        this.view = view;
        reload();
    }

    @Override
    public void reload() {
        view.showLoading();
        // A signed-out user skips the follow request, which needs the login token.
        if (!LoginManager.getInstance().isLogin()) {
            loadRecommend();
            return;
        }
        requests.add(DyAdApi.getInstance().get("/livenc/user/getfollowroomlist", "token", LoginManager.getInstance().getToken())
                .map(data -> DyAdApi.getInstance().list(data.getAsJsonObject().get("room_list"), FollowEntity.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> {
                    List<FollowEntity> live = new ArrayList<>();
                    // Only rooms whose show status is "1" are kept, e.g. three followed rooms with
                    // statuses 1, 0 and 1 give two.
                    for (FollowEntity room : rooms) {
                        if ("1".equals(room.getShowStatus())) live.add(room);
                    }
                    if (live.isEmpty()) {
                        // Loading stays shown here, because loadRecommend hides it when its own
                        // request ends.
                        loadRecommend();
                    } else {
                        view.hideLoading();
                        view.onFollowDataLoaded(live);
                    }
                }, error -> {
                    // A failed follow request shows the error without falling back to
                    // recommendations.
                    view.hideLoading();
                    view.showError();
                }));
    }

    private void loadRecommend() {
        requests.add(DyAdApi.getInstance().getList("/gv2api/rkc/roomlist", FollowEntity.class,
                "offset", "0", "limit", String.valueOf(RECOMMEND_COUNT))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> {
                    view.hideLoading();
                    // An empty recommendation page shows the empty view rather than an empty list.
                    if (rooms.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.onRecommDataLoaded(rooms);
                    }
                }, error -> {
                    view.hideLoading();
                    view.showError();
                }));
    }
}
