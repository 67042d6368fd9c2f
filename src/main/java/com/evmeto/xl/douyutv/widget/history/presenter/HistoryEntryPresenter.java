/*
 * Pairs a Row that carries no data with a Presenter whose holder is a new FocusBroadcastView.
 * Binding and unbinding do nothing, so every entry card looks the same whatever Row it is given.
 */
package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;
import com.evmeto.xl.douyutv.widget.history.item.FocusBroadcastView;

/**
 * The Row item and the Presenter that shows it in the history row.
 */
public class HistoryEntryPresenter {
    public static class Row extends androidx.leanback.widget.Row {
        public Row() {
            super();
        }
    }

    public static class Presenter extends androidx.leanback.widget.Presenter {
        public Presenter() {
            super();
        }

        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        }

        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // No reference to the created view is kept here; each holder owns its own view.
            return new EntryViewHolder(((View)new FocusBroadcastView(parent.getContext())));
        }

        public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        }

        static class EntryViewHolder extends Presenter.ViewHolder {
            public EntryViewHolder(View view) {
                super(view);
            }
        }
    }
}
