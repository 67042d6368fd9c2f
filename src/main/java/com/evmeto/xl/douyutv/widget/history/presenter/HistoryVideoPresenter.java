/*
 * Carries a VideoBean in a Row and shows it with a VideoHistoryItemView. setVideoBean stores the
 * bean and returns the Row, so creating and filling it can be chained; onBindViewHolder hands the
 * bean to the view's bindVideoBean.
 */
package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;
import com.evmeto.xl.douyutv.bean.VideoBean;
import com.evmeto.xl.douyutv.widget.history.item.VideoHistoryItemView;

/**
 * The Row item and the Presenter that shows it in the history row.
 */
public class HistoryVideoPresenter {
    public static class Row extends androidx.leanback.widget.Row {
        private VideoBean videoBean;

        public Row() {
            super();
        }

        public VideoBean getVideoBean() {
            return this.videoBean;
        }

        public Row setVideoBean(VideoBean videoBean) {
            this.videoBean = videoBean;
            return this;
        }
    }

    public static class Presenter extends androidx.leanback.widget.Presenter {
        public Presenter() {
            super();
        }

        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            // Bind acts only when the holder is this presenter's own, its view is a
            // VideoHistoryItemView and the item is this Row. Any other combination is skipped
            // rather than cast, and a Row whose bean was never set hands null on.
            if((holder instanceof VideoViewHolder)) {
                View view = holder.view;
                if((view instanceof VideoHistoryItemView)) {
                    if((item instanceof Row)) {
                        ((VideoHistoryItemView)view).bindVideoBean(((Row)item).getVideoBean());
                    }
                }
            }
        }

        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new VideoViewHolder(((View)new VideoHistoryItemView(parent.getContext())));
        }

        /**
         * Nothing is cleared on unbind; the view keeps the last bean until it is bound again.
         */
        public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        }

        static class VideoViewHolder extends Presenter.ViewHolder {
            public VideoViewHolder(View view) {
                super(view);
            }
        }
    }
}
