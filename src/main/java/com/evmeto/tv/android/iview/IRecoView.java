package com.evmeto.tv.android.iview;

import com.evmeto.tv.android.bean.BigDataRoomBean;
import com.evmeto.tv.android.bean.HomeRecoBean;
import com.evmeto.tv.android.bean.HotCateBean;

import java.util.List;

/** The home page's recommendation tab, as its three presenters tell it what they loaded. */
public interface IRecoView {

    /** The rooms of the slide at the top. */
    void onRecoDataLoaded(List<HomeRecoBean.DataEntity> data);

    /** The hot rooms, of which the first showLength are shown. */
    void onHotRoomsLoaded(List<BigDataRoomBean.DataEntity> data, int showLength);

    /** The recommended categories with their rooms. */
    void onCategoriesLoaded(List<HotCateBean.DataEntity> data);

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    void showNetworkError();

    void showEmpty();
}
