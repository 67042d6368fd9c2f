package com.evmeto.xl.douyutv.widget.history.presenter;

import androidx.leanback.widget.Row;

import com.evmeto.xl.douyutv.bean.VideoBean;

public class HistoryVideoPresenter$Row extends Row {
    /**
     * Stays null until setVideoBean is called.
     */
    private VideoBean videoBean;

    public HistoryVideoPresenter$Row() {
        super();
    }

    public VideoBean getVideoBean() {
        return this.videoBean;
    }

    /**
     * Returns this to allow chained construction.
     */
    public HistoryVideoPresenter$Row setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        return this;
    }
}
