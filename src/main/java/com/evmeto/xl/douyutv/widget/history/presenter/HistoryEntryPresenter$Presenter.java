package com.evmeto.xl.douyutv.widget.history.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.evmeto.xl.douyutv.widget.history.item.FocusBroadcastView;

/**
 * Shows each item as a FocusBroadcastView; binding and unbinding never read the item.
 */
public class HistoryEntryPresenter$Presenter extends Presenter {
    public HistoryEntryPresenter$Presenter() {
        super();
    }

    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
    }

    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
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
