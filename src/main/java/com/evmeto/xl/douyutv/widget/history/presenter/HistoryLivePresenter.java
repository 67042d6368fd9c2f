/*
 * Carries a LiveBean in a Row and shows it with a LiveHistoryItemView. setLiveBean stores the bean
 * and returns the Row, so creating and filling it can be chained; onBindViewHolder hands the bean
 * to the view's bindLiveBean.
 */
package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;
import com.evmeto.xl.douyutv.bean.LiveBean;
import com.evmeto.xl.douyutv.widget.history.item.LiveHistoryItemView;

/**
 * The Row item and the Presenter that shows it in the history row.
 */
public class HistoryLivePresenter {
    public static class Row extends androidx.leanback.widget.Row {
        private LiveBean liveBean;

        public Row() {
            super();
        }

        public LiveBean getLiveBean() {
            return this.liveBean;
        }

        public Row setLiveBean(LiveBean liveBean) {
            this.liveBean = liveBean;
            return this;
        }
    }

    public static class Presenter extends androidx.leanback.widget.Presenter {
        public Presenter() {
            super();
        }

        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            // Bind acts only when the holder is this presenter's own, its view is a
            // LiveHistoryItemView and the item is this Row. Any other combination is skipped
            // rather than cast, and a Row whose bean was never set hands null on.
            if((holder instanceof LiveViewHolder)) {
                View view = holder.view;
                if((view instanceof LiveHistoryItemView)) {
                    if((item instanceof Row)) {
                        ((LiveHistoryItemView)view).bindLiveBean(((Row)item).getLiveBean());
                    }
                }
            }
        }

        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new LiveViewHolder(((View)new LiveHistoryItemView(parent.getContext())));
        }

        /**
         * Nothing is cleared on unbind; the view keeps the last bean until it is bound again.
         */
        public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        }

        static class LiveViewHolder extends Presenter.ViewHolder {
            public LiveViewHolder(View view) {
                super(view);
            }
        }
    }
}
