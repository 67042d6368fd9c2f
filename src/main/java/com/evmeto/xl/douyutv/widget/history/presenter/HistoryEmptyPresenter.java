/*
 * Pairs a Row that carries no data with a Presenter that shows a HistoryStatusView for it. Binding
 * and unbinding change nothing, so the view shows whatever state its own code sets.
 */
package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;
import com.evmeto.xl.douyutv.widget.history.item.HistoryStatusView;

/**
 * The Row item and the Presenter that shows it in the history row.
 */
public class HistoryEmptyPresenter {
    public static class Row extends androidx.leanback.widget.Row {
        public Row() {
            super();
        }
    }

    public static class Presenter extends androidx.leanback.widget.Presenter {
        public HistoryStatusView emptyView;

        public Presenter() {
            super();
        }

        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        }

        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Each new holder replaces this field, so emptyView always points at the most recently
            // created view only; code that sets the status reaches that one view.
            this.emptyView = new HistoryStatusView(parent.getContext());
            return new EmptyViewHolder(((View)this.emptyView));
        }

        public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        }

        static class EmptyViewHolder extends Presenter.ViewHolder {
            public EmptyViewHolder(View view) {
                super(view);
            }
        }
    }
}
