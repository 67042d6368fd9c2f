package com.evmeto.tv.android.contract;

import com.evmeto.tv.android.bean.FollowEntity;

import java.util.List;

/** The home page's follow tab, as FollowRequest tells it what it loaded. */
public interface FollowDataView {

    /** The live rooms the signed-in user follows. */
    void onFollowDataLoaded(List<FollowEntity> list);

    /** Rooms to follow, for a user who is signed out or follows no live room. */
    void onRecommDataLoaded(List<FollowEntity> list);

    void showToast(String msg);

    void showEmptyView();

    void showError();

    void showLoading();

    void hideLoading();
}
