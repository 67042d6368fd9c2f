package com.evmeto.xl.douyutv.widget.history.presenter;

import androidx.leanback.widget.Row;

import com.evmeto.xl.douyutv.bean.LiveBean;

public class HistoryLivePresenter$Row extends Row {
    /**
     * Null until setLiveBean is called.
     */
    private LiveBean liveBean;

    public HistoryLivePresenter$Row() {
        super();
    }

    public LiveBean getLiveBean() {
        return this.liveBean;
    }

    /**
     * Returns this so creating and setting can be chained.
     */
    public HistoryLivePresenter$Row setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
        return this;
    }
}
